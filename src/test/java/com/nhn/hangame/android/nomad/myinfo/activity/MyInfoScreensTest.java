/*
 * Runs the My Info screens under Robolectric as the game opens them, against the servers that
 * StandInHttpServer runs. Each test signs in through SignedIn, sets server state through
 * providers, SDK calls or requests sent as other members, and then opens screens with the game's
 * SDK calls or HSPUiLauncher URIs. open and settle build each started intent into its activity and
 * pump the main looper. Dialogs are driven through ShadowAlertDialog, and results are checked in
 * views, started intents and provider reads.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.os.Looper;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetNickname;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.nhn.hangame.android.nomad.myinfo.container.MyInfoPaymentContainer;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;
import com.nhn.ixrorio.android.nomad.myinfo.activity.PassbookManageActivity;
import com.nhn.hangame.android.nomad.myinfo.provider.FriendProvider;
import com.nhn.hangame.android.nomad.friends.SignedIn;
import com.nhn.hangame.android.nomad.friends.provider.UserInfoProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.ixrorio.host.ShadowPostingWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** The My Info screens as the game opens them, answered by the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoScreensTest {
	/**
	 * The same game number that SignedIn signs in with.
	 */
	private static final int GAME_NO = SignedIn.GAME_NO;

	private SignedIn signedIn;
	private Activity game;
	private MobileIxrorioImpl mobileIxrorio;

	@Before
	public void loginOnline() throws Exception {
		signedIn = new SignedIn();
		game = signedIn.activity;
		mobileIxrorio = signedIn.mobileIxrorio;
	}

	private void await(String callback) throws InterruptedException {
		signedIn.await(callback);
	}

	/** Starts the screen of the intent the game started and lets its loading task finish. */
	private <T extends Activity> T open(Class<T> type, Intent started) throws InterruptedException {
		assertNotNull(started);
		// An implicit intent is first resolved through the manifest, so a wrong action fails here
		// instead of building the class anyway.
		if (started.getComponent() == null) {
			assertEquals(type.getName(), game.getPackageManager().resolveActivity(started, 0).activityInfo.name);
		}
		T screen = Robolectric.buildActivity(type, started).setup().get();
		settle();
		return screen;
	}

	/** Lets background tasks and delayed messages finish. */
	private static void settle() throws InterruptedException {
		// A hundred rounds of 20 ms, about two seconds, for loading tasks and delayed messages
		// posted to the main looper.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String text(Activity screen, String tag) {
		// Throws a NullPointerException if no view carries the tag.
		return ((TextView) screen.getWindow().getDecorView().findViewWithTag(tag)).getText().toString();
	}

	@Test
	public void myInfoShowsTheLoggedInMembersNicknameTodaysWordScoreAndAchievements() throws Exception {
		// The nickname, today's word, a score in ranking 3 and one achievement are set up first so
		// My Info has something to show for each.
		new UserProfileProvider().changeMyNickName("Robin");
		assertEquals(0, new UserProfileProvider().changeTodayComment("Bullseye!"));
		assertTrue(mobileIxrorio.postRankingScore(game, 3, 12345));
		await("postRankingScoreRes");
		assertTrue(mobileIxrorio.unlockAchievement(game, "10021_00001"));
		await("unlockAchievementRes");

		assertTrue(mobileIxrorio.launchMyInfoPage(game));
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo", started.getAction());
		MyInfoActivity screen = open(MyInfoActivity.class, started);

		assertEquals("Robin", text(screen, "nomadMyInfoMyNickNameTextView"));
		assertEquals("Bullseye!", text(screen, "nomadMyInfoTodayCommentTextView"));
		// The test expects 12345 points to be shown split at ten thousand with the points suffix.
		assertEquals("1万2345点", text(screen, "nomadMyInfoMyGameRankingTextView"));
		// One unlocked achievement gives a challenge score of 1.
		assertEquals("1", text(screen, "nomadMyInfoChallengeScoreTextView"));
		// The screen records the member it shows in a static field.
		assertEquals(mobileIxrorio.getMemberNo(), MyInfoBaseActivity.signedInMemberNo);

		// The challenge button only starts an intent, which is not opened here.
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoChallenge").performClick();
		assertEquals("ixrorio.nomad.myinfo.challenge", shadowOf(screen).getNextStartedActivity().getAction());
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoMyDetailInfo").performClick();
		started = shadowOf(screen).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.mydetailinfo", started.getAction());
		MyDetailInfoActivity detail = open(MyDetailInfoActivity.class, started);
		assertEquals("Robin", text(detail, "nomadMyInfoMyNickNameTextView"));
		assertEquals(String.valueOf(mobileIxrorio.getMemberNo()), text(detail, "nomadMyInfoDisplayMemberNoTextView"));
	}

	/** コイン管理, opened from My Info's detail as a user would. */
	private PassbookManageActivity openCoinManagement() throws Exception {
		// The path a user takes: My Info, then the detail screen, then the passbook button.
		assertTrue(mobileIxrorio.launchMyInfoPage(game));
		MyInfoActivity screen = open(MyInfoActivity.class, shadowOf(game).getNextStartedActivity());
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoMyDetailInfo").performClick();
		MyDetailInfoActivity detail = open(MyDetailInfoActivity.class, shadowOf(screen).getNextStartedActivity());
		detail.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoPassbook").performClick();
		return open(PassbookManageActivity.class, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void coinPassbookShowsTheBalanceWithoutThePaymentSdk() throws Exception {
		// as in a new process: the game makes no payment SDK, which would fill the payment servers in
		Field payment = MyInfoPaymentContainer.class.getDeclaredField("instance");
		// The static instance is cleared through reflection, and it stays cleared for any test
		// that runs later in the same process.
		payment.setAccessible(true);
		payment.set(null, null);
		PassbookManageActivity manage = openCoinManagement();
		manage.getWindow().getDecorView().findViewWithTag("passbookPaymentFrameBottom").performClick();
		PassbookBalanceActivity balance = open(PassbookBalanceActivity.class, shadowOf(manage).getNextStartedActivity());
		// Without the payment SDK the balance still loads and shows zero coins.
		assertEquals("0枚", text(balance, "nomadMyInfoPaymentBalancePoint"));
	}

	@Test
	@Config(shadows = ShadowPostingWebView.class)
	public void coinPurchasePostsTheMembersOrderToThePaymentPage() throws Exception {
		// The phone book permission is granted before the purchase flow opens.
		new PhoneInfoProvider().setAllowPhoneBook(true);
		PassbookManageActivity manage = openCoinManagement();
		manage.getWindow().getDecorView().findViewWithTag("passbookPaymentFrameTop").performClick();
		settle();
		PassbookSBPSWebActivity coins = open(PassbookSBPSWebActivity.class, shadowOf(manage).getNextStartedActivity());
		ShadowPostingWebView page = Shadow.extract(coins.getWindow().getDecorView().findViewWithTag("nomadBaseWebView"));
		// Keeps settling, up to 100 times, until the page's form has been posted.
		for (int i = 0; i < 100 && page.getPostedForm() == null; i++) {
			settle();
		}
		assertEquals("https://stbfep.sps-system.com/eCERF/pfep/PointBuyInfoReceive.do", page.getPostedUrl());
		// Wrapping the form in & lets every field, first and last included, be matched as
		// &name=value&.
		String form = "&" + page.getPostedForm() + "&";
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// cust_code must be the member number, request_date must start with today's date as
		// yyyyMMdd, order_id must be word characters, and the hash must be 40 lowercase hex
		// digits.
		assertTrue(form, form.contains("&cust_code=" + mobileIxrorio.getMemberNo() + "&")
				&& form.contains("&request_date=" + today) && form.matches(".*&order_id=\\w+&.*")
				&& form.matches(".*&sps_hashcode=[0-9a-f]{40}&.*"));
		// the page loads (nothing loads here) instead of the failure alert
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	/** My detail info, opened from My Info as the game opens it. */
	private MyDetailInfoActivity openMyDetailInfo() throws Exception {
		assertTrue(mobileIxrorio.launchMyInfoPage(game));
		MyInfoActivity screen = open(MyInfoActivity.class, shadowOf(game).getNextStartedActivity());
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoMyDetailInfo").performClick();
		return open(MyDetailInfoActivity.class, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void myDetailInfoChangesTheNicknameAndRefusesATodaysWordOver30Bytes() throws Exception {
		MyDetailInfoActivity detail = openMyDetailInfo();

		detail.getWindow().getDecorView().findViewWithTag("nomadMyInfoChangeMyNickName").performClick();
		((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Robin");
		confirm();
		assertEquals("Robin", text(detail, "nomadMyInfoMyNickNameTextView"));
		// The new nickname is both shown on the screen and stored on the server.
		assertEquals("Robin", new UserProfileProvider().getNickName(GAME_NO));

		// 16 full-width characters are 32 bytes
		String todayWord = new UserProfileProvider().getUserProfile(GAME_NO).todayWord;
		detail.getWindow().getDecorView().findViewWithTag("nomadMyInfoChangeTodayComment").performClick();
		((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("ダーツダーツダーツダーツダーツダ");
		confirm();
		assertEquals("今日のひとことは30バイト（全角15文字）までです。",
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		// After the too-long word is refused, the stored word is unchanged.
		assertEquals(todayWord, new UserProfileProvider().getUserProfile(GAME_NO).todayWord);
	}

	@Test
	public void myInfoShowsTheNoWordTextOnceTodaysWordIsCleared() throws Exception {
		assertEquals(0, new UserProfileProvider().changeTodayComment("Bullseye!"));
		assertTrue(mobileIxrorio.launchMyInfoPage(game));
		// The controller is kept so the same screen can be stopped and resumed after the detail
		// screen changes the word.
		ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class,
				shadowOf(game).getNextStartedActivity()).setup();
		settle();
		assertEquals("Bullseye!", text(controller.get(), "nomadMyInfoTodayCommentTextView"));
		controller.get().getWindow().getDecorView().findViewWithTag("nomadMyInfoGoMyDetailInfo").performClick();
		MyDetailInfoActivity detail = open(MyDetailInfoActivity.class, shadowOf(controller.get()).getNextStartedActivity());
		detail.getWindow().getDecorView().findViewWithTag("nomadMyInfoChangeTodayComment").performClick();
		((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("");
		confirm();
		// The test expects resuming the screen to reload the profile and show the no-word text.
		controller.pause().stop().restart().start().resume();
		settle();
		assertEquals("今日のひとことはまだありません", text(controller.get(), "nomadMyInfoTodayCommentTextView"));
	}

	@Test
	public void userInfoMessageOpensTheChatWithTheWholeNickname() throws Exception {
		long member = 778L;
		// A nickname with a space and an ampersand must reach the chat intent intact.
		nameMember(member, "ダーツ & Co");
		UserInfoActivity user = openUserInfo(member);
		user.getWindow().getDecorView().findViewWithTag("nomadMyInfoGameMessageButton").performClick();
		Intent chat = shadowOf(user).getNextStartedActivity();
		assertEquals("ixrorio.nomad.message.chatting", chat.getAction());
		assertEquals("ダーツ & Co", chat.getStringExtra("opponentnickname"));
	}

	@Test
	public void myDetailInfoDeletesTheProfilePhotoAndShowsTheDefaultPicture() throws Exception {
		MyDetailInfoActivity detail = openMyDetailInfo();

		View photo = detail.getWindow().getDecorView().findViewWithTag("nomadMyInfoMyPhotoView1");
		photo.performClick();
		// Tapping the photo opens a choice list whose second item deletes it.
		AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("写真を削除", choice.getListView().getAdapter().getItem(1).toString());
		choice.getListView().performItemClick(null, 1, 1);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("写真を削除しますか？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An idle runs the posted update that swaps in the default picture.
		shadowOf(Looper.getMainLooper()).idle();
		// The background must be created from the default profile drawable.
		assertEquals(detail.getResources().getIdentifier("nomad_profile_100_03", "drawable", detail.getPackageName()),
				shadowOf(photo.getBackground()).getCreatedFromResId());
	}

	private UserInfoActivity openUserInfo(long memberNo) throws Exception {
		// launchUserInfoPage starts an implicit intent, which open resolves and builds.
		assertTrue(mobileIxrorio.launchUserInfoPage(game, memberNo));
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.userinfo", started.getAction());
		return open(UserInfoActivity.class, started);
	}

	/** Another member names itself, as its game would. */
	private static void nameMember(long member, String nickname) throws Exception {
		ReqSetNickname rename = new ReqSetNickname();
		// makeHeader fills the header as for the signed-in member, and only memberNo is then
		// replaced so the server takes the rename as the other member's.
		NomadConnector.getInstance().makeHeader(rename.header);
		rename.header.memberNo = member;
		rename.nickname = nickname;
		NomadConnector.getInstance().syncCall(rename, new AnsSetNickname());
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void userInfoAddsAFriendAndBlocksAnotherMemberOnTheServer() throws Exception {
		UserInfoActivity screen = openUserInfo(777L);
		// Adding a friend asks for confirmation and then shows the friend text, with relation 1 on
		// the server.
		screen.addFriendButton.performClick();
		confirm();
		assertEquals("友達です", screen.addFriendButton.getText().toString());
		assertEquals(1, new UserInfoProvider().getUserInfo(GAME_NO, 777L).relationType);

		screen = openUserInfo(888L);
		// Blocking turns the button into unblock and leaves relation 2 on the server.
		screen.blacklistButton.performClick();
		confirm();
		assertEquals("ブロック解除", screen.blacklistButton.getText().toString());
		assertEquals(2, new UserInfoProvider().getUserInfo(GAME_NO, 888L).relationType);

		// unblocking takes the member off the server's block list again (taps within 600 ms of the last are ignored)
		screen.dialogClickTime = 0;
		screen.blacklistButton.performClick();
		confirm();
		assertEquals(0, new UserInfoProvider().getUserInfo(GAME_NO, 888L).relationType);
		// Removes the friend added above so later tests start without it.
		assertEquals(0, new FriendProvider().removeRelation((byte) 1, 777L));
	}

	@Test
	public void userInfoRemovesAFriend() throws Exception {
		assertEquals(0, new FriendProvider().addRelation((byte) 1, 777L));
		UserInfoActivity screen = openUserInfo(777L);
		assertEquals("友達です", screen.friendButton.getText().toString());
		// Removing a friend needs no dialog: the relation drops to 0 and the button offers to add
		// again.
		screen.friendButton.performClick();
		assertEquals(0, new UserInfoProvider().getUserInfo(GAME_NO, 777L).relationType);
		assertEquals("友達追加", screen.friendButton.getText().toString());
	}

	@Test
	public void userInfoAddsABlockedMemberAsAFriendAndLiftsTheBlock() throws Exception {
		assertEquals(0, new FriendProvider().addRelation((byte) 2, 999L));
		UserInfoActivity screen = openUserInfo(999L);
		// Adding a blocked member as a friend replaces the block with relation 1 and restores the
		// block button's original text.
		screen.friendButton.performClick();
		confirm();
		assertEquals(1, new UserInfoProvider().getUserInfo(GAME_NO, 999L).relationType);
		assertEquals(screen.blacklistButtonText, screen.blacklistButton.getText().toString());
		// the button now removes the friend, and no block is left behind
		screen.friendButton.performClick();
		assertEquals(0, new UserInfoProvider().getUserInfo(GAME_NO, 999L).relationType);
	}

	@Test
	public void userInfoOpensTheGameRankingsAndComparesTheAchievementsWithMine() throws Exception {
		UserInfoActivity screen = openUserInfo(777L);
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoGameRanking").performClick();
		// The ranking button passes the game number on.
		assertEquals(GAME_NO, shadowOf(screen).getNextStartedActivity().getIntExtra("gameNo", 0));

		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoChallenge").performClick();
		Intent compare = shadowOf(screen).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.challengecompare", compare.getAction());
		// The compare intent carries the viewed member as owner and the signed-in member as
		// opponent, both as strings.
		assertEquals("777", compare.getStringExtra("ownersno"));
		assertEquals(String.valueOf(mobileIxrorio.getMemberNo()), compare.getStringExtra("opponentsno"));
	}

	@Test
	public void userInfoOpensTheMembersRecentGamesAndRankingsComparedWithMine() throws Exception {
		new UserProfileProvider().changeMyNickName("Robin");
		// Opening one's own member number with a nickname set lets the compare screen show it.
		UserInfoActivity screen = openUserInfo(mobileIxrorio.getMemberNo());
		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoRecentGame").performClick();
		UserInstalledGameActivity games = open(UserInstalledGameActivity.class, shadowOf(screen).getNextStartedActivity());
		ListView list = (ListView) games.getWindow().getDecorView().findViewWithTag("nomadMyInfoGamePlayList");
		// Row 1 of the recent games list holds the title given to BasicGameDataImpl in SignedIn.
		assertEquals("S-DARTS", ((InstalledGame) list.getItemAtPosition(1)).getGameTitle());

		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoRankingCompare").performClick();
		UserGameRankingCompareActivity compare = open(UserGameRankingCompareActivity.class, shadowOf(screen).getNextStartedActivity());
		assertEquals("Robin", text(compare, "nomadMyInfoNickNameTextView"));
	}

	@Test
	public void selectCompareFriendChecksTheKeywordAndReturnsThePickedFriend() throws Exception {
		assertEquals(0, new FriendProvider().addRelation((byte) 1, 777L));
		// A whitelist select URI for this game, passed to show with the int argument 47.
		assertTrue(HSPUiLauncher.sharedLauncher().show(game, "HSPUI://selectuser.whitelist?gameno=" + GAME_NO, 47, false));
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.selectcomparefriend", started.getAction());
		SelectCompareFriendActivity screen = open(SelectCompareFriendActivity.class, started);

		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoSearchButton").performClick();
		// Searching with no keyword shows only the empty-keyword message.
		assertEquals(screen.emptyKeywordMessage, shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

		assertEquals(1, screen.friendAdapter.getCount());
		ListView list = (ListView) screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoIxrorioFriendList");
		// The single friend is clicked at list position 1, not 0.
		list.performItemClick(null, 1, 1);
		// The screen finishes with result code 301 and the picked member's number as a string.
		assertEquals(301, shadowOf(screen).getResultCode());
		assertEquals("777", shadowOf(screen).getResultIntent().getStringExtra("opponentsno"));
		assertEquals(0, new FriendProvider().removeRelation((byte) 1, 777L));
	}

	@Test
	public void userInfoOpensTheMembersDetailInfoAndItsPhoto() throws Exception {
		long member = 777L;
		nameMember(member, "Rival");
		UserInfoActivity user = openUserInfo(member);
		user.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoUserDetailInfo").performClick();
		Intent started = shadowOf(user).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.userdetailinfo", started.getAction());
		UserDetailInfoActivity screen = open(UserDetailInfoActivity.class, started);
		// The detail screen shows the nickname set through nameMember and the member number.
		assertEquals("Rival", text(screen, "nomadMyInfoNickNameTextView"));
		assertEquals(String.valueOf(member), text(screen, "nomadMyInfoDisplayMemberNoTextView"));

		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoMyPhotoView").performClick();
		started = shadowOf(screen).getNextStartedActivity();
		// Tapping the photo opens the image screen for that member, passed as the sno extra.
		assertEquals(String.valueOf(member), open(SaveUserProfileImageActivity.class, started).getIntent().getStringExtra("sno"));
	}

	@Test
	public void saveProfileImageSavesThePhotoToTheGalleryAndShowsNoneOnceDeleted() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 40 by 40 JPEG is uploaded as photo 1 of member 777; 200 is the success status the
		// calls return here.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		PhotoClientUtil photos = new PhotoClientUtil(game, 0);
		assertEquals(200, photos.uploadPhoto(game, 777L, 1, new ByteArrayInputStream(jpeg.toByteArray())));
		assertTrue(HSPUiLauncher.sharedLauncher().show(game, "HSPUI://imageview?gameno=" + GAME_NO + "&sno=777", false));
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals("ixrorio.nomad.myinfo.saveuserprofileimage", started.getAction());
		SaveUserProfileImageActivity screen = open(SaveUserProfileImageActivity.class, started);
		assertTrue(screen.photoView.getDrawable() instanceof BitmapDrawable);

		screen.getWindow().getDecorView().findViewWithTag("nomadMyInfoSaveImageButton").performClick();
		assertEquals("画像を保存しました。", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		// Saving inserts into the external images store, recorded by the content resolver's
		// shadow.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getUri());

		assertEquals(200, photos.deletePhoto(777L, 1));
		// After the photo is deleted, opening the same intent again shows no picture.
		assertNull(open(SaveUserProfileImageActivity.class, started).photoView.getDrawable());
	}

	@Test
	public void gameRecordInfoResetsTheDeviceSoTheNextLoginIsANewMember() throws Exception {
		long member = mobileIxrorio.getMemberNo();
		assertTrue(HSPUiLauncher.sharedLauncher().show(game, "HSPUI://myprofile.detail?gameno=" + GAME_NO, false));
		MyDetailInfoActivity detail = open(MyDetailInfoActivity.class, shadowOf(game).getNextStartedActivity());
		detail.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoAccountInfo").performClick();
		GameRecordInfoActivity record = open(GameRecordInfoActivity.class, shadowOf(detail).getNextStartedActivity());
		// The reset path runs GameRecordInfoActivity, then ResetDeviceInfoActivity with the member
		// number, then the confirm dialog.
		record.onInitGameRecordClick(null);
		Intent started = shadowOf(record).getNextStartedActivity();
		assertEquals(member, started.getLongExtra("userMemberNo", 0));
		ResetDeviceInfoActivity reset = open(ResetDeviceInfoActivity.class, started);
		reset.onInitGameRecordClick(null);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// After the reset the SDK is offline and both screens are finishing.
		assertEquals(UserState.ConnectState.OFFLINE, mobileIxrorio.getUserState().getConnectState());
		assertTrue(reset.isFinishing() && record.isFinishing());

		// A fresh initialize and login must yield a different member number than before the reset.
		assertTrue(mobileIxrorio.initialize(game));
		await("initializeRes");
		mobileIxrorio.login(game);
		await("onLogin");
		assertNotEquals(member, mobileIxrorio.getMemberNo());
	}
}
