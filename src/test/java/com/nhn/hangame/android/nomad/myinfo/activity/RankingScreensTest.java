/*
 * Robolectric tests that drive the game's ranking and achievement screens end to end against
 * StandInHttpServer and a freshly built ConnectionManager server object. setUp swaps that object
 * in, starts the HTTP server, creates HSPImpl and a TitleActivity, and waits until HSP is online;
 * tearDown undoes these steps in reverse. Each test posts scores, achievements or friends, either
 * through hsp or through NomadConnector.syncCall with another member's number in the header, then
 * opens a page. It takes the started intent with started() and polls the asynchronous UI with
 * await. The fields title, hsp and server carry state from setUp through the test to tearDown.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.nomad.connector.android.CallbackHandler;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.standin.StandInHttpServer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetRankingScore;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetRankingScore;
import com.ixrorio.nomad.connector.NomadConnector;
import com.nhn.hangame.android.nomad.myinfo.model.ChallengeRecord;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.api.LncState;
import jp.co.ixrorio.host.ShadowLocalActivityManager;
import jp.co.ixrorio.host.SharedUserId;
import jp.co.ixrorio.otqvzhs.TitleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The ranking and achievement screens as the game opens them, over what the game posted to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class RankingScreensTest {
	/**
	 * Built in setUp; its activity is the origin of every page launch and is handed to
	 * hsp.onDestroy in tearDown.
	 */
	private ActivityController<TitleActivity> title;
	private HSPImpl hsp;
	/**
	 * The ConnectionManager's original "server" object, kept so tearDown can put it back after
	 * setUp replaces it.
	 */
	private Object server;

	@Before
	public void setUp() throws Exception {
		// a game server that holds nothing yet (the stand-in lives as long as the test JVM)
		server = ReflectionHelpers.getField(ConnectionManager.getInstance(), "server");
		// A new instance of the same class is made through its CallbackHandler constructor with
		// the manager's own handler, so it answers requests the same way as the one it replaces.
		ReflectionHelpers.setField(ConnectionManager.getInstance(), "server", ReflectionHelpers.callConstructor(
				server.getClass(), ClassParameter.from(CallbackHandler.class, ConnectionManager.getInstance().getCallbackHandler())));
		// Set before start() and before HSPImpl exists, so the launching state is in place for
		// every request HSP makes below.
		StandInHttpServer.setLaunchingState(LncState.OK);
		StandInHttpServer.start();
		SharedUserId.install();
		// HSP is created against a plain Activity, separate from the TitleActivity below;
		// getInstance only returns it after this call.
		HSPImpl.createInstance(Robolectric.buildActivity(Activity.class).create().get());
		hsp = HSPImpl.getInstance();
		title = Robolectric.buildActivity(TitleActivity.class).setup();
		// Every test assumes an online session, so setUp fails here if HSP does not come online
		// within the await limit.
		await(hsp::isOnline);
	}

	@After
	public void tearDown() {
		// Teardown order: destroy HSP, stop the HTTP server, reset the device for MHGContainer's
		// udid, then restore the original server object.
		hsp.onDestroy(title.get());
		StandInHttpServer.stop();
		new SilosConnectorApi(title.get(), 0, MHGContainer.getInstance().getUdid()).resetDevice(title.get());
		ReflectionHelpers.setField(ConnectionManager.getInstance(), "server", server);
	}

	/**
	 * Polls up to 500 times, draining the main looper and then sleeping 20 ms each time, so it
	 * gives up after about 10 seconds. The final assertTrue evaluates the condition once more and
	 * fails the test if it is still false. The supplier runs on every pass, so a supplier that
	 * sends a request sends it again each time.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Wraps InterruptedException as AssertionError so it can be used inside BooleanSupplier
	 * lambdas, which cannot throw checked exceptions.
	 */
	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen that the last startActivity asked for, created and resumed. */
	private <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, which is why callers wait with
		// peekNextStartedActivity before calling this.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Resolving through the package manager checks the screen the intent really opens, even if
		// it names no component.
		assertEquals(type.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
		// The same intent is passed on so its extras reach the new screen; setup() runs it through
		// create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, String tag) {
		// Views are found by tag, not id; a missing tag or a non-TextView fails the test with an
		// exception.
		return ((TextView) activity.getWindow().getDecorView().findViewWithTag(tag)).getText().toString();
	}

	private String achieveId(int no) {
		// Example: game number 123 and no 2 give "00123_00002", each part zero-padded to five
		// digits.
		return String.format("%05d_%05d", hsp.getConfig().getGameNo(), no);
	}

	/** The colour in the middle of the picture an image view shows. */
	private static int middle(ImageView view) {
		// Callers wait until the drawable is a BitmapDrawable, since this cast fails before an
		// image has loaded.
		android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	@Test
	public void achievementsShowTheOnesUnlockedAndCompareWithAnotherMember() throws Exception {
		// one after the other, so that the server lists them in this order
		for (int no = 1; no <= 2; no++) {
			String id = achieveId(no);
			hsp.execUnlockAchievement(no);
			// Each pass of await sends a fresh checkAchieveList request and gives it up to 100
			// idle-and-sleep rounds, about 2 seconds, to complete. The unlock only counts once the
			// server answers [true].
			await(() -> {
				jp.co.ixrorio.hsp.api.Future<java.util.List<Boolean>> f = hsp.checkAchieveList(title.get(), 0L, id);
				for (int i = 0; i < 100 && !f.isDone(); i++) {
					shadowOf(Looper.getMainLooper()).idle();
					sleep();
				}
				return Arrays.asList(true).equals(f.get());
			});
		}
		// A member number other than the player's own, used as the rival.
		long other = hsp.getMemberNo() + 1;
		// The header is filled from the player's own session and then given the rival's member
		// number, so the server records achievement 2 for the rival only.
		ReqSetAchieved unlock = new ReqSetAchieved();
		NomadConnector.getInstance().makeHeader(unlock.header);
		unlock.header.memberNo = other;
		unlock.gameNo = hsp.getConfig().getGameNo();
		unlock.achieveId = achieveId(2);
		NomadConnector.getInstance().syncCall(unlock, new AnsSetAchieved());

		hsp.launchAchievementsPage(title.get());
		// The page opens asynchronously; peek leaves the intent in place for started() to consume.
		await(() -> shadowOf(title.get()).peekNextStartedActivity() != null);
		ChallengeActivity challenge = started(title.get(), ChallengeActivity.class);
		ListView list = (ListView) challenge.getWindow().getDecorView().findViewWithTag("nomadMyInfoChallengeRecordList");
		// Two rows for the two achievements unlocked; the score text shows their count as "2点".
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("2点", text(challenge, "nomadMyInfoChallengeScoreTextView"));
		// Achievement 1 comes first because it was unlocked first.
		assertEquals(achieveId(1), ((ChallengeRecord) list.getAdapter().getItem(0)).getTitle());

		// the compare button, then a friend picked for the comparison
		challenge.getWindow().getDecorView().findViewWithTag("nomadTopbarCompare").performClick();
		// The result a friend picker would return under request code 301: the rival's member
		// number as a string and a nickname.
		Intent picked = new Intent().putExtra("opponentsno", String.valueOf(other)).putExtra("opponentnickname", "Rival");
		// Delivered against the intent the compare button started, so the screen handles it as
		// that request's result.
		shadowOf(challenge).receiveResult(shadowOf(challenge).getNextStartedActivity(), 301, picked);
		ChallengeCompareActivity compare = started(challenge, ChallengeCompareActivity.class);
		ListView rows = (ListView) compare.getWindow().getDecorView().findViewWithTag("nomadMyInfoChallengeCompareRecordList");
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		// The player has 2, the rival 1 (achievement 2 only), and the nickname comes from the
		// picked extra.
		assertEquals(Arrays.asList("2点", "1点", "Rival"), Arrays.asList(text(compare, "nomadMyInfoChallengeTotalScoreTextView"),
				text(compare, "nomadMyInfoCompareScoreTextView"), text(compare, "nomadMyInfoNickNameTextView")));
		ChallengeRecord first = (ChallengeRecord) rows.getAdapter().getItem(1);
		// The test reads achievement 1 at index 1: unlocked by the player ("_on") and not by the
		// rival ("_off").
		assertTrue(first.getChallengeImageUrl().endsWith("_on.png") && first.getCompareChallengeImageUrl().endsWith("_off.png"));

		// the image host's pictures tell the unlocked achievement from the one not unlocked
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		ImageView mine = (ImageView) rows.getChildAt(1).findViewWithTag("nomadMyInfoGameIconImage");
		ImageView theirs = (ImageView) rows.getChildAt(1).findViewWithTag("nomadMyInfoCompareGameIconImage");
		// Both icons load asynchronously from their URLs, so the wait lasts until both are decoded
		// bitmaps.
		await(() -> mine.getDrawable() instanceof BitmapDrawable && theirs.getDrawable() instanceof BitmapDrawable);
		assertNotEquals(middle(mine), middle(theirs));
	}

	@Test
	public void rankingsShowTheGamesScoresPerFactorAndOpenTheirPeriods() throws Exception {
		// Before any score is posted, the page shows the no-ranking layout and its text.
		hsp.launchRankingsPage(title.get());
		await(() -> shadowOf(title.get()).peekNextStartedActivity() != null);
		GameRankingActivity empty = started(title.get(), GameRankingActivity.class);
		View noRanking = empty.getWindow().getDecorView().findViewWithTag("nomadMyInfoNoRecentPlayLayout");
		await(() -> noRanking.getVisibility() == View.VISIBLE);
		assertEquals("ランキングがありません", text(empty, "nomadMyInfoNoRecentPlayText"));

		// Scores for factors 3 and 5 give two rows.
		hsp.execPostRankingScore(3, 512.0);
		hsp.execPostRankingScore(5, 7.0);
		hsp.launchRankingsPage(title.get());
		await(() -> shadowOf(title.get()).peekNextStartedActivity() != null);
		GameRankingActivity rankings = started(title.get(), GameRankingActivity.class);
		ListView list = (ListView) rankings.getWindow().getDecorView().findViewWithTag("nomadMyInfoGameRankingRecordList");
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(0);
		// Row order is not fixed, so the row whose title ends in " 3" is picked.
		if (!((TextView) row.findViewWithTag("nomadMyInfoGameRankingTitle")).getText().toString().endsWith(" 3")) {
			row = list.getChildAt(1);
		}
		// A score of 512.0 is shown without its fraction.
		assertEquals("512", ((TextView) row.findViewWithTag("nomadMyInfoGameRankingScore")).getText().toString());

		// The total ranking button starts the frame screen with the row's factor and the periods
		// as a byte array.
		row.findViewWithTag("nomadMyInfoGoTotalRanking").performClick();
		Intent frame = shadowOf(rankings).getNextStartedActivity();
		assertEquals(RankingFrameActivity.class.getName(), frame.getComponent().getClassName());
		assertEquals(3, frame.getIntExtra("rankingFactor", -1));
		assertEquals("DWMT", new String(frame.getByteArrayExtra("rankingPeriods")));
	}

	/** Another member posts a score, as that member's game would. */
	private void post(long member, int factor, double score) throws Exception {
		ReqSetRankingScore req = new ReqSetRankingScore();
		NomadConnector.getInstance().makeHeader(req.header);
		req.header.memberNo = member;
		req.gameNo = hsp.getConfig().getGameNo();
		req.rankingFactor = factor;
		req.rankingScore = score;
		NomadConnector.getInstance().syncCall(req, new AnsSetRankingScore());
	}

	/** The game's ranking list with its rows laid out. */
	private ListView rankingList() throws Exception {
		hsp.launchRankingsPage(title.get());
		await(() -> shadowOf(title.get()).peekNextStartedActivity() != null);
		GameRankingActivity rankings = started(title.get(), GameRankingActivity.class);
		ListView list = (ListView) rankings.getWindow().getDecorView().findViewWithTag("nomadMyInfoGameRankingRecordList");
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** The friends ranking of the first row of the game's ranking list, as its total ranking button opens it. */
	private RankingFrameActivity rankingFrame() throws Exception {
		ListView games = rankingList();
		games.measure(0, 0);
		games.layout(0, 0, 480, 800);
		games.getChildAt(0).findViewWithTag("nomadMyInfoGoTotalRanking").performClick();
		return Robolectric.buildActivity(RankingFrameActivity.class,
				shadowOf((Activity) games.getContext()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void friendsRankingPagesByMoreAndItsRowMenuBlocks() throws Exception {
		// The player scores 55 and friends 1 to 26 score i*10, 10 to 260. The 21 friends from 60
		// to 260 rank above the player, giving "22位", and 27 members are ranked in all.
		hsp.execPostRankingScore(3, 55.0);
		ReqAddInRelationList befriend = new ReqAddInRelationList();
		NomadConnector.getInstance().makeHeader(befriend.header);
		// Relation type 1 is set here; blocking is later checked as relation type 2.
		befriend.relationType = 1;
		for (int i = 1; i <= 26; i++) {
			post(hsp.getMemberNo() + i, 3, i * 10);
			befriend.memberNoList.add(hsp.getMemberNo() + i);
		}
		befriend.memberNoList.add(hsp.getMemberNo() + 27); // a friend without a score has no rank
		NomadConnector.getInstance().syncCall(befriend, new AnsAddInRelationList());

		// The frame hosts the friends ranking as the current activity of its LocalActivityManager.
		RankingFriendActivity ranking = (RankingFriendActivity) rankingFrame().getLocalActivityManager().getCurrentActivity();
		await(() -> ranking.mAdapter != null);
		assertEquals("22位  ", ranking.rankingValueText.getText().toString());
		assertEquals(25, ranking.mAdapter.getCount());
		// The top row is friend 26 with 260.
		assertEquals(Arrays.asList(1, 260.0), Arrays.asList(ranking.mItemList.get(0).getRanking(), ranking.mItemList.get(0).getScore()));

		// The first page holds 25 rows; "more" loads the remaining two, the last being friend 1
		// with 10 at rank 27, and then the footer is removed.
		ranking.showMoreButtonLayout.performClick();
		await(() -> ranking.mItemList.size() == 27);
		RankingUser last = ranking.mItemList.get(26);
		assertEquals(Arrays.asList(27, hsp.getMemberNo() + 1), Arrays.asList(last.getRanking(), last.getMemberNo()));
		assertEquals(0, ranking.listView.getFooterViewsCount());

		// long press on the top row: profile, add, message, block; block asks, then blocks
		ranking.listView.getOnItemLongClickListener().onItemLongClick(ranking.listView, null, 1, 0);
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList(ranking.profileMenuText, ranking.addFriendMenuText, ranking.messageMenuText, ranking.blockMenuText).toString(),
				Arrays.asList(menu.getItems()).toString());
		// Item 3 is block; its confirmation dialog must be accepted before the relation changes.
		menu.clickOnItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// getRelationType throws checked exceptions, so they are rethrown as AssertionError inside
		// the lambda.
		UserProfileProvider profiles = new UserProfileProvider();
		await(() -> {
			try {
				return profiles.getRelationType(hsp.getMemberNo() + 26, hsp.getConfig().getGameNo()) == 2;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void periodTabsSwitchTheFriendsRanking() throws Exception {
		hsp.execPostRankingScore(3, 55.0);
		RankingFrameActivity frame = rankingFrame();
		ViewGroup tabs = (ViewGroup) frame.getWindow().getDecorView().findViewWithTag("nomadMyInfoRankingNavigationFriend");
		ViewGroup content = (ViewGroup) frame.getWindow().getDecorView().findViewWithTag("nomadMyInfoValueView");
		// Tab 2 opens period 'M' and tab 0 opens period 'D'. Each click puts the new activity's
		// decor view into the content view, and the player, alone with 55, ranks first in both.
		for (int tab : new int[] { 2, 0 }) {
			tabs.getChildAt(tab).performClick();
			RankingFriendActivity ranking = (RankingFriendActivity) frame.getLocalActivityManager().getCurrentActivity();
			await(() -> ranking.mAdapter != null);
			assertEquals(ranking.getWindow().getDecorView(), content.getChildAt(0));
			assertEquals("DWMT".charAt(tab), ranking.getIntent().getByteExtra("rankingPeriod", (byte) 0));
			assertEquals("1位  ", ranking.rankingValueText.getText().toString());
		}
	}

	@Test
	public void compareShowsTheRankingsWhereEitherMemberScored() throws Exception {
		// The player scores on factors 3 and 5, the rival on 3, and a third member on 9 only.
		long other = hsp.getMemberNo() + 1;
		hsp.execPostRankingScore(3, 512.0);
		hsp.execPostRankingScore(5, 7.0);
		post(other, 3, 600.0);
		post(other + 1, 9, 1.0);
		ListView list = rankingList();
		GameRankingActivity rankings = (GameRankingActivity) list.getContext();
		rankings.getWindow().getDecorView().findViewWithTag("nomadTopbarCompare").performClick();
		shadowOf(rankings).receiveResult(shadowOf(rankings).getNextStartedActivity(), 301,
				new Intent().putExtra("opponentsno", String.valueOf(other)));
		GameRankingCompareActivity compare = started(rankings, GameRankingCompareActivity.class);
		ListView rows = (ListView) compare.getWindow().getDecorView().findViewWithTag("nomadMyInfoGameRankingRecordList");
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
		java.util.List<String> shown = new java.util.ArrayList<String>();
		// Only GameRanking items are collected and sorted, since row order is not fixed. Factor 5
		// has no rival score and factor 9 is left out because neither compared member scored on
		// it.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof GameRanking) {
				GameRanking r = (GameRanking) item;
				shown.add(r.getRankingFactor() + ":" + r.getScore() + "/" + r.getCompareScore());
			}
		}
		java.util.Collections.sort(shown);
		assertEquals(Arrays.asList("3:512/600", "5:7/"), shown);
	}
}
