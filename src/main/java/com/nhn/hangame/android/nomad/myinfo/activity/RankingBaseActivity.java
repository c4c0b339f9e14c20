package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;
import com.nhn.hangame.android.nomad.myinfo.provider.RankingProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ranking screens (a tab of RankingFrameActivity): the my-ranking panel in the list
 * header, the ranking rows in pages of 25, the "back to top" button of the header and the "more"
 * footer, a tap on a row (user info) and a long press (menu of RankingItemLongClickListener).
 * Every ranking page comes from RankingProvider.getRankingUser as my own entry followed by the
 * rows.
 */
public class RankingBaseActivity extends MyInfoBaseActivity {

	static String TAG = "RankingBaseActivity";

	/** Rows of one page. */
	private static final int PAGE_SIZE = 25;

	/** The list grows by "more" up to this many rows. */
	int SHOW_RANKING_MAX_COUNT = 100;

	/** 1 every member, 2 my friends. */
	int rankingType = 1;

	/** Ranking of the list's first row. */
	int offset = 1;

	/** Relation to the member of the long-pressed row: 0 none, 1 friend, 2 blocked. */
	int relationType = 0;

	byte[] rankingPeriods = null;

	RankingKey rankingKey = null;

	String nickname = null;

	RankingUser myRankingUser = null;

	List<RankingUser> mItemList = new ArrayList<RankingUser>();

	ArrayAdapter<RankingUser> mAdapter = null;

	ListView listView = null;

	View rankingButton = null;
	View myRankingButton = null;
	View infoLayout = null;
	View placeholderLayout = null;
	View showMoreButtonLayout = null;
	View rankingBadgeView = null;
	ImageView profileImageView = null;
	TextView myRankingTitleText = null;
	TextView rankingListTitleText = null;
	TextView nicknameText = null;
	TextView rankingValueText = null;
	TextView scoreText = null;

	/** Set while a LoadMoreTask runs. */
	boolean isProgressDialog = false;

	String progressMessage;
	String myStandardRankingText;
	String rankingListTitle;
	String profileMenuText;
	String addFriendMenuText;
	String messageMenuText;
	String blockMenuText;
	String unblockMenuText;
	String confirmTitle;
	String addFriendConfirmMessage;
	String okText;
	String cancelText;
	String blockConfirmMessage;
	String unblockConfirmMessage;
	String unblockFailedMessage;
	String alreadyFriendMessage;
	String unblockAndAddFriendMessage;
	String friendLimitMessage;
	String friendAddedMessage;
	String friendAddFailedMessage;
	String blacklistLimitMessage;
	String blockedMessage;
	String blockFailedMessage;

	public AdapterView.OnItemClickListener goUserInfo = new RankingItemClickListener(this);

	public AdapterView.OnItemLongClickListener goUserPopup = new RankingItemLongClickListener(this);

	private RankingProvider provider = new RankingProvider();

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressMessage = text("nomad_myinfo_load_ranking_list");
		myStandardRankingText = text("nomad_myinfo_textview_my_ranking_in_total_user");
		rankingListTitle = text("nomad_myinfo_textview_total_user_ranking");
		profileMenuText = text("nomad_myinfo_title_userinfo");
		addFriendMenuText = text("nomad_myinfo_button_add_friend");
		messageMenuText = text("nomad_myinfo_button_game_message");
		blockMenuText = text("nomad_myinfo_button_block");
		unblockMenuText = text("nomad_friends_button_unblock");
		confirmTitle = text("nomad_base_msg_alert_title");
		addFriendConfirmMessage = text("nomad_friends_msg_alert_add_friends");
		okText = text("nomad_friends_button_ok");
		cancelText = text("nomad_friends_button_cancel");
		blockConfirmMessage = text("nomad_friends_menu_block_add");
		unblockConfirmMessage = text("nomad_friends_msg_alert_delete_block");
		unblockFailedMessage = text("nomad_friends_msg_alert_delete_block_fail");
		alreadyFriendMessage = text("nomad_friends_msg_alert_friends_already");
		unblockAndAddFriendMessage = text("nomad_friends_msg_alert_friends_blocked");
		friendLimitMessage = text("nomad_friends_msg_alert_friends_max");
		friendAddedMessage = text("nomad_friends_msg_alert_add_friends_ok");
		friendAddFailedMessage = text("nomad_friends_msg_alert_add_friends_fail");
		blacklistLimitMessage = text("nomad_friends_msg_alert_block_max");
		blockedMessage = text("nomad_friends_msg_alert_add_block_ok");
		blockFailedMessage = text("nomad_friends_msg_alert_add_block_fail");
	}

	private String text(String name) {
		return StringUtil.getFormatString(getApplicationContext(), name);
	}

	/** Reloads the screen (RankingItemLongClickListener calls it after a block). */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Finds the views of nomad_myinfo_ranking_layout and gives the list its header (my-ranking
	 * panel, top button, list title); the footer is added by addListBottomButton.
	 */
	protected void setListView() {
		listView = (ListView) activityView.findViewWithTag("nomadMyInfoRankingUserList");
		placeholderLayout = activityView.findViewWithTag("nomadMyInfoNoRecentPlayLayout");
		View header = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_ranking_header", "layout", getPackageName()), null);
		rankingButton = header.findViewWithTag("nomadMyInfoMore25Layout");
		infoLayout = header.findViewWithTag("nomadMyInfoListHeaderLayout");
		myRankingButton = header.findViewWithTag("nomadMyInfoGoGameRankingLayout");
		rankingBadgeView = header.findViewWithTag("nomadMyInfoRankingGradeTextView");
		profileImageView = (ImageView) header.findViewWithTag("nomadMyInfoMyProfileImageView");
		myRankingTitleText = (TextView) header.findViewWithTag("nomadMyInfoMyRankingTitle");
		rankingListTitleText = (TextView) header.findViewWithTag("nomadMyInfoUserRankingTitle");
		nicknameText = (TextView) header.findViewWithTag("nomadMyInfoMyNickNameTextView");
		rankingValueText = (TextView) header.findViewWithTag("nomadMyInfoMyRankingGradeTextView");
		scoreText = (TextView) header.findViewWithTag("nomadMyInfoMyGameRankingTextView");
		rankingButton.setVisibility(View.GONE);
		infoLayout.setVisibility(View.INVISIBLE);
		listView.addHeaderView(header, null, false);
		showMoreButtonLayout = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_show_more_button", "layout", getPackageName()), null);
		showMoreButtonLayout.setOnClickListener(new ShowMoreClickListener(this));
		setDivider(getApplicationContext(), listView);
	}

	/** Shows the header's button that goes back to the top of the ranking. */
	protected void addListTopButton(ListView list) {
		rankingButton.setVisibility(View.VISIBLE);
		rankingButton.setEnabled(true);
		rankingButton.setOnClickListener(new RankingBaseClickListener(this));
	}

	/** Adds the "more" footer once. */
	protected void addListBottomButton(ListView list) {
		if (list.getFooterViewsCount() == 0) {
			list.addFooterView(showMoreButtonLayout);
		}
	}

	/** Opens the profile of the member. */
	protected void callUserInfoClick(View view, long memberNo) {
		HSPUiLauncher.sharedLauncher().show(launcherContext, "HSPUI://userprofile?sno=" + memberNo, hideGNB);
	}

	/** Loads a page: my entry goes to myRankingUser, a row past the page only tells that more exist. */
	private List<RankingUser> loadPage(int from) throws Exception {
		List<RankingUser> users = provider.getRankingUser(rankingKey, rankingType, from, PAGE_SIZE + 1);
		if (users.size() > 0) {
			myRankingUser = users.remove(0);
		}
		return users;
	}

	private void showPage(List<RankingUser> users, boolean append) {
		boolean hasMore = users.size() > PAGE_SIZE;
		if (hasMore) {
			users.remove(users.size() - 1);
		}
		if (!append) {
			mItemList.clear();
		}
		mItemList.addAll(users);
		if (hasMore && mItemList.size() < SHOW_RANKING_MAX_COUNT) {
			addListBottomButton(listView);
		} else if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(showMoreButtonLayout);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		listView.setVisibility(View.VISIBLE);
	}

	/** Base of the page loads: the result is the caught exception, or null. */
	abstract class PageTask extends AsyncTask<Void, Integer, Exception> {
		List<RankingUser> users = null;

		abstract int from();

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				users = loadPage(from());
				return null;
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception e) {
			isProgressDialog = false;
			hideProgress();
			listView.setVisibility(View.VISIBLE);
			if (e != null) {
				popupDialog = AlertUtil.openAlert(isChild() ? getParent() : RankingBaseActivity.this,
						NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				show();
			}
		}

		@Override
		protected void onCancelled() {
			isProgressDialog = false;
			hideProgress();
		}

		abstract void show();
	}

	/** Reloads the ranking from the top, with my panel. */
	final class RankingTask extends PageTask {
		int from() {
			return 1;
		}

		void show() {
			offset = 1;
			showPage(users, false);
			rankingButton.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
			rankingListTitleText.setText(rankingListTitle);
			listView.setSelection(0);
		}
	}

	/** Appends the next page ("more"). */
	final class LoadMoreTask extends PageTask {
		int from() {
			return offset + mItemList.size();
		}

		void show() {
			showPage(users, true);
		}
	}

	/** Replaces the list with the page of 25 that holds my own ranking. */
	final class FriendRankingTask extends PageTask {
		int start = 1;

		int from() {
			int ranking = myRankingUser == null ? 0 : myRankingUser.getRanking();
			start = ranking <= 0 ? 1 : (ranking - 1) / PAGE_SIZE * PAGE_SIZE + 1;
			return start;
		}

		void show() {
			offset = start;
			showPage(users, false);
			addListTopButton(listView);
			infoLayout.setVisibility(View.GONE);
			rankingListTitleText.setText(myStandardRankingText);
			listView.setSelection(0);
		}
	}

}
