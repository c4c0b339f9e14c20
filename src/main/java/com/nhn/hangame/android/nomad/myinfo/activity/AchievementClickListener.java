package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class AchievementClickListener implements View.OnClickListener {
	private MyInfoActivity activity;

	AchievementClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		
		// 네트워크 연결상태 체크
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity,
					NomadConstants.ERROR_MSG_SENDDATA);
		} else {

			Intent intent = new Intent(activity.getApplicationContext(),
					ChallengeActivity.class);

			// Nothing opens until myInfo is loaded. Text values are URI-encoded in the query, and sno
			// carries the static MyInfoBaseActivity.signedInMemberNo shared by every screen.
			if (activity.myInfo != null) {
				String parameter = "?gameno=" + activity.gameNo
						+ "&gamename=" + Uri.encode(activity.myInfo.gameName)
						+ "&sno=" + MyInfoBaseActivity.signedInMemberNo
						+ "&nickname=" + Uri.encode(activity.myInfo.nickname);
				HSPUiLauncher.sharedLauncher().show(activity.uiContext,
						"HSPUI://achievement" + parameter, 48, activity.hideGNB);
			}
		}
	}
}
