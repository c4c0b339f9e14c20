/*
 * On click, refreshes PassbookManageActivity by running its inner PassbookUpdateTask, or shows the
 * send-data error alert when there is no network connection.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.ixrorio.android.nomad.myinfo.activity.PassbookManageActivity;

public final class PassbookManageClickListener implements View.OnClickListener
{
    private PassbookManageActivity activity;

    public PassbookManageClickListener(PassbookManageActivity a) {
        super();
        activity = a;
    }

    public final void onClick(final View v) {
        if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
        }
        else {
            // Guard against starting the task twice
            if (activity.refreshPending == false) {
                // The flag is set before the task starts. While it stays true, further clicks
                // start nothing, so whatever clears it decides when the next refresh may run.
                activity.refreshPending = true;
                activity.new PassbookUpdateTask().execute(new Void[0]);
            }
        }
    }

};
