package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

/**
 * Exit Dialog 닫기 리스너
 * 
 */
final class ExitDialogCancelListener implements DialogInterface.OnClickListener {
    /**
     * The cancel button of the quit prompt only closes the dialog, so every screen stays open.
     */
    private InstalledGameAdapter adapter;
    
	@Override
	public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
	}
}
