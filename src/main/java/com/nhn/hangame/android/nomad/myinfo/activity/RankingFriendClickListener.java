/*
 * On click, hides the list, disables the ranking button, shows progress and runs
 * FriendRankingTask, with no network check or error handling.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.view.View;

final class RankingFriendClickListener implements View.OnClickListener {
	private RankingFriendActivity activity;

	RankingFriendClickListener(RankingFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.listView.setVisibility(View.INVISIBLE);
		activity.rankingButton.setEnabled(false);
		activity.showProgress(activity.progressMessage);
		activity.new FriendRankingTask().execute(new Void[0]);
	}
}
