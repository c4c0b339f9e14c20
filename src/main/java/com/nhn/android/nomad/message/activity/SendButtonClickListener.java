/*
 * Handles a tap on the chat send button. With no network it only opens the send-data error alert.
 * Otherwise it disables actionButton and shows progressMessage before starting a new
 * SendMessageTask on the activity.
 */
package com.nhn.android.nomad.message.activity;

import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class SendButtonClickListener implements View.OnClickListener {

	private ChattingActivity activity;

	SendButtonClickListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		} else {
			activity.actionButton.setEnabled(false);
			activity.showProgress(activity.progressMessage);
			activity.new SendMessageTask().execute();
		}
	}
}
