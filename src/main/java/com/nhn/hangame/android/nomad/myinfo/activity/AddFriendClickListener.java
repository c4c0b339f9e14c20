/*
 * Adds the viewed user as a friend from UserInfoActivity, reading and writing that activity's
 * fields. A click must pass a 600 ms repeat guard, a network check and a blocked-user check. Only
 * then does it call FriendProvider.addRelation synchronously and map the returned error code to an
 * alert or to the success path. On success the add button is switched off and relationType becomes
 * 1, so this listener cannot fire again on that screen.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;

/** 친구 추가 */
final class AddFriendClickListener implements View.OnClickListener {
    private UserInfoActivity activity;

    AddFriendClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();

        // 600ms 이내에 여러번 클릭 되는 경우, 무시한다.
        if (currentTimeMillis < activity.dialogClickTime + 600) {
            return;
        }

        // The time is stored before the network check, so even a click that ends in an alert
        // starts a new 600 ms window. For example, with clicks at 1000 ms and 1500 ms the second
        // is dropped, and a click at 1700 ms passes.
        activity.dialogClickTime = currentTimeMillis;

        // 네트워크 연결상태 체크
        if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
        }
        else {
            // 차단사용자라면 친구 추가 불가
            if (activity.relationType == 2) {
                // A relationType of 2 stops here without any server call.
                activity.popupDialog = AlertUtil.openAlert(activity, activity.blockedUserAlertMsg);
            }
            // 정상.
            else {
                // 친구관계 추가 서브로직 호출
                FriendProvider friendProvider = new FriendProvider();
                try {
                    int errorCode = friendProvider.addRelation((byte) 1, activity.userSno);
                    if (errorCode == NomadConstants.errorMaxInRelation) {
                        activity.popupDialog = AlertUtil.openAlert(activity, activity.maxRelationAlertMsg);
                    }
                    else if (errorCode == 0) {
                        // 친구관계 수정여부 설정
                        DataModifyChecker.setFriendsModify(true);

                        // 친구추가
                        activity.addFriendButton.setTextColor(activity.getResources().getColor(
                                activity.getResources().getIdentifier("buttonDiableText", "color", activity.getPackageName())));
                        activity.addFriendButton.setBackgroundDrawable(activity.getResources().getDrawable(
                                activity.getResources().getIdentifier("btn_page_disable", "drawable", activity.getPackageName())));
                        // Removing the listener and disabling the button stop a second add request
                        // after success.
                        activity.addFriendButton.setOnClickListener(null);
                        activity.addFriendButton.setEnabled(false);
                        activity.addFriendButton.setText(activity.friendAddedText);
                        
                        GlobalDataProvider.setRefreshFriendInfo();
                        activity.relationType = 1;
                    }
                    else {
                        activity.popupDialog = AlertUtil.openAlert(activity, activity.addFriendFailAlertMsg);
                    }
                }
                catch (Exception e) {
                    // Any exception from addRelation, a network failure included, shows the
                    // generic send-data alert rather than addFriendFailAlertMsg.
                    activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                }
            }
        }
    }
}
