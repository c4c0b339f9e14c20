package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqIsAchievedList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AchieveInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsIsAchievedList;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.ChallengeAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.ChallengeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's achievements for a member (extra "sno", else the logged-in member), the unlocked ones
 * with their point, and the member's total. The compare button picks a friend (request 47, result
 * 301 with "opponentsno"/"opponentnickname") and opens ChallengeCompareActivity.
 */
public class ChallengeActivity extends MyInfoBaseActivity {

	private static final String logTag = "ChallengeActivity";

	private ListView listView;
	private TextView totalScoreView;
	private long memberNo;
	private String nickname;
	private String gameName;
	private final List<ChallengeRecord> records = new ArrayList<ChallengeRecord>();
	private int totalPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityView = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_challenge_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) activityView, 1);
		setContentView(activityView);
		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText(
				StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_challenge_score"));
		listView = (ListView) activityView.findViewWithTag("nomadMyInfoChallengeRecordList");
		totalScoreView = (TextView) activityView.findViewWithTag("nomadMyInfoChallengeScoreTextView");
		setDivider(getApplicationContext(), listView);
		activityView.findViewWithTag("nomadTopbarCompare").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HSPUiLauncher.sharedLauncher().show(uiContext, "HSPUI://selectuser.whitelist?gameno=" + gameNo, 47, hideGNB);
			}
		});
		Bundle extras = getIntent().getExtras();
		String sno = extras == null ? null : extras.getString("sno");
		memberNo = sno != null ? Long.parseLong(sno) : MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
		nickname = extras == null ? null : extras.getString("nickname");
		gameName = extras == null ? null : extras.getString("gamename");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isInitial && !isCreate) {
			isCreate = true;
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data"));
			new LoadTask().execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 47 && resultCode == 301) {
			String parameter = "?gameno=" + gameNo + "&gamename=" + Uri.encode(gameName) + "&ownersno=" + memberNo
					+ "&ownernickname=" + Uri.encode(nickname) + "&opponentsno=" + data.getStringExtra("opponentsno")
					+ "&opponentnickname=" + Uri.encode(data.getStringExtra("opponentnickname"));
			HSPUiLauncher.sharedLauncher().show(uiContext, "HSPUI://achievement.compare" + parameter, 48, hideGNB);
		}
	}

	/** The game's achievement ids. */
	static List<String> getAchieveIds(int gameNo) throws Exception {
		ReqGetAchieveInfoList request = new ReqGetAchieveInfoList();
		NomadConnector.getInstance().makeHeader(request.header);
		request.gameNo = gameNo;
		AnsGetAchieveInfoList answer = (AnsGetAchieveInfoList) NomadConnector.getInstance().syncCall(request,
				new AnsGetAchieveInfoList());
		checkStatus(answer.header.status);
		List<String> ids = new ArrayList<String>();
		for (AchieveInfo info : answer.achieveInfoList) {
			ids.add(info.achieveId);
		}
		return ids;
	}

	/** Which of the ids the member has unlocked, in their order. */
	static List<Boolean> getAchieved(long memberNo, List<String> ids) throws Exception {
		ReqIsAchievedList request = new ReqIsAchievedList();
		NomadConnector.getInstance().makeHeader(request.header);
		request.memberNo = memberNo;
		request.achieveIdList.addAll(ids);
		AnsIsAchievedList answer = (AnsIsAchievedList) NomadConnector.getInstance().syncCall(request,
				new AnsIsAchievedList());
		checkStatus(answer.header.status);
		return answer.achievedList;
	}

	/** The member's achievement points in the game. */
	static int getTotalPoint(int gameNo, long memberNo) throws Exception {
		ReqGetAchieveTotalPoint request = new ReqGetAchieveTotalPoint();
		NomadConnector.getInstance().makeHeader(request.header);
		request.gameNo = gameNo;
		request.memberNo = memberNo;
		AnsGetAchieveTotalPoint answer = (AnsGetAchieveTotalPoint) NomadConnector.getInstance().syncCall(request,
				new AnsGetAchieveTotalPoint());
		checkStatus(answer.header.status);
		return answer.achieveTotalPoint;
	}

	/** Path of an achievement's picture on the image host (unlocked or not). */
	static String imagePath(int gameNo, String id, boolean unlocked) {
		return "achieve/" + gameNo + "/" + id + (unlocked ? "_on.png" : "_off.png");
	}

	private static void checkStatus(int status) throws Exception {
		if (status != 0) {
			throw new Exception("game server status " + status);
		}
	}

	/** Loads the achievements off the UI thread; the result is the caught exception, or null. */
	final class LoadTask extends AsyncTask<Void, Integer, Exception> {
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				List<String> ids = getAchieveIds(gameNo);
				List<Boolean> achieved = getAchieved(memberNo, ids);
				records.clear();
				for (int i = 0; i < ids.size(); i++) {
					boolean unlocked = i < achieved.size() && achieved.get(i);
					String image = imagePath(gameNo, ids.get(i), unlocked);
					records.add(new ChallengeRecord(image, image, ids.get(i), "", unlocked ? 1 : 0));
				}
				totalPoint = getTotalPoint(gameNo, memberNo);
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
			totalScoreView.setText(totalPoint + StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_score"));
			listView.setAdapter(new ChallengeAdapter(ChallengeActivity.this, 0, records));
		}
	}
}
