/*
 * Relays the agreement dialog's message to PassbookManageActivity. Code 0 clears refreshPending
 * and starts the permission update; other codes are ignored.
 */
package com.nhn.ixrorio.android.nomad.myinfo.activity;

import android.os.Handler;
import android.os.Message;

import com.ixrorio.nomad.util.Log;

final class RefreshHandler extends Handler {
	private PassbookManageActivity activity;

	RefreshHandler(PassbookManageActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Log.i("MyInfo", "mRefresh");
			try {
				activity.refreshPending = false;

				// The qualified new is needed because the task is an inner class bound to this
				// activity instance.
				activity.new PhoneBookPermissionTask().execute(new String[]{"yes"});

			} catch (Exception e) {
				Log.e(PassbookManageActivity.logTag, e.getLocalizedMessage(), e);

				activity.processException(e);
			}
			break;
		}
	}

}
