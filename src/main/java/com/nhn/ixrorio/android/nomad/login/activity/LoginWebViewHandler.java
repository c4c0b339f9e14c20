package com.nhn.ixrorio.android.nomad.login.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the login page's "log in with another ID" button; a command that runs for the page sends
 * it a message when the login on this device failed.
 */
class LoginWebViewHandler extends Handler {
	private final LoginWebViewActivity activity;

	LoginWebViewHandler(LoginWebViewActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.setAnotherIdLoginVisible(true);
	}
}
