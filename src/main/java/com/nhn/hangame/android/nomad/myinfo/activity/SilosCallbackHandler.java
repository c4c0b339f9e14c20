package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrorio.nomad.util.AlertUtil;

/** Shows the login server's error text (message what 1) of a failed reset on the reset screen. */
final class SilosCallbackHandler extends Handler {

	private final SilosCallback callback;

	SilosCallbackHandler(SilosCallback callback) {
		super(Looper.getMainLooper());
		this.callback = callback;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			ResetDeviceInfoActivity activity = callback.clickListener.activity;
			activity.popupDialog = AlertUtil.openAlert(activity, (String) msg.obj);
		}
	}
}
