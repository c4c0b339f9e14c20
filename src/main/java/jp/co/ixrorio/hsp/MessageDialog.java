/*
 * Builds an AlertDialog from string resource IDs and shows it at once. Button clicks play a sound
 * effect and then run overridable hooks that subclasses fill in. Each button, the cancel listener
 * and dissmiss end by calling onClose.
 */
package jp.co.ixrorio.hsp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.sound.DartsSound;

public class MessageDialog implements ResourcesConst {

	/**
	 * Created and shown by builder.show() in the constructor, so the dialog is already on screen
	 * when construction returns.
	 */
	protected final AlertDialog dialog;

	public MessageDialog(Context context, int title, int message, int positive, int negative, boolean cancelable) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context) //
				.setTitle(title) //
				.setMessage(message);

		final DartsSound sound = DartsSound.getInstance();

		// Passing -1 leaves out the positive button; the negative button below follows the same
		// rule.
		if(-1 != positive) {
			builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The sound plays before the subclass hook runs, and onClose follows the hook.
					sound.se( 103 );
					onClickPositive(dialog, which);
					onClose();
				}

			});
		}

		if(-1 != negative) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					sound.se( 105 );
					onClickNegative(dialog, which);
					onClose();
				}
			});
		}
		// Only when cancelable is true do back-press cancels reach onCancel and then onClose.
		// Otherwise the dialog can close only through a button or dissmiss.
		if(cancelable) {
			builder.setCancelable(true) //
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							MessageDialog.this.onCancel();
							onClose();
						}
					});
		} else {
			builder.setCancelable(false);
		}

		dialog = builder.show();
	}

	public void dissmiss() {
		// onClose runs only if the dialog is still showing, so a second call does nothing.
		if(dialog.isShowing()) {
			dialog.dismiss();
			onClose();
		}
	}

	/**
	 * The DialogInterface overloads forward to the no-argument hooks, so a subclass may override
	 * either form.
	 */
	protected void onClickPositive(DialogInterface dialog, int which) {
		onClickPositive();
	}

	protected void onClickNegative(DialogInterface dialog, int which) {
		onClickNegative();
	}

	protected void onCancel(DialogInterface dialog) {
		onCancel();
	}

	protected void onClose(DialogInterface dialog) {
		onClose();
	}

	protected void onClickPositive() {}
	protected void onClickNegative() {}
	protected void onCancel() {}
	protected void onClose() {}

}
