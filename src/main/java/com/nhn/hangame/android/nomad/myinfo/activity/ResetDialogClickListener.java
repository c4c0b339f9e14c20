package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.DialogInterface;

import java.util.HashMap;

/** The OK button of the reset question: it asks the login server to reset this device's record. */
final class ResetDialogClickListener implements DialogInterface.OnClickListener {

	final ResetDeviceInfoActivity activity;

	ResetDialogClickListener(ResetDeviceInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.connector != null) {
			activity.connector.ResetDevice(activity, new SilosCallback(this), new HashMap<String, Object>());
		}
	}
}
