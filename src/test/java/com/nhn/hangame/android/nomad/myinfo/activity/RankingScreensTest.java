package com.nhn.hangame.android.nomad.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.nomad.connector.android.CallbackHandler;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.standin.StandInHttpServer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAchieved;
import com.ixrorio.nomad.connector.NomadConnector;
import com.nhn.hangame.android.nomad.myinfo.model.ChallengeRecord;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.api.LncState;
import jp.co.ixrorio.host.ShadowLocalActivityManager;
import jp.co.ixrorio.otqvzhs.TitleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The ranking and achievement screens as the game opens them, over what the game posted to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class RankingScreensTest {
	private ActivityController<TitleActivity> title;
	private HSPImpl hsp;
	private Object server;

	@Before
	public void setUp() throws Exception {
		// a game server that holds nothing yet (the stand-in lives as long as the test JVM)
		server = ReflectionHelpers.getField(ConnectionManager.getInstance(), "server");
		ReflectionHelpers.setField(ConnectionManager.getInstance(), "server", ReflectionHelpers.callConstructor(
				server.getClass(), ClassParameter.from(CallbackHandler.class, ConnectionManager.getInstance().getCallbackHandler())));
		StandInHttpServer.setLaunchingState(LncState.OK);
		StandInHttpServer.start();
		shadowOf(Robolectric.buildActivity(Activity.class).get().getPackageManager())
				.setNameForUid(Process.myUid(), "jp.co.ixrorio:" + Process.myUid());
		HSPImpl.createInstance(Robolectric.buildActivity(Activity.class).create().get());
		hsp = HSPImpl.getInstance();
		title = Robolectric.buildActivity(TitleActivity.class).setup();
		await(hsp::isOnline);
	}

	@After
	public void tearDown() {
		hsp.onDestroy(title.get());
		StandInHttpServer.stop();
		new SilosConnectorApi(title.get(), 0, MHGContainer.getInstance().getUdid()).resetDevice(title.get());
		ReflectionHelpers.setField(ConnectionManager.getInstance(), "server", server);
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen that the last startActivity asked for, created and resumed. */
	private <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, String tag) {
		return ((TextView) activity.getWindow().getDecorView().findViewWithTag(tag)).getText().toString();
	}

	private String achieveId(int no) {
		return String.format("%05d_%05d", hsp.getConfig().getGameNo(), no);
	}

	@Test
	public void achievementsShowTheOnesUnlockedAndCompareWithAnotherMember() throws Exception {
		hsp.execUnlockAchievement(1);
		hsp.execUnlockAchievement(2);
		await(() -> {
			jp.co.ixrorio.hsp.api.Future<java.util.List<Boolean>> f = hsp.checkAchieveList(title.get(), 0L, achieveId(1), achieveId(2));
			for (int i = 0; i < 100 && !f.isDone(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				sleep();
			}
			return Arrays.asList(true, true).equals(f.get());
		});
		long other = hsp.getMemberNo() + 1;
		ReqSetAchieved unlock = new ReqSetAchieved();
		NomadConnector.getInstance().makeHeader(unlock.header);
		unlock.header.memberNo = other;
		unlock.gameNo = hsp.getConfig().getGameNo();
		unlock.achieveId = achieveId(2);
		NomadConnector.getInstance().syncCall(unlock, new AnsSetAchieved());

		hsp.launchAchievementsPage(title.get());
		await(() -> shadowOf(title.get()).peekNextStartedActivity() != null);
		ChallengeActivity challenge = started(title.get(), ChallengeActivity.class);
		ListView list = (ListView) challenge.getWindow().getDecorView().findViewWithTag("nomadMyInfoChallengeRecordList");
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("2点", text(challenge, "nomadMyInfoChallengeScoreTextView"));
		assertEquals(achieveId(1), ((ChallengeRecord) list.getAdapter().getItem(0)).getTitle());

		// the compare button, then a friend picked for the comparison
		challenge.getWindow().getDecorView().findViewWithTag("nomadTopbarCompare").performClick();
		Intent picked = new Intent().putExtra("opponentsno", String.valueOf(other)).putExtra("opponentnickname", "Rival");
		shadowOf(challenge).receiveResult(shadowOf(challenge).getNextStartedActivity(), 301, picked);
		ChallengeCompareActivity compare = started(challenge, ChallengeCompareActivity.class);
		ListView rows = (ListView) compare.getWindow().getDecorView().findViewWithTag("nomadMyInfoChallengeCompareRecordList");
		await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("2点", "1点", "Rival"), Arrays.asList(text(compare, "nomadMyInfoChallengeTotalScoreTextView"),
				text(compare, "nomadMyInfoCompareScoreTextView"), text(compare, "nomadMyInfoNickNameTextView")));
		ChallengeRecord first = (ChallengeRecord) rows.getAdapter().getItem(1);
		assertTrue(first.getChallengeImageUrl().endsWith("_on.png") && first.getCompareChallengeImageUrl().endsWith("_off.png"));
	}

	@Test
	public void rankingsShowTheGamesScoresPerFactorAndOpenTheirPeriods() throws Exception {
		hsp.launchRankingsPage(title.get());
		await(() -> shadowOf(title.get()).peekNextStartedActivity() != null);
		GameRankingActivity empty = started(title.get(), GameRankingActivity.class);
		View noRanking = empty.getWindow().getDecorView().findViewWithTag("nomadMyInfoNoRecentPlayLayout");
		await(() -> noRanking.getVisibility() == View.VISIBLE);
		assertEquals("ランキングがありません", text(empty, "nomadMyInfoNoRecentPlayText"));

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
		if (!((TextView) row.findViewWithTag("nomadMyInfoGameRankingTitle")).getText().toString().endsWith(" 3")) {
			row = list.getChildAt(1);
		}
		assertEquals("512", ((TextView) row.findViewWithTag("nomadMyInfoGameRankingScore")).getText().toString());

		row.findViewWithTag("nomadMyInfoGoTotalRanking").performClick();
		Intent frame = shadowOf(rankings).getNextStartedActivity();
		assertEquals(RankingFrameActivity.class.getName(), frame.getComponent().getClassName());
		assertEquals(3, frame.getIntExtra("rankingFactor", -1));
		assertEquals("DWMT", new String(frame.getByteArrayExtra("rankingPeriods")));
	}
}
