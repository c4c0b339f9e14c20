/*
 * Opens a chat with the other party of a tapped message row. It first requires a network
 * connection and a logged-in member, and otherwise shows the send-data error alert. The opponent
 * is whichever of the record's sender and receiver is not the current member. That number and the
 * URI-encoded related name go into an HSPUI messaging address, which HSPUiLauncher shows.
 */
package com.nhn.android.nomad.message.activity;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {

	private CommonActivity activity;

	MessageItemClickListener(CommonActivity activity) {
		this.activity = activity;
	}

	/**
	 * 선택한 메시지의 상대방과의 채팅창으로 이동
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Log.i("Message", "GMessage Sender : " + activity.messageRecords.get(position).getSendMemberNo());
		Log.i("Message", "GMessage Receiver : " + activity.messageRecords.get(position).getReceiveMemberNo());
		// With no network the alert opens and the activity stays open, unlike the login and
		// exception paths below, which also finish it.
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			return;
		}
		long opponentNo;
		try {
			// loginYn ends up true when no member is logged in.
			boolean loginYn = false;
			long longNno = 0;
			MHGContainer container = MHGContainer.getInstance();
			MobileIxrorioImpl impl = container.getMobileIxrorio();
			// A missing MobileIxrorio instance is handled like a logged-out user: alert, then
			// finish.
			if (impl != null && impl.isLogined()) {
				longNno = impl.getMemberNo();
				loginYn = false;
			} else {
				loginYn = true;
			}

			if (loginYn) { // 로그인하지 않은 경우
				activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
				activity.finish();
				return;
			}

			// 현재 채팅 창의 상대방 파악
			if (activity.messageRecords.get(position).getSendMemberNo() == longNno) {
				opponentNo = activity.messageRecords.get(position).getReceiveMemberNo();
			} else {
				opponentNo = activity.messageRecords.get(position).getSendMemberNo();
			}
		} catch (Exception Ne) {
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			activity.finish();
			return;
		}

		// 채팅으로 이동
		String hspUi = "HSPUI://messaging?opponentsno=" + opponentNo + "&opponentnickname=" + Uri.encode(activity.messageRecords.get(position).getReleatedName());
		HSPUiLauncher.sharedLauncher().show(activity.launcherContext, hspUi, activity.hideGNB);
	}
}
