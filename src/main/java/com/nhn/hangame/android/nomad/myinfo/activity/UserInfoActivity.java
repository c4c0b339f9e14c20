/*
 * Shows another member's profile and lets the logged-in member change their relation to that
 * member. onCreate takes the member from the extras, looks up every text and wires the navigation
 * buttons. onStart starts LoadUserInfoTask once; on the main thread it fills the nickname, online
 * icon, photo and relation. The relation lives in relationType and relationState, and showRelation
 * turns it into button texts and listeners. The block and remove-friend listeners update both
 * fields and call showRelation again, but only after the server reports success.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.provider.UserInfoProvider;
import com.nhn.hangame.android.nomad.myinfo.model.MyInfo;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;

/**
 * User info (action ixrorio.nomad.myinfo.userinfo): another member's photo, nickname and online
 * state, with add or remove friend, block / unblock, message, the member's detail info, the game's
 * rankings, the achievements and rankings compared with mine, and the member's recent games. The
 * member comes as the long extra "memberNo" (the SDK) or the text extra "sno" (HSPUI:// pages).
 */
public class UserInfoActivity extends MyInfoBaseActivity {

	static final String TAG = "UserInfoActivity";

	/** The member shown; the listeners read it under these names. */
	long userSno, userMemberNo, memberNo;

	/** The logged-in member, whose achievements the compare screen shows beside the shown member's. */
	long opponentSno;

	/**
	 * Stays empty until the profile arrives; UserScreenClickListener passes it on as
	 * "userNickName".
	 */
	String userNickname = "";

	/** The game the member played last (0 until the profile has been read). */
	private int recentGameNo = 0;

	/** Relation of the logged-in member to this one: 0 none, 1 friend, 2 blocked. */
	int relationType = 0;

	/** The same, as the add-friend listener keeps it (the unblock listener sets relationType alone). */
	byte relationState = 0;

	/** Null until the profile has been read. */
	MyInfo userInfo = null;

	/**
	 * addFriendButton and friendButton are set to the same Button in onCreate, so a change made
	 * through either name shows on one view.
	 */
	Button addFriendButton, friendButton, blacklistButton, pageButton;

	/**
	 * Created once in onCreate. showRelation only swaps which of them the buttons use, so they
	 * must exist before the profile task finishes.
	 */
	View.OnClickListener friendButtonListener, blacklistButtonListener, removeFriendListener, pageClickListener;

	/**
	 * Several of these names receive the same text in onCreate, so changing one lookup changes all
	 * of its aliases.
	 */
	String blockedUserAlertMsg, maxRelationAlertMsg, addFriendFailAlertMsg, friendAddedText, unblockConfirmMessage,
			unblockFailedMessage, blacklistButtonText, friendButtonText, okText, cancelText, cancelButtonText,
			friendLimitMessage, addSuccessMessage, addFailMessage, removeFriendText, pageButtonText, addFriendTitle,
			addFriendMessage, addFriendOkText;

	private String unblockButtonText, blockConfirmMessage, blockedMessage, blockFailedMessage, blacklistLimitMessage;

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The long extra wins, and "sno" is parsed only when "memberNo" is missing or 0. For
			// example, extras holding only sno "42" make getLong return 0, so userSno becomes 42.
			// With neither extra, the member stays 0.
			userSno = extras.getLong("memberNo", 0);
			if (userSno == 0 && extras.getString("sno") != null) {
				userSno = Long.parseLong(extras.getString("sno"));
			}
		}
		// The listeners read the member under different names, so all three must hold the same
		// number.
		userMemberNo = memberNo = userSno;
		// the achievements are compared with mine
		opponentSno = MHGContainer.getInstance().getMobileIxrorio().getMemberNo();

		blockedUserAlertMsg = string("nomad_friends_msg_alert_friends_blocked");
		maxRelationAlertMsg = friendLimitMessage = string("nomad_friends_msg_alert_friends_max");
		addFriendFailAlertMsg = addFailMessage = string("nomad_friends_msg_alert_add_friends_fail");
		addSuccessMessage = string("nomad_friends_msg_alert_add_friends_ok");
		friendAddedText = removeFriendText = string("nomad_myinfo_button_friend_added");
		unblockConfirmMessage = string("nomad_friends_msg_alert_delete_block");
		unblockFailedMessage = string("nomad_friends_msg_alert_delete_block_fail");
		blacklistButtonText = string("nomad_myinfo_button_block");
		unblockButtonText = string("nomad_friends_button_unblock");
		friendButtonText = addFriendTitle = string("nomad_myinfo_button_add_friend");
		addFriendMessage = string("nomad_friends_msg_alert_add_friends");
		okText = addFriendOkText = string("nomad_myinfo_button_ok");
		cancelText = cancelButtonText = string("nomad_myinfo_button_cancel");
		pageButtonText = string("nomad_myinfo_button_game_message");
		blockConfirmMessage = string("nomad_friends_menu_block_add");
		blockedMessage = string("nomad_friends_msg_alert_add_block_ok");
		blockFailedMessage = string("nomad_friends_msg_alert_add_block_fail");
		blacklistLimitMessage = string("nomad_friends_msg_alert_block_max");

		rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_user_info_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) rootView, 1);
		setContentView(rootView);
		((TextView) rootView.findViewWithTag("nomadTopbarTitle")).setText(string("nomad_myinfo_title_userinfo"));

		addFriendButton = friendButton = (Button) rootView.findViewWithTag("nomadMyInfoAddFriendButton");
		blacklistButton = (Button) rootView.findViewWithTag("nomadMyInfoBlockButton");
		pageButton = (Button) rootView.findViewWithTag("nomadMyInfoGameMessageButton");
		friendButtonListener = new UserInfoFriendAddListener(this);
		blacklistButtonListener = new BlockClickListener();
		removeFriendListener = new RemoveFriendClickListener();
		pageClickListener = new MessageClickListener(this);
		// The message button keeps this listener whatever the relation is; showRelation swaps only
		// the friend and block buttons.
		pageButton.setOnClickListener(pageClickListener);
		rootView.findViewWithTag("nomadMyInfoGoUserDetailInfo").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HSPUiLauncher.sharedLauncher().show(uiContext, "HSPUI://userprofile.detail?gameno=" + gameNo + "&sno=" + userSno, hideGNB);
			}
		});
		rootView.findViewWithTag("nomadMyInfoGoGameRanking").setOnClickListener(new RankingListClickListener(this));
		rootView.findViewWithTag("nomadMyInfoGoChallenge").setOnClickListener(new AchievementCompareClickListener(this));
		rootView.findViewWithTag("nomadMyInfoGoRankingCompare").setOnClickListener(new UserScreenClickListener(UserGameRankingCompareActivity.class));
		rootView.findViewWithTag("nomadMyInfoGoRecentGame").setOnClickListener(new UserScreenClickListener(UserInstalledGameActivity.class));
	}

	/** Opens a screen about the member shown: the rankings compared with mine, or the member's recent games. */
	private final class UserScreenClickListener implements View.OnClickListener {
		private final Class<?> screen;

		UserScreenClickListener(Class<?> screen) {
			this.screen = screen;
		}

		public void onClick(View v) {
			// If tapped before the profile has loaded, these extras carry an empty nickname and
			// recentGameNo 0.
			startActivity(new Intent(UserInfoActivity.this, screen).putExtra("userInfo", true).putExtra("userMemberNo", userSno)
					.putExtra("userNickName", userNickname).putExtra("userGameNo", recentGameNo).putExtra("gameNo", gameNo)
					.putExtra("hideGNB", hideGNB));
		}
	}

	private String string(String name) {
		return StringUtil.getFormatString(getApplicationContext(), name);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setting isCreate first keeps a later onStart from fetching the profile again.
		if (isInitial && !isCreate) {
			isCreate = true;
			showProgress(string("nomad_myinfo_load_data"));
			new LoadUserInfoTask().execute();
		}
	}

	/** Shows the buttons for the relation: add or remove friend, block or unblock. */
	private void showRelation() {
		// Relation 1 shows the remove text and listener, and 0 or 2 show the add ones. For 2 the
		// block button becomes unblock with a fresh DeleteFriendClickListener on each call; for 0
		// or 1 it keeps the block text and the shared block listener.
		boolean friend = relationType == 1;
		friendButton.setText(friend ? removeFriendText : friendButtonText);
		friendButton.setOnClickListener(friend ? removeFriendListener : friendButtonListener);
		blacklistButton.setText(relationType == 2 ? unblockButtonText : blacklistButtonText);
		blacklistButton.setOnClickListener(relationType == 2 ? new DeleteFriendClickListener(this) : blacklistButtonListener);
	}

	/** Blocks the member after a confirmation; a friend stops being one. */
	private final class BlockClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
		public void onClick(View v) {
			long now = System.currentTimeMillis();
			// A tap less than 600 ms after the last recorded one is dropped. With dialogClickTime
			// 10000, a tap at 10500 does nothing and one at 10600 opens the confirmation.
			if (now < dialogClickTime + 600) {
				return;
			}
			dialogClickTime = now;
			AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
			builder.setMessage(blockConfirmMessage);
			// This object also handles the OK press, through the DialogInterface onClick below;
			// Cancel only closes the dialog.
			builder.setPositiveButton(okText, this);
			builder.setNegativeButton(cancelText, null);
			popupDialog = builder.show();
		}

		public void onClick(DialogInterface dialog, int which) {
			FriendProvider provider = new FriendProvider();
			try {
				int status = provider.addRelation((byte) 2, userMemberNo);
				// The limit status is checked first. Otherwise removeRelation runs only when
				// blocking succeeded and the member was a friend, since || and && stop early. A
				// nonzero status from either call shows the failure text.
				if (status == NomadConstants.errorMaxInRelation) {
					popupDialog = AlertUtil.openAlert(UserInfoActivity.this, blacklistLimitMessage);
				} else if (status != 0 || (relationState == 1 && provider.removeRelation((byte) 1, userMemberNo) != 0)) {
					popupDialog = AlertUtil.openAlert(UserInfoActivity.this, blockFailedMessage);
				} else {
					// On success the friend data is flagged as changed, both relation fields
					// become 2 and the buttons are redrawn.
					DataModifyChecker.setFriendsModify(true);
					GlobalDataProvider.setRefreshFriendInfo();
					relationState = (byte) (relationType = 2);
					showRelation();
					popupDialog = AlertUtil.openAlert(UserInfoActivity.this, blockedMessage);
				}
			} catch (Exception e) {
				// An exception from either server call goes to processException, and no result
				// text is shown.
				processException(e);
			}
		}
	}

	/** Takes the member out of the friend list. */
	private final class RemoveFriendClickListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				// Status 0 means removed: the relation drops to 0 and the buttons go back to add
				// and block.
				if (new FriendProvider().removeRelation((byte) 1, userMemberNo) == 0) {
					DataModifyChecker.setFriendsModify(true);
					relationState = (byte) (relationType = 0);
					showRelation();
				} else {
					// A failed removal shows the add-friend failure text.
					popupDialog = AlertUtil.openAlert(UserInfoActivity.this, addFailMessage);
				}
			} catch (Exception e) {
				processException(e);
			}
		}
	}

	final class LoadUserInfoTask extends AsyncTask<Void, Void, Exception> {
		private AnsGetUserMashupProfile profile;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				profile = new UserInfoProvider().getUserInfo(gameNo, userMemberNo);
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception exception) {
			// Hidden before the check so the progress closes on both paths.
			hideProgress();
			if (exception != null) {
				processException(exception);
				return;
			}
			// userInfo stays null until this point, so anything reading it must allow for a
			// profile that has not yet arrived.
			userInfo = new MyInfo();
			userInfo.nickname = userNickname = profile.nickname;
			// The game name is this app's own label from the package manager.
			userInfo.gameName = getApplicationInfo().loadLabel(getPackageManager()).toString();
			// Both relation fields take the server's value, so the add-friend listener and
			// showRelation start from the same state.
			relationType = profile.relationType;
			recentGameNo = profile.recentlyPlayedGameNo;
			relationState = profile.relationType;
			((TextView) rootView.findViewWithTag("nomadMyInfoNickNameTextView")).setText(profile.nickname);
			((ImageView) rootView.findViewWithTag("nomadMyInfoOnOffImage")).setImageResource(getResources().getIdentifier(
					profile.online ? "nomad_img_user_on" : "nomad_img_user_off", "drawable", getPackageName()));
			// Called only after relationType is set, so the buttons match the server's relation.
			showRelation();
			try {
				// A photo failure is only logged, and the rest of the profile stays shown.
				setProfilePhoto(UserInfoActivity.this, (ImageView) rootView.findViewWithTag("nomadMyInfoMyPhotoView"), userMemberNo, true);
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			// On the logged-in member's own profile, the friend and block buttons are disabled.
			if (userMemberNo == MHGContainer.getInstance().getMobileIxrorio().getMemberNo()) {
				friendButton.setEnabled(false);
				blacklistButton.setEnabled(false);
			}
		}
	}
}
