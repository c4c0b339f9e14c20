/*
 * Lists the logged-in member's friends under a search header so one can be picked. onCreate builds
 * the screen and attaches the search and item listeners, each given this activity so it can reach
 * the package-visible fields. onStart starts LoadFriendsTask once. On a worker thread the task
 * reads every friend through FriendsProvider and copies each into a HangameUser. Back on the main
 * thread it hides the progress, then either hands a failure to processException or installs the
 * adapter.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;
import com.nhn.hangame.android.nomad.myinfo.adapter.IxrorioUserAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.HangameUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Select a friend to compare with (action ixrorio.nomad.myinfo.selectcomparefriend): the friend
 * list under a nickname search; a tap returns result 301 with "opponentsno" and
 * "opponentnickname".
 */
public class SelectCompareFriendActivity extends MyInfoBaseActivity {

	EditText searchEditText;

	IxrorioUserAdapter friendAdapter;

	String emptyKeywordMessage, noResultMessage, okText;

	private ListView friendList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three texts are looked up here, before any listener exists, so they are set by the
		// time the first tap can arrive.
		emptyKeywordMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_base_common_hint_nickname_search");
		noResultMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_friends_list_nodata_search");
		okText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");

		// getIdentifier finds the layout by name in this package at run time; an unknown name
		// yields 0, and inflate then throws.
		activityView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_select_compare_friend_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) activityView, 1);
		setContentView(activityView);
		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_select_compare_friend"));

		friendList = (ListView) activityView.findViewWithTag("nomadMyInfoIxrorioFriendList");
		View searchHeader = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_select_compare_friend_search", "layout", getPackageName()), null);
		searchEditText = (EditText) searchHeader.findViewWithTag("nomadMyInfoSearchEditText");
		searchHeader.findViewWithTag("nomadMyInfoSearchButton").setOnClickListener(new SearchButtonClickListener(this));
		// The header is added before any adapter is set and takes list position 0, so the first
		// friend reaches the item listener as position 1.
		friendList.addHeaderView(searchHeader);
		setDivider(this, friendList);
		friendList.setOnItemClickListener(new SelectFriendItemClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setting isCreate before the task starts keeps a later onStart from loading the list a
		// second time.
		if (isInitial && !isCreate) {
			isCreate = true;
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data"));
			new LoadFriendsTask().execute();
		}
	}

	final class LoadFriendsTask extends AsyncTask<Void, Void, Exception> {
		/**
		 * Filled only on the worker thread and read only in onPostExecute, which AsyncTask runs
		 * after doInBackground has ended.
		 */
		private final List<HangameUser> users = new ArrayList<HangameUser>();

		@Override
		protected Exception doInBackground(Void... params) {
			// A failure is returned rather than thrown so it reaches processException on the main
			// thread; a list filled part way is then never shown.
			try {
				for (Friend friend : new FriendsProvider().getAllFriendsList()) {
					users.add(new HangameUser(friend.getMemberNo(), friend.getNickname(), friend.isOnOff()));
				}
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception exception) {
			// Hidden before the check so the progress closes on both the failure and the success
			// path.
			hideProgress();
			if (exception != null) {
				processException(exception);
				return;
			}
			friendAdapter = new IxrorioUserAdapter(SelectCompareFriendActivity.this, 0, users);
			friendList.setAdapter(friendAdapter);
		}
	}
}
