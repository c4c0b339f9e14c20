/*
 * On click, opens the passbook balance screen from PassbookManageActivity, or shows the send-data
 * error alert when there is no network connection.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.ixrorio.android.nomad.myinfo.activity.PassbookManageActivity;

public final class PassbookBalanceClickListener implements View.OnClickListener
{
    private PassbookManageActivity activity;

    public PassbookBalanceClickListener(PassbookManageActivity a) {
        super();
        activity = a;
    }

    public final void onClick(final View v) {
        if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
        }
        else {
            /* 코인 잔고 */
            // 오직 하나의 Activity만 실행한다.
            Intent intent = new Intent( activity.getApplicationContext(), PassbookBalanceActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a balance activity already on top instead of
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Started for a result with request code 60, so the outcome returns to
            // PassbookManageActivity.
            activity.startActivityForResult(intent, 60);
        }
    }

};
