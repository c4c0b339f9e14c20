package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/** 다이얼로그를 dismiss 시키는 다이얼로그 온 클릭 리스너 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	
	private PunishInfoClickListener parentListener;

	/**
	 * Used for the close button. It only dismisses the dialog.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
};
