package com.ixrorio.nomad.dialog;

import android.app.Activity;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The step after the phone-book agreement: once the member's phone is taken as authenticated, the
 * agree box (if any) is ticked and message 0 tells the handler that the agreement is complete.
 */
public class InfoAgreementPhoneAuthDialog {
	private CheckBox checkBox;
	private Handler handler;
	private boolean contactFlag;

	public InfoAgreementPhoneAuthDialog(Activity activity, TextView textView, Handler handler, boolean contactFlag) {
		this(activity, textView, null, handler, contactFlag);
	}

	public InfoAgreementPhoneAuthDialog(Activity activity, TextView textView, CheckBox checkBox, Handler handler, boolean contactFlag) {
		this.checkBox = checkBox;
		this.handler = handler;
		this.contactFlag = contactFlag;
	}

	public void checkPhoneAuth() {
		if(checkBox != null) {
			checkBox.setChecked(true);
		}
		if(handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	/** With the contact flag, the handler is told again so that it reloads the contacts. */
	public void checkLoadContact() {
		if(contactFlag && handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	/** This step shows no dialog of its own, so there is nothing to close. */
	public void closeDialog() {
	}
}
