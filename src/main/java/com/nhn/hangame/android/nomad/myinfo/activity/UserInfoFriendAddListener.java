/*
 * Adds the shown member as a friend in two steps: the friend button opens a confirm dialog, and
 * its OK button runs AddFriendConfirmListener, which sends the request through FriendProvider. On
 * success the buttons are rewired to the friend state, friend data is flagged as modified and
 * relationState becomes 1. When relationState was 2 the blocked relation is also removed and the
 * block button reset. The limit code, other failures, no network or an exception each end in an
 * alert stored in activity.popupDialog.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;

final class UserInfoFriendAddListener implements View.OnClickListener {
    /**
     * Screen whose buttons, texts, memberNo, relationState and dialogClickTime the listeners read
     * and change.
     */
    final UserInfoActivity activity;

    class AddFriendConfirmListener implements DialogInterface.OnClickListener {
        final FriendProvider friendProvider;

        AddFriendConfirmListener(FriendProvider friendProvider) {
            this.friendProvider = friendProvider;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // The network is checked again at confirm time, as the dialog can stay open after the
            // first check.
            if (!NetworkUtil.isConnectNetwork(UserInfoFriendAddListener.this.activity.getApplicationContext())) {
                UserInfoFriendAddListener.this.activity.popupDialog = AlertUtil.openAlert(UserInfoFriendAddListener.this.activity, NomadConstants.ERROR_MSG_SENDDATA);
                return;
            }
            try {
                // The limit code is tested before relationState, so it wins even for a blocked
                // member.
                int addRelation = this.friendProvider.addRelation((byte) 1, UserInfoFriendAddListener.this.activity.memberNo);
                if (addRelation == NomadConstants.errorMaxInRelation) {
                    UserInfoFriendAddListener.this.activity.popupDialog = AlertUtil.openAlert(UserInfoFriendAddListener.this.activity, UserInfoFriendAddListener.this.activity.friendLimitMessage);
                } else if (UserInfoFriendAddListener.this.activity.relationState == (byte) 2) {
                    // From relationState 2 (blocked), the block is also removed, and success needs
                    // both calls to return 0.
                    int removeRelation = this.friendProvider.removeRelation((byte) 2, UserInfoFriendAddListener.this.activity.memberNo);
                    // In the blocked case removeRelation runs even when the add failed; unless
                    // both return 0, addFailMessage shows and relationState stays 2.
                    if (addRelation == 0 && removeRelation == 0) {
                        // Marks friend data as modified; setRefreshFriendInfo further down also
                        // requests a global refresh.
                        DataModifyChecker.setFriendsModify(true);
                        UserInfoFriendAddListener.this.activity.popupDialog = AlertUtil.openAlert(UserInfoFriendAddListener.this.activity, UserInfoFriendAddListener.this.activity.addSuccessMessage);
                        UserInfoFriendAddListener.this.activity.friendButton.setText(UserInfoFriendAddListener.this.activity.removeFriendText);
                        UserInfoFriendAddListener.this.activity.friendButton.setOnClickListener(UserInfoFriendAddListener.this.activity.removeFriendListener);
                        // the block is lifted: the block button blocks again
                        UserInfoFriendAddListener.this.activity.blacklistButton.setText(UserInfoFriendAddListener.this.activity.blacklistButtonText);
                        UserInfoFriendAddListener.this.activity.blacklistButton.setOnClickListener(UserInfoFriendAddListener.this.activity.blacklistButtonListener);
                        UserInfoFriendAddListener.this.activity.pageButton.setOnClickListener(UserInfoFriendAddListener.this.activity.pageClickListener);
                        // Drawable and color are looked up by name; a missing name gives id 0, the
                        // resource call then throws, and the send-data alert shows.
                        UserInfoFriendAddListener.this.activity.pageButton.setBackgroundDrawable(UserInfoFriendAddListener.this.activity.getResources().getDrawable(UserInfoFriendAddListener.this.activity.getResources().getIdentifier("nomad_btn_page", "drawable", UserInfoFriendAddListener.this.activity.getPackageName())));
                        UserInfoFriendAddListener.this.activity.pageButton.setTextColor(UserInfoFriendAddListener.this.activity.getResources().getColor(UserInfoFriendAddListener.this.activity.getResources().getIdentifier("white", "color", UserInfoFriendAddListener.this.activity.getPackageName())));
                        UserInfoFriendAddListener.this.activity.pageButton.setEnabled(true);
                        UserInfoFriendAddListener.this.activity.pageButton.setText(UserInfoFriendAddListener.this.activity.pageButtonText);
                        GlobalDataProvider.setRefreshFriendInfo();
                        // From state 1 on, the screen treats the member as a friend.
                        UserInfoFriendAddListener.this.activity.relationState = (byte) 1;
                    } else {
                        UserInfoFriendAddListener.this.activity.popupDialog = AlertUtil.openAlert(UserInfoFriendAddListener.this.activity, UserInfoFriendAddListener.this.activity.addFailMessage);
                    }
                } else if (addRelation == 0) {
                    // Add from any other state: the same updates as above, without the removal
                    // call or the block-button reset.
                    DataModifyChecker.setFriendsModify(true);
                    UserInfoFriendAddListener.this.activity.popupDialog = AlertUtil.openAlert(UserInfoFriendAddListener.this.activity, UserInfoFriendAddListener.this.activity.addSuccessMessage);
                    UserInfoFriendAddListener.this.activity.friendButton.setText(UserInfoFriendAddListener.this.activity.removeFriendText);
                    UserInfoFriendAddListener.this.activity.friendButton.setOnClickListener(UserInfoFriendAddListener.this.activity.removeFriendListener);
                    UserInfoFriendAddListener.this.activity.pageButton.setOnClickListener(UserInfoFriendAddListener.this.activity.pageClickListener);
                    UserInfoFriendAddListener.this.activity.pageButton.setBackgroundDrawable(UserInfoFriendAddListener.this.activity.getResources().getDrawable(UserInfoFriendAddListener.this.activity.getResources().getIdentifier("nomad_btn_page", "drawable", UserInfoFriendAddListener.this.activity.getPackageName())));
                    UserInfoFriendAddListener.this.activity.pageButton.setTextColor(UserInfoFriendAddListener.this.activity.getResources().getColor(UserInfoFriendAddListener.this.activity.getResources().getIdentifier("white", "color", UserInfoFriendAddListener.this.activity.getPackageName())));
                    UserInfoFriendAddListener.this.activity.pageButton.setEnabled(true);
                    UserInfoFriendAddListener.this.activity.pageButton.setText(UserInfoFriendAddListener.this.activity.pageButtonText);
                    GlobalDataProvider.setRefreshFriendInfo();
                    UserInfoFriendAddListener.this.activity.relationState = (byte) 1;
                } else {
                    // Any non-zero code other than the limit shows addFailMessage and leaves the
                    // screen unchanged.
                    UserInfoFriendAddListener.this.activity.popupDialog = AlertUtil.openAlert(UserInfoFriendAddListener.this.activity, UserInfoFriendAddListener.this.activity.addFailMessage);
                }
            } catch (Exception e) {
                UserInfoFriendAddListener.this.activity.popupDialog = AlertUtil.openAlert(UserInfoFriendAddListener.this.activity, NomadConstants.ERROR_MSG_SENDDATA);
            }
        }
    }

    UserInfoFriendAddListener(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        long mGTime = System.currentTimeMillis();
        // ignore clicks repeated within 600 ms
        if (mGTime >= this.activity.dialogClickTime + 600) {
            // With dialogClickTime at 1000, a click at 1599 is dropped while one at 1600 passes
            // and becomes the new time, even if the network check then fails.
            this.activity.dialogClickTime = mGTime;
            if (!NetworkUtil.isConnectNetwork(this.activity.getApplicationContext())) {
                this.activity.popupDialog = AlertUtil.openAlert(this.activity, NomadConstants.ERROR_MSG_SENDDATA);
                return;
            }
            // Disabled only while the dialog is built; show returns without waiting for the user,
            // so the button is enabled again right away.
            this.activity.friendButton.setEnabled(false);
            FriendProvider friendProvider = new FriendProvider();
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(this.activity.addFriendTitle);
            builder.setMessage(this.activity.addFriendMessage);
            // Cancel only dismisses; the add request is sent from the OK button alone.
            builder.setPositiveButton(this.activity.addFriendOkText, new AddFriendConfirmListener(friendProvider)).setNegativeButton(this.activity.cancelButtonText, new UserInfoCancelListener());
            try {
                this.activity.popupDialog = builder.show();
            } catch (Exception e) {
            }
            this.activity.friendButton.setEnabled(true);
        }
    }
}
