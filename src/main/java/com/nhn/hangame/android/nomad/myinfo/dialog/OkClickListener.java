package com.nhn.hangame.android.nomad.myinfo.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.StringUtil;

/**
 * The OK button of the birth date picker: after the warning that the date can't be changed
 * later, the chosen date is sent to the server and the dialog's handler gets message 0 with it.
 */
final class OkClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

	private final InfoChangeMyAgeDialog dialog;

	OkClickListener(InfoChangeMyAgeDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
		builder.setTitle(dialog.titleText);
		builder.setMessage(dialog.cannotChangeText);
		builder.setPositiveButton(dialog.okText, this);
		builder.setNegativeButton(dialog.cancelText, null);
		dialog.ageDialog = builder.show();
	}

	public final void onClick(DialogInterface confirm, int which) {
		try {
			if (dialog.profileProvider.setBirthDate(dialog.getAgeInfo()) == 0) {
				dialog.closeDialog();
				if (dialog.handler != null) {
					dialog.handler.obtainMessage(0, dialog.getAgeInfo()).sendToTarget();
				}
			} else {
				AlertUtil.openAlert(dialog.activity, StringUtil.getFormatString(dialog.activity, "nomad_base_msg_alert_send_ageinfo_no_fail"));
			}
		} catch (Exception e) {
			AlertUtil.openAlert(dialog.activity, NomadConstants.ERROR_MSG_SENDDATA);
		}
	}
}
