/*
 * Routes the ResetDevice result to the handlers of the activity reached through the listener. A
 * retCode of 0 posts the CallMethod value, -2130702323 posts an empty error message 0, and any
 * other code posts error message 1 carrying "retString", each after 100 ms.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.Message;

import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

final class ResetDeviceCallback implements CompletionCallbackType {

	 private LogoutClickListener listener = null;
	 
	 ResetDeviceCallback(LogoutClickListener l) {
		 listener = l;
	 }
	 
		@Override
		public final void callback(HashMap<String, Object> dict) {
			Message obtain;
			int methodKey = Integer.parseInt((String) dict.get("CallMethod"));

			// Read through toString, so Integer or String values both parse; non-numeric text
			// throws NumberFormatException.
			int retCode = Integer.parseInt(dict.get("retCode").toString());

			if (retCode == 0) {
				listener.activity.successHandler.sendEmptyMessageDelayed(methodKey, 100);
			} else if (retCode == -2130702323) {
				listener.activity.errorHandler.sendEmptyMessageDelayed(0, 100);
			} else {
				// any other result is passed on with its error text
				try {
					String str = (String) dict.get("retString");
					obtain = Message.obtain();
					obtain.what = 1;
					obtain.obj = str;
					listener.activity.errorHandler.sendMessageDelayed(obtain, 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
