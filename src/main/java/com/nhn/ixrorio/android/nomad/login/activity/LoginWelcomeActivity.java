/*
 * Both buttons first check the agreement box, and they stop with an alert while it is unchecked.
 * Start runs the device login in the click handler, reports the outcome to any registered login
 * callback, and then either closes with RESULT_OK on result code 0 or shows the result string. Log
 * in with ID passes the game number and request code on to the login page and closes itself,
 * forwarding its result target. The two terms links open a provision page in the base web view.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.BaseActivity;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.login.LoginAlert;
import com.nhn.ixrorio.android.nomad.login.LoginUtil;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;
import com.nhncorp.hangame.android.silos.api.SilosCallbackContainer;
import com.nhncorp.hangame.android.silos.model.HandleResponse;
import com.nhncorp.ixrorio.android.util.Log;

import java.util.HashMap;

/**
 * Welcome screen (ixrorio.hsp.login.welcome) for a player who is signed out: once the terms are
 * agreed to, "start" logs this device in (device login) and "log in with ID" opens the login page.
 * The result of the device login goes to the login callback (request code 11000).
 */
public class LoginWelcomeActivity extends BaseActivity {
	private static final String LOG_TAG = "LoginWelcomeActivity";
	private static final int REQ_DEVICE_LOGIN = 11000;

	private View layout = null;
	/**
	 * gameNo 0 and reqCd 11100 are the defaults kept when the intent carries no extras.
	 */
	private int gameNo = 0;
	private int reqCd = 11100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name at run time, and its views are later found by tag rather
		// than by id.
		layout = getLayoutInflater().inflate(getResources().getIdentifier("nomad_login_welcome", "layout", getPackageName()), null);
		setContentView(layout);
		if (getIntent().getExtras() != null) {
			gameNo = getIntent().getExtras().getInt("gameNo", 0);
			reqCd = getIntent().getExtras().getInt("reqCd", 11100);
		}
		Log.d(LOG_TAG, "GAME NO : " + gameNo);
	}

	private boolean isAgreed() {
		CheckBox agreement = (CheckBox) layout.findViewWithTag("nomadLoginWelcomeAgreementCheckBox");
		if (!agreement.isChecked()) {
			LoginAlert.openAlert(this, StringUtil.getFormatString(this, "hsp_login_msg_alert_agreement"));
			return false;
		}
		return true;
	}

	public void onStartClick(View view) {
		if (!isAgreed()) {
			return;
		}
		HandleResponse response = new SilosConnectorApi(this, gameNo, MHGContainer.getInstance().getUdid()).deviceLogin(this);
		Log.d(LOG_TAG, "device login : " + response.getResultCode());

		SilosCallbackContainer container = SilosCallbackContainer.getInstance();
		CompletionCallbackType callback = container.getLoginCallback();
		if (callback != null) {
			// The caller's own parameters are copied in first, so retCode, retString and
			// requestCode overwrite any caller key with the same name.
			HashMap<String, Object> result = new HashMap<String, Object>();
			if (container.getLoginCallbackUserParam() != null) {
				result.putAll(container.getLoginCallbackUserParam());
			}
			result.put("retCode", response.getResultCode());
			result.put("retString", response.getResultString());
			// This path always reports 11000, whatever reqCd the screen was started with.
			result.put("requestCode", REQ_DEVICE_LOGIN);
			callback.callback(result);
		}
		// The callback has already been told of both success and failure before the screen reacts
		// here.
		if (response.getResultCode() == 0) {
			setResult(RESULT_OK);
			finish();
		} else {
			LoginAlert.openAlert(this, response.getResultString());
		}
	}

	public void onIdLoginClick(View view) {
		if (!isAgreed()) {
			return;
		}
		Intent intent = new Intent("ixrorio.hsp.login.webview");
		intent.setPackage(getPackageName());
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("reqCd", reqCd);
		intent.putExtra("gameNo", gameNo);
		// With FORWARD_RESULT, and this screen finishing right after, the login page's result goes
		// to whoever started this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	public void onUseTermClick(View view) {
		showProvision(71);
	}

	public void onPrivacyClick(View view) {
		showProvision(0);
	}

	/**
	 * The document type is handed to getProvisionPage as it stands; a null url means nothing is
	 * opened.
	 */
	private void showProvision(int docType) {
		String url = new LoginUtil().getProvisionPage(this, docType);
		if (url == null) {
			return;
		}
		Intent intent = new Intent("ixrorio.nomad.base.webview");
		intent.setPackage(getPackageName());
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
