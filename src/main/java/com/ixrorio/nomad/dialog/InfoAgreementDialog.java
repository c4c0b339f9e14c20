package com.ixrorio.nomad.dialog;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

/**
 * The phone-book agreement dialog for screens that show no agreement text: agreeing sends
 * message 0 to the handler (through InfoAgreementPhoneAuthDialog).
 */
public class InfoAgreementDialog extends com.nhn.hangame.android.nomad.myinfo.dialog.InfoAgreementDialog {

	public InfoAgreementDialog(Activity activity, int type, Handler handler, boolean contactFlag) {
		super(activity, (TextView) null, handler, contactFlag);
	}
}
