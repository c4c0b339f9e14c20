package com.ixrorio.nomad.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class AlertUtil {

	/**
	 * Shows a message (or the string resource it names, as NomadConstants.ERROR_MSG_SENDDATA does)
	 * with the common alert title and one OK button; returns the dialog, which callers keep to
	 * close it later.
	 */
	public static Dialog openAlert(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringUtil.getFormatString(context, "nomad_base_msg_alert_title"));
		int resId = message == null || !message.matches("[a-z0-9_]+") ? 0
				: context.getResources().getIdentifier(message, "string", context.getPackageName());
		builder.setMessage(resId != 0 ? context.getString(resId) : message);
		builder.setPositiveButton(StringUtil.getFormatString(context, "nomad_base_msg_alert_positive_button"), null);
		AlertDialog dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
			Log.e("AlertUtil", e.getLocalizedMessage(), e);
		}
		return dialog;
	}

	/** A dialog (not yet shown) that holds the given layout under a title and a message. */
	public AlertDialog getAlertDialog(Activity activity, View layout, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setView(layout);
		return builder.create();
	}
}
