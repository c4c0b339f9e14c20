package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/** The cancel button of the delete-photo question: the photo stays. */
final class PhotoDeleteCancelListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
