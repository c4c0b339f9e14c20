package com.nhn.hangame.android.nomad.myinfo.activity;

import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

/**
 * Posts the CallMethod value to the activity's successHandler after 100 ms, only when retCode is
 * 0. Other codes are ignored.
 */
final class ResetDeviceCallback implements CompletionCallbackType {

	 private LogoutClickListener listener = null;
	 
	 ResetDeviceCallback(LogoutClickListener l) {
		 listener = l;
	 }
	 
		@Override
		public final void callback(HashMap<String, Object> dict) {

			int methodKey = Integer.parseInt((String) dict.get("CallMethod"));

			int retCode = Integer.parseInt(dict.get("retCode").toString());

			if (retCode == 0) {
				listener.activity.successHandler.sendEmptyMessageDelayed(methodKey, 100);
			}
		}
	}
