package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

/** 업적 비교 시작. 상대방의 sno와 gameNo를 던져줘야 한다. */
final class AchievementCompareClickListener implements View.OnClickListener {

	private UserInfoActivity activity;

	AchievementCompareClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {

		// 네트워크 연결상태 체크
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity,
					NomadConstants.ERROR_MSG_SENDDATA);
		} else {

			Intent intent = new Intent(activity.getApplicationContext(),
					ChallengeCompareActivity.class);

			// The static opponentNickname is set to userNickname here and read back below as
			// opponentnickname. Other screens reading it afterwards see this nickname.
			MyInfoBaseActivity.opponentNickname = activity.userNickname;

			String parameter = "?gameno=" + activity.gameNo
					+ "&gamename=" + Uri.encode(activity.userInfo.gameName)
					+ "&ownersno=" + activity.userSno
					+ "&ownernickname=" + Uri.encode(activity.userNickname)
					+ "&opponentsno=" + activity.opponentSno
					+ "&opponentnickname=" + Uri.encode(MyInfoBaseActivity.opponentNickname);
			HSPUiLauncher.sharedLauncher().show(activity.uiContext, "HSPUI://achievement.compare" + parameter, 48, activity.hideGNB);
		}
	}
}
