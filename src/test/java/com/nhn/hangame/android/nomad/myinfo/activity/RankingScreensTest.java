package com.nhn.hangame.android.nomad.myinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.standin.StandInHttpServer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAchieved;
import com.ixrorio.nomad.connector.NomadConnector;
import com.nhn.hangame.android.nomad.myinfo.model.ChallengeRecord;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.api.LncState;
import jp.co.ixrorio.otqvzhs.TitleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ranking and achievement screens as the game opens them, over what the game posted to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RankingScreensTest {
	private ActivityController<TitleActivity> title;
	private HSPImpl hsp;

	@Before
	public void setUp() throws Exception {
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
}
