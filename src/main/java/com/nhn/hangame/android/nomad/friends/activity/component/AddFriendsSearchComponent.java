package com.nhn.hangame.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.hangame.android.nomad.friends.adaptor.AddBlockFriendsAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Nickname search tab of the add-friends screen: the members whose nickname holds the keyword,
 * page by page; ticked ones are added as friends.
 */
public class AddFriendsSearchComponent implements IAddFriendsComponent {
	private static final String logTag = "NOMAD_AddFriendsSearchComponent";
	private FriendsProvider friendsProvider = null;
	private AddFriendsActivity activity = null;
	private View rootView = null;
	private ListView listView = null;
	private EditText searchText = null;
	private View moreButton = null;
	private View addButton = null;
	private AddBlockFriendsAdapter friendsAdapter;
	private ArrayList<Friend> friends;
	private String keyword = null;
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
		// nothing is listed before a search
	}

	@Override
	public void setEmpty(ArrayAdapter<CharSequence> adapter) {
		View emptyView = rootView.findViewWithTag("nomadFriendsAddListNotExist");
		listView.setEmptyView(emptyView);
		emptyView.findViewWithTag("nomadFriendsBlockList").setVisibility(View.GONE);
		emptyView.findViewWithTag("nomadFriendsSns").setVisibility(View.GONE);
		TextView emptyText = (TextView) emptyView.findViewWithTag("nomadFriendsSearch");
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_list_nodata_search"));
	}

	@Override
	public void addHeader(View view) {
		// the search box stays above the list, also while the list is empty
		View searchView = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("nomad_friends_list_search", "layout", activity.getPackageName()), null);
		searchText = (EditText) searchView.findViewWithTag("nomadFriendsSearchText");
		ViewGroup parent = (ViewGroup) listView.getParent();
		parent.addView(searchView, parent.indexOfChild(listView));
	}

	@Override
	public void setListAdapter() {
		friendsAdapter = new AddBlockFriendsAdapter(activity
				, activity.getResources().getIdentifier("nomad_friends_for_add_block_friends_row", "layout", activity.getPackageName())
				, friends);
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
			page = friendsProvider.searchNickname(activity.gameNo, keyword, friends.size());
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
		moreButton.setVisibility(page.size() < 25 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onSearchButtonClick(View view) {
		String text = searchText.getText().toString();
		if (StringUtil.getTextByteLength(text) == 0) {
			activity.popupDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_common_hint_nickname_search"));
			return;
		}
		LayoutUtil.hideKeyboard(activity);
		// a new search starts a new list
		keyword = text;
		friends.clear();
		friendsAdapter.getCheckMap().clear();
		friendsAdapter.notifyDataSetChanged();
		activity.onMoreButtonClick(null);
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
