package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

/**
 * Other Game Dialog 닫기 리스너
 * 
 */
final class OtherGameDialogCancelListener implements DialogInterface.OnClickListener {
    /**
     * The cancel button of the switch-game prompt in InstalledGameAdapter.goPlayGame only closes
     * the dialog, so nothing is launched.
     */
    private InstalledGameAdapter adapter;
    
	@Override
	public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
