/*
 * Dismisses the dialog whose button was pressed; it serves as the OK action of the load-more error
 * alert.
 */
package com.nhn.hangame.android.nomad.friends.activity;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
	private RecommendFriendsActivity.LoadMoreTask task;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
