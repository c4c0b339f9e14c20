/*
 * Shows a game ranking comparison list between the logged-in member and one other member. onCreate
 * inflates the screen, adds a header with the game name and score views, and attaches it to the
 * list. onResume reads the login member from SilosConnectorApi and the compared member from the
 * intent's "userMemberNo" extra, then starts LoadRankingTask unless that member's list was already
 * requested. The task fetches the lists through RankingProvider on a background thread and binds
 * them to a GameRankingCompareAdapter on the main thread. onActivityResult and onNewIntent change
 * the intent's member number so that the next onResume reloads.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.GameRankingCompareAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;
import com.nhn.hangame.android.nomad.myinfo.provider.RankingProvider;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class GameRankingCompareActivity extends ListBaseActivity{

	private static String			logTag	= "GameRankingActivity";
	
	private UserProfileProvider userProfileProvider = new UserProfileProvider();
	
	TextView						gameNameView		= null;
	TextView						challengeTotalScoreView	= null;
	TextView						compareScoreView = null;
	
	RankingProvider		rankingProvider	= new RankingProvider();

	private String					cachedName;

	List<GameRanking>				rankingList			= new ArrayList<GameRanking>();

	/**
	 * Compared member whose list was last requested; it starts at 0. onResume skips the load when
	 * isCreate is set and the new number equals this one.
	 */
	private long					lastCompareMemberNo	= 0;

	private String loadingMessage = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
			
		Log.i("MYINFO", logTag + " onCreate");
		
		loadingMessage = StringUtil.getFormatString(getApplicationContext(),"nomad_myinfo_load_data"); 
		
		// The "gameName" extra is used only while lastGameName is still empty, so a later
		// intent with another game name does not replace it.
		if (getIntent() != null && getIntent().getExtras() != null && "".equals(MyInfoBaseActivity.lastGameName)) {
			MyInfoBaseActivity.lastGameName =  getIntent().getExtras().getString("gameName");
		}

		activityView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_game_ranking_compare_layout", "layout", getPackageName()), null);
			
		setCategory((ViewGroup) activityView, 1);
		setContentView(activityView);

		TextView titleView = (TextView) activityView.findViewWithTag("nomadTopbarTitle");
		titleView.setText(StringUtil.getFormatString(getApplicationContext(),"nomad_myinfo_title_game_ranking_compare"));

		setScroreCompareButton(true);
		
		mListView = (ListView) activityView.findViewWithTag("nomadMyInfoGameRankingRecordList");

		
		mHeaderView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_challenge_compare_header", "layout", getPackageName()), null);
		gameNameView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoGameNameTextView");
		
		challengeTotalScoreView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoChallengeTotalScoreTextView");
		compareScoreView = (TextView) mHeaderView.findViewWithTag("nomadMyInfoCompareScoreTextView");
		
		
		mListView.addHeaderView(mHeaderView);		
		
		setDivider();

		mItemList = new ArrayList<>();
		isUserMode = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Stays 0 when login info is missing, the extras are absent or parsing fails, and is then
		// compared with lastCompareMemberNo.
		long compareMemberNo = 0;
		
		SilosConnectorApi connector = null;
		try {
			connector = new SilosConnectorApi(getApplicationContext(), gameNo, MHGContainer.getInstance().getUdid());
			MemberInfo memberInfo = connector.getLoginMemberInfo();
			
			// A missing member is turned into an exception so it goes through processException
			// like every other failure here.
			if (memberInfo == null) {
				throw new Exception();
			}
					
			if (getIntent() != null && getIntent().getExtras() != null) {
				// loginMemberNo : 로그인 사용자의 member_no 
				loginMemberNo = memberInfo.s_no_;
				// compareMemberNo : 비교당하는 사람의 member_no
				this.compareMemberNo = Long.parseLong(getIntent().getExtras().getString("userMemberNo"));				
				compareMemberNo = this.compareMemberNo;
			
			}
		} catch (Exception e) {
			processException(e);
		}
		
		if (isInitial) {
			// Example: the first resume with extra "123" gives 123 != 0, so the list loads; a
			// later resume with the same extra finds 123 == 123 and skips the load.
			if (isCreate && (compareMemberNo == lastCompareMemberNo)) {
				// 이미 로딩된 compareMemberNo이면 다시 조회하지 않는다
			} else {
				try {			
					showProgress(loadingMessage);
					LoadRankingTask rankingTask = new LoadRankingTask();
					rankingTask.execute();
					
					// Both are set as soon as execute returns, before the task finishes, so a
					// resume during loading for the same member does not start a second task.
					isCreate = true;
					lastCompareMemberNo = compareMemberNo;
				} catch (Exception e) {
					processException(e);
				}
			} 
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("MYINFO", logTag + " onActivityResult");

		switch (requestCode) {
			case 47:
				if (resultCode == 301) {
					// The opponent number from the result is stored as the "userMemberNo" extra,
					// so the following onResume parses it, sees a new member and reloads with the
					// fresh RankingProvider.
					getIntent().putExtra("userMemberNo", data.getStringExtra("opponentsno"));
					rankingProvider = new RankingProvider();
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the first intent and onResume and the
		// task would read stale extras.
		this.setIntent(intent);
	}


	/**
	 * Raw AsyncTask: doInBackground returns the exception or null, and onPostExecute acts on it on
	 * the main thread.
	 */
	final class LoadRankingTask extends AsyncTask {

		GameRankingCompareActivity activity = GameRankingCompareActivity.this;

		@Override
		protected final Object doInBackground(Object... params) {

			Exception exception = loadRankingData();

			return exception;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Exception e = (Exception) result;

			if (e != null) {
				activity.hideProgress();
				activity.processException(e);
			} else {
				// e is null on this branch, so showResult always takes its success path from here.
				showResult(e);
			}
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();

			activity.hideProgress();
		}

		private Exception loadRankingData() {
			Exception exception = null;
			try {
				if (getIntent() != null && getIntent().getExtras() != null) {
					// Runs on the background thread and replaces mItemList and rankingList, which
					// showResult later reads. Without extras both lists keep their previous
					// contents.
					mItemList = rankingProvider.getGameRankingCompareList(gameNo, loginMemberNo, compareMemberNo);
					rankingList = rankingProvider.getShowGameRankingList(mItemList);
				}	
			} catch (Exception e) {
				Log.e(logTag, e.getLocalizedMessage(), e);
				exception = e;
			}
			return exception;
		}

		private void showResult(Exception exception) {
			if (exception != null) {
				activity.hideProgress();
				activity.processException(exception);
			} else {
				try {
					// lastGameName holds the game name taken in onCreate.
					gameNameView.setText(lastGameName);
					
					challengeTotalScoreView.setVisibility(TextView.GONE);
					compareScoreView.setVisibility(TextView.GONE);
					
					setProfileCompareMode();

					mAdapter = new GameRankingCompareAdapter(activity, 0, rankingList);
					mAdapter.notifyDataSetChanged();
					mListView.setAdapter(mAdapter);
				} catch (Exception e) {
					Log.e(logTag, e.getLocalizedMessage(), e);
					activity.processException(e);
				}
				// The progress is hidden whether binding succeeded or its exception was passed to
				// processException.
				activity.hideProgress();
				super.onPostExecute(exception);
			}
		}
	}
}
