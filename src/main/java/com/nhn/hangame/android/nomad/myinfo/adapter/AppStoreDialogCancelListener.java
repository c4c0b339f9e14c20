/*
 * Cancel-button handler for the store-download prompt in InstalledGameAdapter.goPlayGame; it only
 * dismisses the dialog.
 */
package com.nhn.hangame.android.nomad.myinfo.adapter;

import android.content.DialogInterface;

/**
 * App Store Dialog 닫기 리스너
 * 
 */
final class AppStoreDialogCancelListener implements DialogInterface.OnClickListener {
    private InstalledGameAdapter adapter;
    
	@Override
	public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
