/*
 * Shows game-record errors as alerts on GameRecordInfoActivity. Any alert still on screen is
 * closed first, so popupDialog holds just one alert. Message 0 shows a fixed mapping-error string,
 * message 1 takes msg.obj as the name of a string resource, and other what values are ignored.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.Handler;
import android.os.Message;

import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.StringUtil;

final class GameRecordHandler2 extends Handler {

	private GameRecordInfoActivity activity;
	
	GameRecordHandler2(GameRecordInfoActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.popupDialog != null && activity.popupDialog.isShowing()) {
				activity.popupDialog.dismiss();
			}
			activity.popupDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity, "nomad_myinfo_alert_game_record_mapping_error"));
			break;
		case 1:
			if (activity.popupDialog != null && activity.popupDialog.isShowing()) {
				activity.popupDialog.dismiss();
			}
			// msg.obj has to be a String naming a resource, or this cast throws.
			String errorMsg = (String)msg.obj;
			activity.popupDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity, errorMsg));
			break;
		default:
			break;
		}
	}
}
