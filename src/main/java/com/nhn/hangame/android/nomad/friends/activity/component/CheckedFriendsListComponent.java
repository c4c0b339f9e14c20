package com.nhn.hangame.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A tab of the add-friends screen that lists members page by page ("more") with check boxes; the
 * ticked ones are added as friends by the "add" button below the list.
 */
abstract class CheckedFriendsListComponent implements IAddFriendsComponent {
	private final String logTag = "NOMAD_" + getClass().getSimpleName();
	FriendsProvider friendsProvider = null;
	AddFriendsActivity activity = null;
	private View rootView = null;
	ListView listView = null;
	private View moreButton = null;
	private View addButton = null;
	ArrayAdapter<Friend> friendsAdapter;
	ArrayList<Friend> friends;
	/** The page getMoreData fetched (null when it failed). */
	private List<Friend> page = null;
	AlertDialog alertDialog = null;

	/** The name of the text shown while the list is empty. */
	abstract String emptyTextName();

	/** The adapter of the list's rows over friends. */
	abstract ArrayAdapter<Friend> newAdapter();

	/** The adapter's ticks: row position -> true. */
	abstract HashMap<Integer, Boolean> checkMap();

	/** The page of members from offset on (off the UI thread). */
	abstract List<Friend> fetch(int offset) throws Exception;

	@Override
	public void onCreate(View rootView, AddFriendsActivity activity) {
		this.activity = activity;
		this.rootView = rootView;
		friendsProvider = new FriendsProvider();
		friends = new ArrayList<Friend>();
		listView = (ListView) rootView.findViewWithTag("nomadFriendsAddSnsList");
	}

	@Override
	public void onPause() {
		if (alertDialog != null && alertDialog.isShowing())
			alertDialog.dismiss();
	}

	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter) {
		View emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
		listView.setEmptyView(emptyView);
		emptyView.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
		emptyView.findViewWithTag("nomadFriendsSns").setVisibility(View.GONE);
		TextView emptyText = (TextView) emptyView.findViewWithTag("nomadFriendsSearch");
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(StringUtil.getFormatString(activity.getApplicationContext(), emptyTextName()));
	}

	@Override
	public void setListAdapter() {
		friendsAdapter = newAdapter();
		listView.setAdapter(friendsAdapter);
		addButton.setOnClickListener(new AddCheckedFriendsClickListener(activity, friendsAdapter, checkMap()));
		moreButton.setVisibility(View.GONE);
	}

	@Override
	public void addListBottomButton() {
		LayoutInflater inflater = activity.getLayoutInflater();
		View more = inflater.inflate(activity.getResources().getIdentifier("nomad_friends_list_morebutton", "layout", activity.getPackageName()), null);
		moreButton = more.findViewWithTag("nomadFriendsMoreButton");
		listView.addFooterView(more);
		View add = inflater.inflate(activity.getResources().getIdentifier("nomad_friends_list_bottom_button", "layout", activity.getPackageName()), null);
		addButton = add.findViewWithTag("nomadFriendsButtonAdd");
		listView.addFooterView(add);
	}

	@Override
	public int getMoreData() {
		try {
			page = fetch(friends.size());
			return page.size();
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
			page = null;
			return 0;
		}
	}

	@Override
	public void onPostGetMoreData() {
		if (page == null) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
			alertbox.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
			alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_msg_alert_network_fail"));
			alertbox.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), null);
			try { alertDialog = alertbox.show(); }
			catch (Exception e) {
			}
			return;
		}
		friends.addAll(page);
		friendsAdapter.notifyDataSetChanged();
		// a full page: there may be more
		moreButton.setVisibility(page.size() < 25 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void inviteContactClick(View view) {
		// no invitations on this tab
	}

	@Override
	public void onItemClick(View view, int position) {
		// rows are ticked through their check boxes
	}

	@Override
	public void onUnchecked(View view) {
		// do nothing
	}
}
