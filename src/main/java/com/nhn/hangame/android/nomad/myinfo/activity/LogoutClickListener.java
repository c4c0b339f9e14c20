/*
 * Handles OK on the logout confirmation. It calls GlobalDataProvider.nomadLogout and, if the
 * activity has a connector, asks it to reset the device. The request is tagged with CallMethod
 * "2", so a success reaches successHandler as what 2 through ResetDeviceCallback.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.DialogInterface;

import com.ixrorio.nomad.provider.GlobalDataProvider;

import java.util.HashMap;

final class LogoutClickListener implements DialogInterface.OnClickListener {

	final GameRecordInfoActivity	activity;

	LogoutClickListener(GameRecordInfoActivity a) {
		activity = a;
	}

	/**
	 * Reuses the activity held by the handler, so both constructors target the same
	 * GameRecordInfoActivity.
	 */
	LogoutClickListener(GameRecordHandler gameRecordHandler) {
		this(gameRecordHandler.activity);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.connector != null) {
			GlobalDataProvider.nomadLogout();
			HashMap<String, Object> dict = new HashMap<String, Object>();
			dict.put("CallMethod", String.valueOf(2));
			
			activity.connector.ResetDevice(activity, new ResetDeviceCallback(this), dict);
		}
		
	}
}
