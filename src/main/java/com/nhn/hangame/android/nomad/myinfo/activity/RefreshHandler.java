/*
 * Handler given to the consent dialog. Message 0 runs PhoneBookPermissionTask with "yes" on the
 * owning PassbookBalanceActivity, and any exception from starting it goes to processException.
 * Other message codes are ignored.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.Handler;
import android.os.Message;

import com.ixrorio.nomad.util.Log;

final class RefreshHandler extends Handler {
	private PassbookBalanceActivity activity;

	RefreshHandler(PassbookBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Log.i(MyInfoBaseActivity.TAG, "mRefresh");
			try {
				activity.new PhoneBookPermissionTask().execute("yes");
			} catch (Exception e) {
				Log.e(PassbookBalanceActivity.className, e.getLocalizedMessage(), e);
				activity.processException(e);
			}
		}
	}
}
