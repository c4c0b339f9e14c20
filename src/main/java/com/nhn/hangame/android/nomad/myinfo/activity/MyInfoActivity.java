/*
 * Shows the logged-in member's profile summary and ranking score, loaded in one background pass.
 * onCreate inflates the layout and attaches the buttons. onStart starts LoadMyInfoTask when a load
 * is due. The task collects every result in its own fields and copies them to myInfo,
 * signedInMemberNo, lastGameName and the views only on success. The listeners read gameNo and
 * signedInMemberNo from the base activity when they are clicked, so they use whatever values the
 * last load set. goRecommendAnother does nothing until myInfo is set.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingInfo;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.MyInfo;

/**
 * My Info (action ixrorio.nomad.myinfo): the logged-in member's photo, nickname and today's word,
 * their score in the game's first ranking and their achievement points, and the ways to the other
 * My Info screens.
 */
public class MyInfoActivity extends MyInfoBaseActivity {

	static final String TAG = "MyInfoActivity";

	/** Null until the first load has finished. */
	MyInfo myInfo = null;

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is found by its resource name in the host package, so a layout with that name
		// must exist there.
		rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_my_info_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) rootView, 1);
		setContentView(rootView);

		((TextView) rootView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_myinfo"));
		// The launch URLs are built when the user taps, not here, so they pick up the member
		// number of the latest load.
		rootView.findViewWithTag("nomadMyInfoGoGameRanking").setOnClickListener(new RankingClickListener(this));
		rootView.findViewWithTag("nomadMyInfoGoChallenge").setOnClickListener(new AchievementClickListener(this));
		rootView.findViewWithTag("nomadMyInfoGoMyDetailInfo").setOnClickListener(new LaunchClickListener("HSPUI://myprofile.detail"));
		rootView.findViewWithTag("nomadMyInfoGoRecentGame").setOnClickListener(new LaunchClickListener("HSPUI://gamelist"));
		rootView.findViewWithTag("nomadMyInfoRecommedAnotherFriendButton").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goRecommendAnother();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loads once, and again when another screen changed the profile.
		if (isInitial && (!isCreate || DataModifyChecker.isMyInfoModify())) {
			isCreate = true;
			DataModifyChecker.setMyInfoModify(false);
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data"));
			// The progress shown here is hidden in onPostExecute on both success and failure.
			new LoadMyInfoTask().execute();
		}
	}

	/** Opens the address-book recommendation once the member allowed the address book to be read. */
	void goRecommendAnother() {
		// Until a load succeeds, a tap on the recommend button is ignored.
		if (myInfo == null) {
			return;
		}
		if (myInfo.allowedPhoneBook) {
			HSPUiLauncher.sharedLauncher().show(uiContext, "HSPUI://selectuser.localaddressbook?gameno=" + gameNo, hideGNB);
		} else {
			popupDialog = AlertUtil.openAlert(this, StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_load_contact"));
		}
	}

	private final class LaunchClickListener implements View.OnClickListener {
		private final String url;

		LaunchClickListener(String url) {
			this.url = url;
		}

		public void onClick(View v) {
			HSPUiLauncher.sharedLauncher().show(uiContext, url + "?gameno=" + gameNo + "&sno=" + signedInMemberNo, hideGNB);
		}
	}

	/** Reads the profile, the first ranking's score and the achievement points off the UI thread. */
	final class LoadMyInfoTask extends AsyncTask<Void, Void, Exception> {
		/**
		 * Results stay in the task until onPostExecute, so the background thread never writes
		 * activity fields or views.
		 */
		private final MyInfo info = new MyInfo();
		private long memberNo;
		/**
		 * Stays null when the game has no ranking or the member has no score in it; the screen
		 * then shows the no-ranking text.
		 */
		private Double score;
		private int achievePoint;
		private String todayWord;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
				memberNo = mobileIxrorio.getMemberNo();
				AnsGetUserMashupProfile profile = new UserProfileProvider().getUserProfile(memberNo, gameNo);
				info.nickname = profile.nickname;
				todayWord = profile.todayWord;
				info.allowedPhoneBook = profile.allowedPhoneBook;
				info.gameName = getApplicationInfo().loadLabel(getPackageManager()).toString();

				NomadConnector connector = NomadConnector.getInstance();
				ReqGetRankingInfoList infoReq = new ReqGetRankingInfoList();
				// Every request gets its header from makeHeader before syncCall; a new request
				// must do the same.
				connector.makeHeader(infoReq.header);
				infoReq.gameNo = gameNo;
				AnsGetRankingInfoList rankings = (AnsGetRankingInfoList) connector.syncCall(infoReq, new AnsGetRankingInfoList());
				// Only the first ranking of the list is queried; an empty list skips the score
				// request.
				if (!rankings.rankingInfoList.isEmpty()) {
					RankingInfo first = rankings.rankingInfoList.get(0);
					ReqGetRankingScoreList scoreReq = new ReqGetRankingScoreList();
					connector.makeHeader(scoreReq.header);
					scoreReq.memberNo = memberNo;
					RankingKey key = new RankingKey();
					key.gameNo = gameNo;
					key.rankingFactor = first.rankingFactor;
					scoreReq.rankingKeyList.add(key);
					// The request carries one key, so only the first score row is read.
					AnsGetRankingScoreList scores = (AnsGetRankingScoreList) connector.syncCall(scoreReq, new AnsGetRankingScoreList());
					if (!scores.rankingScoreList.isEmpty()) {
						score = scores.rankingScoreList.get(0).score;
					}
				}

				ReqGetAchieveTotalPoint pointReq = new ReqGetAchieveTotalPoint();
				connector.makeHeader(pointReq.header);
				pointReq.memberNo = memberNo;
				pointReq.gameNo = gameNo;
				// The points request runs whether or not a ranking exists. An exception in any of
				// the calls ends the whole load.
				achievePoint = ((AnsGetAchieveTotalPoint) connector.syncCall(pointReq, new AnsGetAchieveTotalPoint())).achieveTotalPoint;
				return null;
			} catch (Exception e) {
				// The exception is returned, not thrown, so onPostExecute deals with it on the UI
				// thread; partial results are discarded.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception exception) {
			hideProgress();
			if (exception != null) {
				processException(exception);
				return;
			}
			// These are published only on success, so after a failed load myInfo keeps its
			// previous value (null on the first load).
			myInfo = info;
			signedInMemberNo = memberNo;
			lastGameName = info.gameName;
			((TextView) rootView.findViewWithTag("nomadMyInfoMyNickNameTextView")).setText(info.nickname);
			// A null or empty word shows the "register today's comment" placeholder instead.
			if (todayWord != null && todayWord.length() > 0) {
				((TextView) rootView.findViewWithTag("nomadMyInfoTodayCommentTextView")).setText(todayWord);
			} else {
				((TextView) rootView.findViewWithTag("nomadMyInfoTodayCommentTextView")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_empty_regist_today_comment"));
			}
			((TextView) rootView.findViewWithTag("nomadMyInfoMyGameRankingTextView")).setText(score == null
					? StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_my_no_ranking")
					: StringUtil.convertKORCurrency(getApplicationContext(), score) + StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_score"));
			((TextView) rootView.findViewWithTag("nomadMyInfoChallengeScoreTextView")).setText(String.valueOf(achievePoint));
			try {
				// A failure loading the photo is only logged, so the texts already filled in stay
				// on screen.
				setProfilePhoto(MyInfoActivity.this, (ImageView) rootView.findViewWithTag("nomadMyInfoMyPhotoView"), memberNo, true);
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}
}
