package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/** The cancel button of the photo dialog: it only closes it. */
final class PhotoDialogCancelListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
