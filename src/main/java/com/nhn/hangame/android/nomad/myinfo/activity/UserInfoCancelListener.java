package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog on click; unlike the recommend cancel listeners, an exception from dismiss
 * is not caught.
 */
final class UserInfoCancelListener implements DialogInterface.OnClickListener {
    private UserInfoFriendAddListener addListener;

    UserInfoCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
