/*
 * Opens PassbookManageActivity from MyDetailInfoActivity when the network is up, and otherwise
 * shows the send-data alert.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.nhn.ixrorio.android.nomad.myinfo.activity.PassbookManageActivity;

final class PassbookManageClickListener2 implements View.OnClickListener {
	private MyDetailInfoActivity activity;
	
	PassbookManageClickListener2(MyDetailInfoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		// 네트워크 연결상태 체크
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
		}
		else {
			// Passbook 
			Intent intent = new Intent(activity.getApplicationContext(), PassbookManageActivity.class);
			// Clear-top together with single-top reuses an existing PassbookManageActivity in the
			// task instead of stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 60 is what MyDetailInfoActivity's result handling receives when this
			// screen returns.
			activity.startActivityForResult(intent, 60);
		}
	}
}
