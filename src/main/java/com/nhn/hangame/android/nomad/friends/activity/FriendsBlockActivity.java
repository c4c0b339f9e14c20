/*
 * Shows the members the user has blocked and lets each one be unblocked. Every resume runs
 * LoadTask, which fetches the block relation list and then each member's profile on a background
 * thread. It stores the result in mItemList and, back on the UI thread, puts a new
 * FriendsBlockAdapter on the list. A row's delete button records its position in selectedPosition
 * and asks for confirmation; on OK, unblock removes the relation on the server and drops that row
 * from the adapter. Both load and unblock failures go to processException.
 */
package com.nhn.hangame.android.nomad.friends.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.adaptor.FriendsBlockAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;

import java.util.ArrayList;

/**
 * The block list (ixrorio.nomad.friends.block): the members I blocked. A row's delete button
 * unblocks the member after a confirmation.
 */
public class FriendsBlockActivity extends AbstractFriendsListActivity {
	private static final String LOG_TAG = "NOMAD_FriendsBlockActivity";
	FriendsBlockAdapter adapter;
	private ListView listView;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		layout = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_friends_block_list", "layout", getPackageName()), null);
		setContentView(layout);
		setCategory((ViewGroup) layout, 2);
		((TextView) layout.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(
				getApplicationContext(), "nomad_friends_button_block_list"));
		listView = (ListView) layout.findViewWithTag("nomadFriendsBlockList");
		// With no rows, this empty view from the layout shows in place of the list.
		listView.setEmptyView(layout.findViewWithTag("nomadFriendsBlockNotExist"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded on every resume, so changes made on other screens show when the
		// user comes back.
		new LoadTask().execute();
	}

	/** The blocked members, with the nickname and online state of their profiles. */
	private ArrayList<Friend> getBlockList() throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetRelationList req = new ReqGetRelationList();
		connector.makeHeader(req.header);
		req.relationType = UserProfileProvider.RELATION_TYPE_BLOCK;
		// A single request for at most 500 blocked members starting at offset 0; members beyond
		// that count are not fetched.
		req.offset = 0;
		req.count = 500;
		AnsGetRelationList ans = (AnsGetRelationList) connector.syncCall(req, new AnsGetRelationList());
		ArrayList<Friend> list = new ArrayList<Friend>();
		UserProfileProvider profiles = new UserProfileProvider();
		// One profile request per blocked member, all on the calling background thread. A failing
		// request aborts the whole load with its exception.
		for (long memberNo : ans.memberNoList) {
			AnsGetUserMashupProfile profile = profiles.getUserProfile(memberNo, gameNo);
			list.add(new Friend(memberNo, profile.nickname, profile.online, 99, null, null, null));
		}
		return list;
	}

	final class LoadTask extends AsyncTask<Void, Void, Exception> {
		@Override
		protected void onPreExecute() {
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load"));
		}

		@Override
		protected Exception doInBackground(Void... arg0) {
			try {
				// Written on the background thread and read in onPostExecute, which runs only
				// after doInBackground has returned.
				mItemList = getBlockList();
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception e) {
			hideProgress();
			// On failure the list keeps its previous adapter, if it has one.
			if (e != null) {
				processException(e);
				return;
			}
			adapter = new FriendsBlockAdapter(FriendsBlockActivity.this, getResources().getIdentifier(
					"nomad_friends_block_friends_row", "layout", getPackageName()), mItemList);
			listView.setAdapter(adapter);
		}
	}

	/** The delete button of a row (its tag is the row's position): unblock after a confirmation. */
	public void onDeleteButtonClick(View view) {
		// Without a network, only the alert shows; no row is selected and no question is asked.
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
			return;
		}
		// The button's tag holds the row position as an Integer; unblock reads it back once OK is
		// pressed.
		selectedPosition = ((Integer) view.getTag()).intValue();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title"));
		builder.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_msg_alert_delete_block"));
		builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						unblock();
					}
				});
		builder.setNegativeButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_cancel"),
				null);
		popupDialog = builder.show();
	}

	private void unblock() {
		try {
			// A nonzero status from removeRelation counts as failure: the alert shows and the row
			// stays.
			if (new FriendProvider().removeRelation(UserProfileProvider.RELATION_TYPE_BLOCK,
					adapter.getItem(selectedPosition).getMemberNo()) != 0) {
				popupDialog = AlertUtil.openAlert(this, StringUtil.getFormatString(getApplicationContext(),
						"nomad_friends_msg_alert_delete_block_fail"));
				return;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			processException(e);
			return;
		}
		// The row is removed only after the server accepted the unblock.
		adapter.remove(selectedPosition);
		adapter.notifyDataSetChanged();
	}
}
