/*
 * Opens the messaging UI for the user shown in UserInfoActivity through HSPUiLauncher, after a
 * network check. The query carries the user's sno and URI-encoded nickname, and a click does
 * nothing while userInfo is still null. Unlike the ranking and achievement links, this show call
 * passes no numeric code.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.net.Uri;
import android.view.View;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

/** 메시지 */
final class MessageClickListener implements View.OnClickListener {
    private UserInfoActivity activity;

    MessageClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // 네트워크 연결상태 체크
        if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
        } else {
            if (activity.userInfo != null) {
            	String parameter = "?opponentsno=" +  activity.userSno 
            						+ "&opponentnickname=" + Uri.encode(activity.userInfo.nickname);
            	HSPUiLauncher.sharedLauncher().show(activity.uiContext, "HSPUI://messaging"+parameter, activity.hideGNB);	
            }
        }
    }
}
