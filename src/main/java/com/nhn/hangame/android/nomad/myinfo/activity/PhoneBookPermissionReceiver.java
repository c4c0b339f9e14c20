/*
 * Receives a broadcast on MyInfoActivity's behalf. Whatever the action, it marks the phone book as
 * allowed in myInfo and then runs goRecommendAnother, so myInfo must already be loaded.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.nomad.util.Log;

final class PhoneBookPermissionReceiver extends BroadcastReceiver {

	private MyInfoActivity activity;
	
	PhoneBookPermissionReceiver(MyInfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void onReceive(Context context, Intent intent) {
		Log.i("MyInfo", MyInfoActivity.TAG + " onReceive() called with action :" + context.toString());
		activity.myInfo.allowedPhoneBook = true;
		activity.goRecommendAnother();
	}
}
