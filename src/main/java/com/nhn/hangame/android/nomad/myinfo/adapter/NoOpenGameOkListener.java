package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

/** The OK button of the no-service notice: it only closes the notice. */
final class NoOpenGameOkListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
