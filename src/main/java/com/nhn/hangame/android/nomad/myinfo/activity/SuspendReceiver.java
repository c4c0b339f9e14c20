/*
 * Closes PassbookSBPSWebActivity in response to broadcasts. A suspend action whose gameNo extra
 * equals the activity's gameNo calls finishAll, and a missing extra reads as 0. Screen off
 * finishes just this activity, and any other action is ignored.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.nomad.util.Log;

final class SuspendReceiver extends BroadcastReceiver {

	private PassbookSBPSWebActivity activity;
	
	SuspendReceiver(PassbookSBPSWebActivity activity) {
		super();
		this.activity = activity;
	}
	
	public final void onReceive(Context context, Intent intent) {
		Log.i("Message", "PassbookSBPSWebActivity onReceive() called with action :" + context.toString());
		/** 수신한 액션에 따라 처리한다. */
		String what = intent.getAction();
		if ("NOMAD_ACTION_SUSPEND_RECEIVED".equals(what)) {
			int receivedGameNo = intent.getIntExtra("gameNo", 0);
			if(receivedGameNo == activity.gameNo)
			{
				activity.finishAll();
			}
		}
		else if(Intent.ACTION_SCREEN_OFF.equals(what)) {
			activity.finish();
		}
	}
}
