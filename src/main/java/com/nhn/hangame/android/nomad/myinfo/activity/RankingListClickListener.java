/*
 * Opens the viewed user's game ranking from UserInfoActivity. After a network check, it asks the
 * server synchronously for the ranking info list of activity.gameNo and then picks the screen by
 * the list's size. A failed call ends with the send-data alert and no screen.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.view.View;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

/** 랭킹으로 이동 */
final class RankingListClickListener implements View.OnClickListener {

	private UserInfoActivity activity;

	RankingListClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		// 네트워크 연결상태 체크
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity,
					NomadConstants.ERROR_MSG_SENDDATA);
		} else {
			ReqGetRankingInfoList request = new ReqGetRankingInfoList();
			AnsGetRankingInfoList response = new AnsGetRankingInfoList();
			AnsGetRankingInfoList result = null;
			try {
				NomadConnector connector = NomadConnector.getInstance();
				// makeHeader fills the request header before the call, and gameNo is the only
				// request field set here.
				connector.makeHeader(request.header);
				request.gameNo = activity.gameNo;
				result = (AnsGetRankingInfoList) connector.syncCall(request, response);
			} catch (Exception e) {
				activity.popupDialog = AlertUtil.openAlert(activity,
						NomadConstants.ERROR_MSG_SENDDATA);
				// Returning here means result is never read while it is still null.
				return;
			}
			// Exactly one entry opens RankingFrameActivity with request code 49. Zero entries, or
			// two or more, open GameRankingActivity with request code 44.
			if (result.rankingInfoList.size() != 1) {
				Intent intent = new Intent(activity.getApplicationContext(),
						GameRankingActivity.class);
				// Both branches use the same flags and extras, so result handling can only
				// tell them apart by request code.
				intent.setFlags(0x24000000);
				intent.putExtra("hideGNB", activity.hideGNB);
				intent.putExtra("gameNo", activity.gameNo);
				activity.startActivityForResult(intent, 44);
			} else {
				Intent intent = new Intent(activity.getApplicationContext(),
						RankingFrameActivity.class);
				intent.setFlags(0x24000000);
				intent.putExtra("hideGNB", activity.hideGNB);
				intent.putExtra("gameNo", activity.gameNo);
				activity.startActivityForResult(intent, 49);
			}
		}
	}
}
