/*
 * Handles the add button under a list with ticks. It reads the member numbers of the ticked rows
 * from the shared check map, asks for confirmation, and sends them all in one relation request of
 * type 1. On success it clears the ticks, refreshes the adapter's friend map when the adapter
 * keeps one, redraws the rows and sets the global friend-info refresh flag. Every outcome ends in
 * a result alert.
 */
package com.nhn.hangame.android.nomad.friends.activity.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;
import com.nhn.hangame.android.nomad.friends.adaptor.AddMeFriendsAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;

import java.util.HashMap;
import java.util.Vector;

/**
 * The "add" button below a list with check boxes (members who added me, nickname search): asks,
 * then adds the ticked members as friends and clears the ticks.
 */
final class AddCheckedFriendsClickListener implements View.OnClickListener {
	private static final String logTag = "NOMAD_AddCheckedFriends";
	private final AddFriendsActivity activity;
	private final ArrayAdapter<Friend> adapter;
	/** The adapter's ticks: row position -> true. */
	private final HashMap<Integer, Boolean> checkMap;

	AddCheckedFriendsClickListener(AddFriendsActivity activity, ArrayAdapter<Friend> adapter, HashMap<Integer, Boolean> checkMap) {
		this.activity = activity;
		this.adapter = adapter;
		this.checkMap = checkMap;
	}

	@Override
	public void onClick(View view) {
		final Vector<Long> memberNos = new Vector<Long>();
		// Every key in the map counts as ticked, and its Boolean value is not read. The keys are
		// row positions in the adapter.
		for (Integer position : checkMap.keySet()) {
			memberNos.add(adapter.getItem(position).getMemberNo());
		}
		// Nothing is ticked, so the alert has no OK action and only closes.
		if (memberNos.isEmpty()) {
			alert("nomad_friends_msg_alert_friend_no_select", null);
			return;
		}
		alert("nomad_friends_msg_alert_add_friends", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				addFriends(memberNos);
			}
		});
	}

	private void addFriends(Vector<Long> memberNos) {
		// Stays the failure message for any status other than 0 or the full-list status, and when
		// the request throws.
		String message = "nomad_friends_msg_alert_add_friends_fail";
		try {
			AnsAddInRelationList ans = new FriendsProvider().addRelation((byte) 1, memberNos);
			if (ans.header.status == 0) {
				message = "nomad_friends_msg_alert_add_friends_ok";
				// Ticks are dropped only on success, so a failed add keeps the selection.
				checkMap.clear();
				// the rows of members now friends show so
				if (adapter instanceof AddMeFriendsAdapter) {
					((AddMeFriendsAdapter) adapter).refreshFriendsMap();
				}
				adapter.notifyDataSetChanged();
				GlobalDataProvider.setRefreshFriendInfo();
			} else if (ans.header.status == NomadConstants.errorMaxInRelation) {
				message = "nomad_friends_msg_alert_friends_max";
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage(), e);
		}
		alert(message, null);
	}

	/** The message; with an OK action it asks (OK / cancel), else it only tells. */
	private void alert(String message, DialogInterface.OnClickListener okAction) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		alertbox.setTitle(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_title_alert"));
		// Every message gets the count 500 as a format argument.
		alertbox.setMessage(StringUtil.getFormatString(activity.getApplicationContext(), message, 500));
		alertbox.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"), okAction);
		if (okAction != null) {
			alertbox.setNegativeButton(StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_cancel"), null);
		}
		// An exception from show is dropped, and popupDialog keeps its previous value.
		try { activity.popupDialog = alertbox.show(); }
		catch (Exception e) {
		}
	}
}
