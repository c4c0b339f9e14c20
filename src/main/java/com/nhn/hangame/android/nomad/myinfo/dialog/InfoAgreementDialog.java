/*
 * A consent dialog for adding address-book friends, with Japanese or Korean text chosen once from
 * the locale when it is built. When the confirm button is pressed, an unchecked agreement box
 * brings up a notice that offers to agree again or to stay declined. A checked box marks agreement
 * and hands off to InfoAgreementPhoneAuthDialog, which checkLoadContact and closeDialog then reach
 * through the stored reference.
 */
package com.nhn.hangame.android.nomad.myinfo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixrorio.nomad.dialog.InfoAgreementPhoneAuthDialog;
import com.ixrorio.nomad.util.StringUtil;

public class InfoAgreementDialog extends AlertDialog implements android.content.DialogInterface.OnClickListener
{
	private Activity activity = null;
	private View layoutView = null;
	private TextView textView = null;
	private boolean agreed = false;
	private CheckBox checkBox = null;
	private Handler handler = null;
	private AlertDialog confirmDialog = null;
	/**
	 * Passed through unchanged to the phone-auth dialog.
	 */
	private boolean contactFlag = false;
	private InfoAgreementPhoneAuthDialog phoneAuthDialog = null;

	private String titleText;
	private String confirmText;
	private String unusedMessage;
	private String notifyTitle;
	private String reagreeText;

	public InfoAgreementDialog(Activity activity, TextView textView, Handler handler, boolean contactFlag){
		super(activity);
		this.activity = activity;
		this.textView = textView;
		this.handler = handler;
		this.contactFlag = contactFlag;

		if(StringUtil.checkLocale("ja")) {
			titleText = "個人情報の利用同意";
			confirmText = "OK";
			unusedMessage = "アドレス帳の友達を登録する機能は使いません。";
			notifyTitle = "お知らせ";
			reagreeText = "再同意";
		} else {
			titleText = "주소록 친구 자동 추가";
			confirmText = "확인";
			unusedMessage = "주소록 친구 자동 추가 기능을 사용하지 않습니다.";
			notifyTitle = "알림";
			reagreeText = "다시동의";
		}

		setTitle(titleText);
		setButton(confirmText, this);
	    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    layoutView = getLayoutInflater().inflate(this.activity.getResources().getIdentifier("nomad_myinfo_info_agreement", "layout", this.activity.getPackageName()), null);
	    setView(layoutView, 0, 0, 0, 0);
	}

	/**
	 * Used when a CheckBox belongs to the caller; the other constructor leaves checkBox null, and
	 * onClick uses that to choose the phone-auth constructor.
	 */
	public InfoAgreementDialog(Activity activity, TextView textView, CheckBox checkBox, Handler handler, boolean contactFlag) {
		this(activity, textView, handler, contactFlag);
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing happens if the inflated layout has no view with this tag.
		if(layoutView.findViewWithTag("nomadFriendsAgreecheck") != null) {
			final CheckBox agreeCheckBox = (CheckBox)layoutView.findViewWithTag("nomadFriendsAgreecheck");
			if(!agreeCheckBox.isChecked()) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getContext());

				alert.setTitle(notifyTitle);
				alert.setMessage(unusedMessage);

				// Pressing a button on an AlertDialog dismisses it, so re-agree ticks the box and
				// calls show() to bring this dialog back.
				alert.setPositiveButton(reagreeText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						agreeCheckBox.setChecked(true);
						show();
					}
				});

				alert.setNegativeButton(confirmText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Declining leaves this dialog dismissed, and isAgree reports false.
						agreed = false;
					}
				});

				try {
					confirmDialog = alert.show();
				} catch (Exception e) {

				}
			} else {
				agreed = true;
				if(checkBox == null && textView != null) {
					phoneAuthDialog = new InfoAgreementPhoneAuthDialog(activity, textView, this.handler, this.contactFlag);
				} else {
					// Also reached when both checkBox and textView are null, so the second
					// constructor may receive a null textView.
					phoneAuthDialog = new InfoAgreementPhoneAuthDialog(activity, textView, checkBox, this.handler, this.contactFlag);
				}
				phoneAuthDialog.checkPhoneAuth();

				// hide() keeps the dialog alive rather than dismissing it, so closeDialog can
				// still dismiss it later.
				hide();
			}
		}
	}

	public void checkLoadContact() {
		if(phoneAuthDialog!=null) {
			phoneAuthDialog.checkLoadContact();
		}
	}

	/**
	 * Closes the phone-auth dialog first, then the notice, then this dialog, checking that each
	 * one exists and is showing.
	 */
	public void closeDialog() {
		if(phoneAuthDialog != null) {
			phoneAuthDialog.closeDialog();
		}

		if(confirmDialog != null && confirmDialog!=null && confirmDialog.isShowing())
		{
			confirmDialog.dismiss();
		}
		if(isShowing())
		{
			dismiss();
		}
	}
	
	public boolean isAgree() {
		return agreed;
	}
}
