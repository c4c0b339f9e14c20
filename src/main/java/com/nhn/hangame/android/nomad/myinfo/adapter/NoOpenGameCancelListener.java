package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

/** The cancel button of the no-service notice: it closes it and starts nothing. */
final class NoOpenGameCancelListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
