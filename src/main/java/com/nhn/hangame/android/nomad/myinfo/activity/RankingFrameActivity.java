/*
 * Hosts the ranking of one factor as an embedded child activity with a tab per period. onCreate
 * and onNewIntent both call showRanking. showRanking sets the title, rebuilds the tabs from the
 * rankingPeriods extra, drops the old children and selects the first period. selectPeriod marks
 * its tab and starts RankingFriendActivity with the current intent's extras, then puts that
 * activity's window into the content view. The rankingPeriods field is shared by showRanking and
 * the tab listeners and is replaced by each new intent.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.StringUtil;

/**
 * The frame of one ranking (a factor of the game, extras rankingFactor, rankingUnit, rankingTitle):
 * a tab per period of rankingPeriods over the ranking of that period, which runs embedded as a
 * child RankingFriendActivity (rankingPeriod, rankingPeriods, rankingUnit, gameNo, hideGNB).
 */
public class RankingFrameActivity extends ActivityGroup {

	/** Period bytes ('D', 'W', 'M', 'T': the first letter of the period's name) and their tab texts. */
	private static final String PERIODS = "DWMT";
	private static final String[] PERIOD_TEXTS = { "nomad_myinfo_textview_ranking_period_day",
			"nomad_myinfo_textview_ranking_period_week", "nomad_myinfo_textview_ranking_period_month",
			"nomad_myinfo_textview_ranking_period_total" };

	private ViewGroup tabs;
	private ViewGroup content;
	private byte[] rankingPeriods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_ranking_frame", "layout", getPackageName()), null);
		setContentView(view);
		tabs = (ViewGroup) view.findViewWithTag("nomadMyInfoRankingNavigationFriend");
		content = (ViewGroup) view.findViewWithTag("nomadMyInfoValueView");
		showRanking(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes selectPeriod's getIntent read the new extras and not the ones from the
		// first launch.
		setIntent(intent);
		showRanking(intent);
	}

	public void onCloseHsp(View view) {
		finish();
	}

	private void showRanking(Intent intent) {
		String title = intent.getStringExtra("rankingTitle");
		TextView titleView = (TextView) findViewById(android.R.id.content).findViewWithTag("nomadTopbarTitle");
		titleView.setText(title != null ? title
				: StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_game_ranking"));
		rankingPeriods = intent.getByteArrayExtra("rankingPeriods");
		// With no periods given, the frame shows one total tab ('T').
		if (rankingPeriods == null || rankingPeriods.length == 0) {
			rankingPeriods = new byte[] { (byte) 'T' };
		}
		tabs.removeAllViews();
		for (int i = 0; i < rankingPeriods.length; i++) {
			View tab = getLayoutInflater().inflate(
					getResources().getIdentifier("nomad_myinfo_tab", "layout", getPackageName()), tabs, false);
			// Each byte is looked up as a char in PERIODS. For example, 'W' gives 1 and the week
			// text. A byte outside PERIODS gives -1 and a blank tab.
			int kind = PERIODS.indexOf(rankingPeriods[i]);
			((TextView) tab.findViewWithTag("nomadMyInfoTextView1")).setText(kind < 0 ? ""
					: StringUtil.getFormatString(getApplicationContext(), PERIOD_TEXTS[kind]));
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selectPeriod(index);
				}
			});
			tabs.addView(tab);
		}
		// Removes the children started for the previous intent, so each period starts again with
		// the new extras.
		getLocalActivityManager().removeAllActivities();
		selectPeriod(0);
	}

	/** Shows the ranking of the period at index of rankingPeriods. */
	void selectPeriod(int index) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == index);
		}
		Intent frame = getIntent();
		Intent intent = new Intent(this, RankingFriendActivity.class);
		intent.putExtra("rankingFactor", frame.getIntExtra("rankingFactor", 0));
		intent.putExtra("rankingPeriod", rankingPeriods[index]);
		intent.putExtra("rankingPeriods", rankingPeriods);
		// A missing unit is passed on as an empty string, never null.
		intent.putExtra("rankingUnit", frame.getStringExtra("rankingUnit") != null ? frame.getStringExtra("rankingUnit") : "");
		// Without a gameNo extra, the game number of the running container is used.
		intent.putExtra("gameNo", frame.getIntExtra("gameNo",
				MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getGameNo()));
		intent.putExtra("hideGNB", frame.getBooleanExtra("hideGNB", false));
		content.removeAllViews();
		// The child id joins the byte's numeric value, so 'D' gives "ranking68", one id per
		// period.
		content.addView(getLocalActivityManager().startActivity("ranking" + rankingPeriods[index], intent).getDecorView());
	}
}
