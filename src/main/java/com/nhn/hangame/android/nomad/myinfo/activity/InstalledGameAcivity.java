package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.InstalledGameAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;
import com.nhn.hangame.android.nomad.myinfo.provider.ChallengeProvider;

import java.util.List;

/**
 * My games (action ixrorio.nomad.myinfo.installedgame, HSPUI://gamelist): the logged-in member's
 * recently played game, which is the running one when the profile names none; the running game
 * shows as being played (isOnline).
 */
public class InstalledGameAcivity extends ListBaseActivity {

	public boolean isOnline = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_installed_game_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) activityView, 1);
		setContentView(activityView);
		String title = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_recently_play_game");
		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText(title);
		mListView = (ListView) activityView.findViewWithTag("nomadMyInfoGamePlayList");
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isInitial && !isCreate) {
			isCreate = true;
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data"));
			new LoadGamesTask().execute();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mAdapter != null) {
			((InstalledGameAdapter) mAdapter).closeDialog();
		}
	}

	final class LoadGamesTask extends AsyncTask<Void, Void, Exception> {
		private List<InstalledGame> games;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
				long memberNo = mobileIxrorio.getMemberNo();
				isOnline = mobileIxrorio.isLogined();
				AnsGetUserMashupProfile profile = new UserProfileProvider().getUserProfile(memberNo, gameNo);
				int recentGameNo = profile.recentlyPlayedGameNo;
				String recentGameName = profile.recentlyPlayedGameName;
				if (recentGameNo == 0) {
					recentGameNo = gameNo;
					recentGameName = getApplicationInfo().loadLabel(getPackageManager()).toString();
				}
				games = new ChallengeProvider().getUserInstalledGameList(InstalledGameAcivity.this, memberNo, recentGameNo, recentGameName);
				return null;
			} catch (Exception e) {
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
			mAdapter = new InstalledGameAdapter(InstalledGameAcivity.this, 0, games, InstalledGameAcivity.this, false);
			mListView.setAdapter(mAdapter);
			activityView.findViewWithTag("nomadMyInfoNoRecentPlayLayout").setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
