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
import com.nhn.hangame.android.nomad.friends.adaptor.AddMeFriendsAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * "Added me" tab of the add-friends screen: the members who have me among their friends, page by
 * page; those not yet my friends can be ticked and added back.
 */
public class AddFriendsAddMeComponent implements IAddFriendsComponent {
	private static final String logTag = "NOMAD_AddFriendsAddMeComponent";
	private FriendsProvider friendsProvider = null;
	private AddFriendsActivity activity = null;
	private View rootView = null;
	private ListView listView = null;
	private View moreButton = null;
	private View addButton = null;
	private AddMeFriendsAdapter friendsAdapter;
	private ArrayList<Friend> friends;
	/** The page getMoreData fetched (null when it failed). */
	private List<Friend> page = null;
	AlertDialog alertDialog = null;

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
	public void onResume() {
		// the first page is fetched once; "more" brings the next ones
		if (friends.isEmpty())
			activity.onMoreButtonClick(null);
	}

	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter) {
		View emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
		listView.setEmptyView(emptyView);
		emptyView.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
		emptyView.findViewWithTag("nomadFriendsSns").setVisibility(View.GONE);
		TextView emptyText = (TextView) emptyView.findViewWithTag("nomadFriendsSearch");
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_list_nodata_add_me"));
	}

	@Override
	public void addHeader(View view) {
		// no header
	}

	@Override
	public void setListAdapter() {
		friendsAdapter = new AddMeFriendsAdapter(activity
				, activity.getResources().getIdentifier("nomad_friends_add_friends_row", "layout", activity.getPackageName())
				, friends
				, activity.getAllFriendsList());
		listView.setAdapter(friendsAdapter);
		addButton.setOnClickListener(new AddCheckedFriendsClickListener(activity, friendsAdapter, friendsAdapter.getCheckMap()));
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
			page = friendsProvider.getFollowerList(activity.gameNo, friends.size());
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
	public void onSearchButtonClick(View view) {
		// no search on this tab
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
