/*
 * Loads the next page of ranking entries when the show-more row is tapped. When offline it shows
 * an alert instead, on the parent activity if this one is embedded as a child.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.view.View;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;

final class ShowMoreClickListener implements View.OnClickListener {

	private RankingBaseActivity activity;
	
	ShowMoreClickListener(RankingBaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		
		if(!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
			
			if(activity.isChild()) {
				activity.popupDialog = AlertUtil.openAlert(activity.getParent(), NomadConstants.ERROR_MSG_SENDDATA);
			}else {
				activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			}
			
		}else {

			Log.d("MYINFO",	RankingBaseActivity.TAG + " showMoreBeforeListener "
									+ view.getTag());

			activity.showProgress(activity.progressMessage);
			
			// Progress is shown on every tap, but while isProgressDialog stays true only the first
			// tap starts a LoadMoreTask.
			if (!activity.isProgressDialog) {
				activity.isProgressDialog = true;
				activity.new LoadMoreTask().execute(new Void[] {});
			}

		}
		
	}

}
