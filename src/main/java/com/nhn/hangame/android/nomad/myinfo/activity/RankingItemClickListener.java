/*
 * Opens the user info of a tapped ranking row, or the send-data alert when there is no network.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

final class RankingItemClickListener implements AdapterView.OnItemClickListener {
	private RankingBaseActivity activity;

	RankingItemClickListener(RankingBaseActivity base) {
		this.activity = base;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			if (activity.isChild()) {
				activity.popupDialog = AlertUtil.openAlert(activity.getParent(),
						NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			}
		} else if (position != 0 && activity.mItemList.size() >= position
				&& MyInfoBaseActivity.signedInMemberNo != activity.mItemList.get(position - 1).getMemberNo()) {
			// Reached only for positions 1 to size, with position p reading mItemList entry p-1
			// (three items: positions 1 to 3), and never for the signed-in member's own row;
			// deleted members open nothing.
			if (!activity.mItemList.get(position - 1).getDeleted()) {
				activity.callUserInfoClick(null, activity.mItemList.get(position - 1).getMemberNo());
			}
		}
	}
}
