/*
 * Shows the user's friends and handles taps and long presses on them. Each resume runs LoadTask,
 * which copies the full friend list into mItemList on a background thread and then sets a new
 * FriendsAdapter on the list. The whole list comes in one load, so the more button stays hidden. A
 * tap opens the friend's profile. A long press stores the row in selectedPosition and shows a menu
 * whose ItemActionListener opens the profile, starts a message, or, after confirmation, calls
 * blockFriend to add a block, drop the friend relation and remove the row.
 */
package com.nhn.hangame.android.nomad.friends.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.adaptor.FriendsAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;

import java.util.ArrayList;

/**
 * The friend list (ixrorio.nomad.friends): my friends with their online state and game. A tap
 * opens the friend's profile; a long press offers profile, message and block. The top bar
 * leads to the add-friend types and to the block list.
 */
public class FriendsListActivity extends AbstractFriendsListActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private static final String LOG_TAG = "NOMAD_FriendsListActivity";
	/**
	 * The longClickType value under which onItemLongClick shows the friend menu.
	 */
	private static final int LONG_CLICK_FRIEND = 100;
	FriendsAdapter adapter;
	private ListView listView;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		layout = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_friends_list_main", "layout", getPackageName()), null);
		setContentView(layout);
		setCategory((ViewGroup) layout, 2);
		// Arms the long-press menu; onItemLongClick ignores presses under any other type.
		setLongClickType(LONG_CLICK_FRIEND);
		((TextView) layout.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(
				getApplicationContext(), "nomad_base_gnb_friend"));
		layout.findViewWithTag("nomadTopbarAddFriend").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HSPUiLauncher.sharedLauncher().show(launcherContext, "HSPUI://addwhitelist", hideGNB);
			}
		});
		layout.findViewWithTag("nomadTopbarLockFriend").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HSPUiLauncher.sharedLauncher().show(launcherContext, "HSPUI://blacklist", hideGNB);
			}
		});
		listView = (ListView) layout.findViewWithTag("nomadFriendsList");
		View notExist = layout.findViewWithTag("nomadFriendsNotExist");
		// The empty view shows its friends message and hides its recommended-friends text.
		notExist.findViewWithTag("nomadFriendsNotExistLayout").setVisibility(View.VISIBLE);
		notExist.findViewWithTag("nomadFriendsRecommendNotExistText").setVisibility(View.GONE);
		listView.setEmptyView(notExist);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// All friends come in one load, so there are no further pages to fetch.
		removeMoreButton();
	}

	@Override
	protected void onResume() {
		super.onResume();
		new LoadTask().execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null) {
			// adapter stays null until the first load finishes; once it is set, its open dialog is
			// closed on pause.
			adapter.closeAlertDialog();
		}
	}

	final class LoadTask extends AsyncTask<Void, Void, Exception> {
		@Override
		protected void onPreExecute() {
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load"));
		}

		@Override
		protected Exception doInBackground(Void... arg0) {
			try {
				// Copied into a new ArrayList, which this screen and its adapter then share.
				mItemList = new ArrayList<Friend>(new FriendsProvider().getAllFriendsList());
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception e) {
			hideProgress();
			if (e != null) {
				processException(e);
				return;
			}
			adapter = new FriendsAdapter(FriendsListActivity.this, getResources().getIdentifier(
					"nomad_friends_list_row", "layout", getPackageName()), mItemList, FriendsListActivity.this);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a network, only the alert shows.
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			return;
		}
		selectedPosition = position;
		callUserInfoClick(view, adapter.getItem(position).getMemberNo());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the press unconsumed, so it is handled as usual.
		if (longClickType != LONG_CLICK_FRIEND) {
			return false;
		}
		// The menu's handler reads the row from here once an item is picked.
		selectedPosition = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(adapter.getItem(position).getNickname());
		builder.setItems(getResources().getIdentifier("nomad_friends_items_alert", "array", getPackageName()),
				new ItemActionListener());
		popupDialog = builder.show();
		return true;
	}

	/** The long-press menu, in the order of nomad_friends_items_alert: 0 profile, 1 message, 2 block. */
	final class ItemActionListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Checked again when an item is picked; without a network, no action runs.
			if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
				popupDialog = AlertUtil.openAlert(FriendsListActivity.this, NomadConstants.ERROR_MSG_SENDDATA);
				return;
			}
			// Kept in a final local, so the confirmation's OK handler blocks this friend even if
			// selectedPosition changes in the meantime.
			final Friend friend = adapter.getItem(selectedPosition);
			switch (which) {
			case 0:
				callUserInfoClick(null, friend.getMemberNo());
				break;
			case 1:
				callUserMessageClick(null, friend.getMemberNo(), friend.getNickname());
				break;
			case 2:
				AlertDialog.Builder builder = new AlertDialog.Builder(FriendsListActivity.this);
				builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title"));
				builder.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_add_block_list"));
				builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int w) {
								blockFriend(friend);
							}
						});
				builder.setNegativeButton(
						StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_cancel"), null);
				popupDialog = builder.show();
				break;
			}
		}
	}

	/** Blocks the friend; the friend relation is dropped only once the block is in place. */
	private void blockFriend(Friend friend) {
		FriendProvider provider = new FriendProvider();
		try {
			// Adds the relation of type 2 for the friend; as the checks below read it, status 0
			// means it was added.
			int status = provider.addRelation((byte) 2, friend.getMemberNo());
			// The relation list is full. The alert gets the count 500 as its format argument.
			if (status == NomadConstants.errorMaxInRelation) {
				popupDialog = AlertUtil.openAlert(this, StringUtil.getFormatString(getApplicationContext(),
						"nomad_friends_msg_alert_block_max", Integer.valueOf(500)));
				return;
			}
			if (status != 0) {
				popupDialog = AlertUtil.openAlert(this, StringUtil.getFormatString(getApplicationContext(),
						"nomad_friends_msg_alert_add_block_fail"));
				return;
			}
			// Runs only after the block succeeded. An exception from this call skips the row
			// removal and the success alert.
			provider.removeRelation((byte) 1, friend.getMemberNo());
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			processException(e);
			return;
		}
		// selectedPosition still holds the row that was picked in the long-press menu.
		adapter.remove(selectedPosition);
		adapter.notifyDataSetChanged();
		popupDialog = AlertUtil.openAlert(this, StringUtil.getFormatString(getApplicationContext(),
				"nomad_friends_msg_alert_add_block_ok"));
	}
}
