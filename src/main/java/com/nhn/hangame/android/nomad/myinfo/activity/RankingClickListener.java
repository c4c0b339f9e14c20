/*
 * Opens the ranking UI for the signed-in member from MyInfoActivity through HSPUiLauncher, after a
 * network check. A click is ignored while myInfo is null. The game name and nickname are
 * URI-encoded, and sno comes from the static MyInfoBaseActivity.signedInMemberNo. The show call
 * passes 44, the same number RankingListClickListener uses as its GameRankingActivity request
 * code.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.net.Uri;
import android.view.View;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class RankingClickListener implements View.OnClickListener {
	private MyInfoActivity activity;

	RankingClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		
		// 네트워크 연결상태 체크
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity,
					NomadConstants.ERROR_MSG_SENDDATA);
		} else {
			if (activity.myInfo != null) {
				String parameter = "?gameno=" + activity.gameNo
						+ "&gamename=" + Uri.encode(activity.myInfo.gameName)
						+ "&sno=" + MyInfoBaseActivity.signedInMemberNo
						+ "&nickname=" + Uri.encode(activity.myInfo.nickname);
				
				HSPUiLauncher.sharedLauncher().show(activity.uiContext,
						"HSPUI://ranking" + parameter, 44, activity.hideGNB);
			}
		}
	}
}
