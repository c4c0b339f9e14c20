/*
 * With no network the send-data alert opens on the parent activity when this one is a child,
 * otherwise on itself, and is kept in popupDialog; with a network the ranking task is started.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

/**
 * 순위 정보 확인 버튼 클릭시 네트워크 연결을 확인하고 순위 정보를 조회
 */
final class RankingBaseClickListener implements View.OnClickListener {
	private RankingBaseActivity activity;
	
	RankingBaseClickListener(RankingBaseActivity base){
		this.activity = base;
	}
	
	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
            if (activity.isChild()) {
                activity.popupDialog = AlertUtil.openAlert(activity.getParent(),
                        NomadConstants.ERROR_MSG_SENDDATA);
            } else {
                activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);  
            }
        } else {
            // The button is disabled and the list hidden before the task starts; if starting
            // throws, processException handles it and nothing here enables the button again.
            activity.rankingButton.setEnabled(false);
            try {
                activity.listView.setVisibility(View.INVISIBLE);
                activity.showProgress(activity.progressMessage);
                activity.new RankingTask().execute(new Void[0]);
            } catch (Exception e) {
                activity.processException(e);
            }
        }
	}
}
