/*
 * Builds and shows a one-button alert and returns it; the OK button has no listener, so it only
 * dismisses the dialog.
 */
package com.nhn.ixrorio.android.nomad.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.ixrorio.nomad.util.Log;

/**
 * The login screens' message box: the message and one OK button.
 */
public class LoginAlert {
	private static final String LOG_TAG = "LoginAlert";

	public static Dialog openAlert(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, null);
		AlertDialog dialog = builder.create();
		// A failure to show the dialog is only logged, and the dialog is still returned to the
		// caller.
		try {
			dialog.show();
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
		return dialog;
	}
}
