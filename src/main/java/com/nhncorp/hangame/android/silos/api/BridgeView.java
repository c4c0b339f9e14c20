package com.nhncorp.hangame.android.silos.api;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows this device's machine id, the key that bridges the device login to another account.
 */
public class BridgeView {
	private final Activity activity;

	public BridgeView(Activity activity) {
		this.activity = activity;
	}

	public void show(final String machineId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage(machineId)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
