package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingScore;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.GameRankingAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's rankings (HSPUI://ranking, the game's Ranking button): a row per ranking factor with
 * my total score; a row opens RankingFrameActivity with the periods of its factor (daily, weekly,
 * monthly, total). Without rankings the
 * "no ranking" text shows. The compare button picks a friend (request 47, result 301 with
 * "opponentsno") and opens GameRankingCompareActivity.
 */
public class GameRankingActivity extends MyInfoBaseActivity {

	private static final String logTag = "GameRankingActivity";

	/** Period bytes: the first letter of the period's name. */
	private static final byte[] PERIODS = { 'D', 'W', 'M', 'T' };

	private ListView listView;
	private long memberNo;
	private String gameName;
	private List<GameRanking> allRankings = new ArrayList<GameRanking>();
	private final List<GameRanking> rankings = new ArrayList<GameRanking>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityView = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_game_ranking_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) activityView, 1);
		setContentView(activityView);
		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText(
				StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_game_ranking"));
		listView = (ListView) activityView.findViewWithTag("nomadMyInfoGameRankingRecordList");
		TextView empty = (TextView) activityView.findViewWithTag("nomadMyInfoNoRecentPlayText");
		empty.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_no_ranking"));
		setDivider(getApplicationContext(), listView);
		activityView.findViewWithTag("nomadTopbarCompare").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HSPUiLauncher.sharedLauncher().show(uiContext, "HSPUI://selectuser.whitelist?gameno=" + gameNo, 47, hideGNB);
			}
		});
		Bundle extras = getIntent().getExtras();
		String sno = extras == null ? null : extras.getString("sno");
		memberNo = sno != null ? Long.parseLong(sno) : MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
		gameName = extras == null ? null : extras.getString("gamename");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isInitial && !isCreate) {
			isCreate = true;
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_ranking_list"));
			new LoadRankingTask().execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 47 && resultCode == 301) {
			Intent intent = new Intent(this, GameRankingCompareActivity.class);
			intent.putExtra("userMemberNo", data.getStringExtra("opponentsno"));
			intent.putExtra("gameName", gameName);
			intent.putExtra("gameNo", gameNo);
			intent.putExtra("hideGNB", hideGNB);
			startActivity(intent);
		}
	}

	/** Loads my rankings off the UI thread; the result is the caught exception, or null. */
	final class LoadRankingTask extends AsyncTask<Void, Integer, Exception> {
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				ReqGetRankingInfoList infoRequest = new ReqGetRankingInfoList();
				NomadConnector.getInstance().makeHeader(infoRequest.header);
				infoRequest.gameNo = gameNo;
				AnsGetRankingInfoList infos = (AnsGetRankingInfoList) NomadConnector.getInstance().syncCall(infoRequest,
						new AnsGetRankingInfoList());
				if (infos.header.status != 0) {
					throw new Exception("game server status " + infos.header.status);
				}
				String title = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_ranking");
				List<GameRanking> loaded = new ArrayList<GameRanking>();
				for (byte period : PERIODS) {
					ReqGetRankingScoreList scoreRequest = new ReqGetRankingScoreList();
					NomadConnector.getInstance().makeHeader(scoreRequest.header);
					scoreRequest.memberNo = memberNo;
					for (RankingInfo info : infos.rankingInfoList) {
						RankingKey key = new RankingKey();
						key.gameNo = gameNo;
						key.rankingFactor = info.rankingFactor;
						key.rankingPeriod = period;
						scoreRequest.rankingKeyList.add(key);
					}
					AnsGetRankingScoreList scores = (AnsGetRankingScoreList) NomadConnector.getInstance().syncCall(
							scoreRequest, new AnsGetRankingScoreList());
					for (RankingInfo info : infos.rankingInfoList) {
						CharSequence score = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_my_no_ranking");
						for (RankingScore s : scores.rankingScoreList) {
							if (s.rankingFactor == info.rankingFactor) {
								score = StringUtil.convertKORCurrency(getApplicationContext(), s.score);
							}
						}
						loaded.add(new GameRanking(title + " " + info.rankingFactor, score, "", info.rankingFactor, "", period));
					}
				}
				allRankings = loaded;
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
			// one row per factor: its total
			rankings.clear();
			for (GameRanking ranking : allRankings) {
				if (ranking.getRankingPeriod() == 'T') {
					rankings.add(ranking);
				}
			}
			listView.setEmptyView(activityView.findViewWithTag("nomadMyInfoNoRecentPlayLayout"));
			listView.setAdapter(new GameRankingAdapter(GameRankingActivity.this, 0, rankings, allRankings, hideGNB));
		}
	}
}
