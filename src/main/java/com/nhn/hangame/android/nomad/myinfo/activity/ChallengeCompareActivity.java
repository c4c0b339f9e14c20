package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.ChallengeCompareAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.ChallengeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's achievements of two members side by side (extras gameno, gamename, ownersno,
 * ownernickname, opponentsno, opponentnickname): each row shows both members' pictures (unlocked or
 * not) and the owner's point; the header shows the game and both totals.
 */
public class ChallengeCompareActivity extends MyInfoBaseActivity {

	private static final String logTag = "ChallengeCompareActivity";

	private ListView listView;
	private View headerView;
	private long ownerNo;
	private long opponentNo;
	private final List<ChallengeRecord> records = new ArrayList<ChallengeRecord>();
	private int ownerPoint;
	private int opponentPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityView = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_challenge_compare_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) activityView, 1);
		setContentView(activityView);
		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText(
				StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_challenge_score_compare"));
		listView = (ListView) activityView.findViewWithTag("nomadMyInfoChallengeCompareRecordList");
		headerView = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_challenge_compare_header", "layout", getPackageName()), null);
		listView.addHeaderView(headerView, null, false);
		setDivider(getApplicationContext(), listView);
		Bundle extras = getIntent().getExtras();
		ownerNo = Long.parseLong(extras.getString("ownersno"));
		opponentNo = Long.parseLong(extras.getString("opponentsno"));
		((TextView) headerView.findViewWithTag("nomadMyInfoGameNameTextView")).setText(extras.getString("gamename"));
		((TextView) headerView.findViewWithTag("nomadMyInfoNickNameTextView")).setText(extras.getString("opponentnickname"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isInitial && !isCreate) {
			isCreate = true;
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data"));
			new CompareTask().execute();
		}
	}

	/** Loads both members' achievements off the UI thread; the result is the caught exception, or null. */
	final class CompareTask extends AsyncTask<Void, Integer, Exception> {
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				List<String> ids = ChallengeActivity.getAchieveIds(gameNo);
				List<Boolean> mine = ChallengeActivity.getAchieved(ownerNo, ids);
				List<Boolean> theirs = ChallengeActivity.getAchieved(opponentNo, ids);
				records.clear();
				for (int i = 0; i < ids.size(); i++) {
					boolean unlocked = i < mine.size() && mine.get(i);
					records.add(new ChallengeRecord(ChallengeActivity.imagePath(gameNo, ids.get(i), unlocked),
							ChallengeActivity.imagePath(gameNo, ids.get(i), i < theirs.size() && theirs.get(i)),
							ids.get(i), "", unlocked ? 1 : 0));
				}
				ownerPoint = ChallengeActivity.getTotalPoint(gameNo, ownerNo);
				opponentPoint = ChallengeActivity.getTotalPoint(gameNo, opponentNo);
				return null;
			} catch (Exception e) {
				Log.e(logTag, e.getLocalizedMessage(), e);
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception e) {
			hideProgress();
			if (e != null) {
				processException(e);
				return;
			}
			String unit = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_score");
			((TextView) headerView.findViewWithTag("nomadMyInfoChallengeTotalScoreTextView")).setText(ownerPoint + unit);
			((TextView) headerView.findViewWithTag("nomadMyInfoCompareScoreTextView")).setText(opponentPoint + unit);
			listView.setAdapter(new ChallengeCompareAdapter(ChallengeCompareActivity.this, 0, records));
		}
	}
}
