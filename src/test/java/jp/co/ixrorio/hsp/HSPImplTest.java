package jp.co.ixrorio.hsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.MobileIxrorioNomad;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.response.RankingScoreList;
import com.ixrorio.hsp.standin.StandInHttpServer;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.nhn.android.nomad.message.activity.CommonActivity;
import com.nhn.hangame.android.nomad.friends.activity.FriendsListActivity;
import com.nhn.hangame.android.nomad.gameplus.activity.GamePlusActivity;
import com.nhn.hangame.android.nomad.myinfo.activity.GameRecordInfoActivity;
import com.nhn.hangame.android.nomad.myinfo.activity.MyDetailInfoActivity;
import com.nhn.hangame.android.nomad.myinfo.activity.MyInfoActivity;
import com.nhn.hangame.android.nomad.myinfo.activity.ResetDeviceInfoActivity;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.host.SharedUserId;
import jp.co.ixrorio.hsp.api.Future;
import jp.co.ixrorio.hsp.api.LncState;
import jp.co.ixrorio.hsp.impl.DefaultHSPj;
import jp.co.ixrorio.lib.R;
import jp.co.ixrorio.otqvzhs.MenuActivity;
import jp.co.ixrorio.otqvzhs.TitleActivity;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The HSP jobs as the game runs them (the title screen resumes HSPImpl; the result screen posts
 * points and scores), with the stand-in servers on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class HSPImplTest {
	/**
	 * Both are set by launch and used by tearDown, so every test has to call launch or
	 * launchOnline.
	 */
	private ActivityController<TitleActivity> title;
	private HSPImpl hsp;

	@Before
	public void setUp() throws Exception {
		// OK unless a test sets another code before it launches.
		StandInHttpServer.setLaunchingState(LncState.OK);
		StandInHttpServer.start();
		SharedUserId.install();
	}

	@After
	public void tearDown() {
		// onDestroy is given the title activity of the last launch.
		hsp.onDestroy(title.get());
		StandInHttpServer.stop();
		// the next test starts with a device that has no member yet
		silos().resetDevice(title.get());
	}

	/** The game's start: StartActivity makes the HSP instance, the title screen resumes it. */
	private void launch() {
		// The instance is made from a bare activity, then read back through the singleton getter
		// before the title screen is set up.
		HSPImpl.createInstance(Robolectric.buildActivity(Activity.class).create().get());
		hsp = HSPImpl.getInstance();
		title = Robolectric.buildActivity(TitleActivity.class).setup();
	}

	private void launchOnline() throws Exception {
		launch();
		// Being online is not enough: it also waits until the game data's SNo holds the member
		// number.
		await(() -> hsp.isOnline() && DartsGameData.getInstance().SNo == hsp.getMemberNo());
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of idling the main looper and sleeping 20 ms, about 10 seconds, then
		// the assert, so a condition that never holds fails instead of hanging.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static <V> V get(Future<V> future) throws InterruptedException {
		// get is called only once isDone is true.
		await(future::isDone);
		return future.get();
	}

	private String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// null when no dialog has been shown or the latest one is closed, so an await on the
		// message keeps polling.
		return (dialog == null || !dialog.isShowing()) ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private SilosConnectorApi silos() {
		// A connector on the title activity with the container's UDID, used to read the device's
		// login data and to reset the device.
		return new SilosConnectorApi(title.get(), 0, MHGContainer.getInstance().getUdid());
	}

	@Test
	public void eachLaunchingStateShowsItsDialog() throws Exception {
		// Codes and messages pair up by index, e.g. "04" expects the hg maintenance message and
		// "99" the unknown-code one.
		String[] codes = { "01", "02", "03", "04", "08", "10", "91", "92", "99" };
		int[] messages = { R.string.dialog_message_no_data, R.string.dialog_message_need_update,
				R.string.dialog_message_update_available, R.string.dialog_message_maintenance_hg,
				R.string.dialog_message_maintenance_darts, R.string.dialog_message_maintenance_hsp,
				R.string.dialog_message_device_denied_dd, R.string.dialog_message_device_denied_dna,
				R.string.dialog_message_unknown_code };
		for (int i = 0; i < codes.length; i++) {
			StandInHttpServer.setLaunchingState(codes[i]);
			launch();
			String expected = title.get().getString(messages[i]);
			await(() -> expected.equals(dialogMessage()));
			assertFalse(codes[i], hsp.isOnline());
			// Each code gets a fresh launch; its instance is destroyed before the next one is
			// made.
			hsp.onDestroy(title.get());
		}
	}

	@Test
	public void loginGoesOnlineAsTheDevicesMember() throws Exception {
		launchOnline();
		// Member number and ticket must match what the device's login data holds.
		assertEquals(silos().getLoginMemberInfo().memberNo_, hsp.getMemberNo());
		assertEquals(new String(silos().getSessionAuthData()), hsp.getTicket());
	}

	@Test
	public void resumeFetchesNicknameAndPhoto() throws Exception {
		launchOnline();
		new UserProfileProvider().getSetNickname("DartsTaro");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpPost upload = new HttpPost("http://gameportal.example/photo/hsp1_1/profiles/" + hsp.getMemberNo() + "/slots/1/photo");
		upload.setEntity(new ByteArrayEntity(png.toByteArray()));
		new DefaultHttpClient().execute(upload);

		hsp.startHspResume();
		await(() -> "DartsTaro".equals(hsp.mNickName) && hsp.mIcon != null && hsp.mIcon.getWidth() == 3);
	}

	@Test
	public void gspUpdateAddsThePointsOfTheGame() throws Exception {
		launchOnline();
		// 30 chips and 1500 exp: the test expects class 2 and the header's chip text "30"; adding
		// 5 more chips brings the total to 35.
		hsp.gspUpdate(30, 1500);
		TextView headerChips = title.get().findViewById(jp.co.ixrorio.hgheader.R.id.ixrorioHead_result_chip_text);
		await(() -> hsp.gspExp == 1500 && hsp.gspClass == 2 && "30".equals(headerChips.getText().toString()));
		hsp.gspUpdate(5, 0);
		await(() -> hsp.gspChip == 35);
	}

	@Test
	public void rankingScoreIsPosted() throws Exception {
		launchOnline();
		// Score 512.0 posted under 3; the TOTAL list read with the same 3 is polled until it holds
		// just that score.
		hsp.execPostRankingScore(3, 512.0);
		await(() -> {
			try {
				List<RankingScoreList.RankingScore> scores = get(hsp.getRankingScoreList(title.get(), 0L,
						MobileIxrorioNomad.RankingPeriod.TOTAL, 3));
				return scores != null && scores.size() == 1 && scores.get(0).score == 512.0;
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void wonGameUnlocksItsAchievement() throws Exception {
		launchOnline();
		// One win recorded for countup4r: achievement ids are the game number, "_0000" and a
		// digit, and the test expects the first unlocked, the second not, and the unlock text in
		// the header notice.
		GameRecord.getInstance().updateValue(1, "countup4r_wincount");
		hsp.updateAchiveList();
		String id = hsp.getConfig().getGameNo() + "_0000";
		await(() -> {
			try {
				return Arrays.asList(true, false).equals(get(hsp.checkAchieveList(title.get(), 0L, id + "1", id + "2")));
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		TextView headerNotice = title.get().findViewById(jp.co.ixrorio.hgheader.R.id.ixrorioHead_notice_text);
		String achievement = title.get().getString(jp.co.ixrorio.otqvzhs.R.string.unlock_achievement_1);
		await(() -> headerNotice.getText().toString().contains(achievement));
	}

	@Test
	public void heartbeatReachesTheStatsServer() throws Exception {
		launchOnline();
		await(() -> StandInHttpServer.heartbeatCount(hsp.getMemberNo()) > 0);
	}

	@Test
	public void suspendsAfterFiveMinutesInBackgroundAndResumes() throws Exception {
		launchOnline();
		// The clock is moved 300000 ms, five minutes, while paused; the suspender task is read
		// from DefaultHSPj's private field and run by hand instead of waiting for a timer.
		title.pause();
		ShadowSystemClock.advanceBy(Duration.ofMillis(300000));
		// the suspend timer's task, now due
		Field suspender = DefaultHSPj.class.getDeclaredField("suspender");
		suspender.setAccessible(true);
		((Runnable) suspender.get(hsp)).run();
		assertEquals(UserState.ConnectState.SUSPENDED, hsp.getConnectState());
		// Resuming the title screen has to bring the connection back online.
		title.resume();
		await(hsp::isOnline);
	}

	@Test
	public void offlinePointsAreSentAfterTheNextLogin() throws Exception {
		// With the servers down the launch ends in the network error dialog; the points of
		// gspUpdate(10, 200) are kept offline and added after the next login, so 10 + 5 chips give
		// 15 and exp stays 200.
		StandInHttpServer.stop();
		launch();
		String expected = title.get().getString(R.string.dialog_message_network_error);
		await(() -> expected.equals(dialogMessage()));
		assertFalse(hsp.isOnline());
		hsp.gspUpdate(10, 200);
		hsp.onDestroy(title.get());

		StandInHttpServer.start();
		launchOnline();
		hsp.gspUpdate(5, 0);
		await(() -> hsp.gspChip == 15 && hsp.gspExp == 200);
	}

	@Test
	public void pointsOfAnUpdateTheServerDidNotAnswerAreKeptOffline() throws Exception {
		launchOnline();
		StandInHttpServer.stop();
		hsp.gspUpdate(10, 200);
		// The update is sent with the servers down; once addChip reads 0 the servers come back and
		// the next update must bring chips to 15 and exp to 200.
		await(() -> hsp.addChip == 0);
		StandInHttpServer.start();
		hsp.gspUpdate(5, 0);
		await(() -> hsp.gspChip == 15 && hsp.gspExp == 200);
	}

	/** The screen that the given one started, once its loading is done. */
	private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		// Checks the class that the next started intent resolves to, sets up that screen with the
		// intent, then idles 50 rounds of 20 ms, about a second, for its loading.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.resolveActivity(from.getPackageManager()).getClassName());
		T screen = Robolectric.buildActivity(type, started).setup().get();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return screen;
	}

	@Test
	public void deviceResetOnTheResetScreenWipesLocalDataAndGoesBackToTheTitle() throws Exception {
		launchOnline();
		GameRecord.getInstance().updateValue(3, "cricket_wincount");
		// The menu gets window focus and 500 ms of idling before its battle score button handler
		// is called.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup().windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		menu.get().onClickBattleScore();
		MyInfoActivity info = next(menu.get(), MyInfoActivity.class);
		// My info leads to detail, detail to the game record, the record to the reset screen, each
		// opened through next.
		info.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoMyDetailInfo").performClick();
		MyDetailInfoActivity detail = next(info, MyDetailInfoActivity.class);
		detail.getWindow().getDecorView().findViewWithTag("nomadMyInfoGoAccountInfo").performClick();
		GameRecordInfoActivity record = next(detail, GameRecordInfoActivity.class);
		record.onInitGameRecordClick(null);
		ResetDeviceInfoActivity reset = next(record, ResetDeviceInfoActivity.class);
		reset.onInitGameRecordClick(null);
		// Confirming the reset: the test expects an intent with next_activity "title" from the
		// menu, the reset, record and menu screens finishing, and the cricket win count back at 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		await(() -> shadowOf(menu.get()).peekNextStartedActivity() != null);
		assertEquals("title", shadowOf(menu.get()).getNextStartedActivity().getStringExtra("next_activity"));
		assertTrue(reset.isFinishing() && record.isFinishing() && menu.get().isFinishing());
		assertEquals(0, GameRecord.getInstance().getValueForKey("cricket_wincount"), 0);
		// The title screen is set up again, and isRestart must then be false.
		title = Robolectric.buildActivity(TitleActivity.class).setup();
		assertFalse(hsp.isRestart);
	}

	@Test
	public void gamePortalListsThePortalsGamesAndItsBarLeadsToFriendsMessagesAndMyInfo() throws Exception {
		launchOnline();
		title.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The portal button leads to a list with one game; the bar then goes from plus (item 4
		// shown selected) to friends, from friends (2) to messages, from messages (3) to my info,
		// and my info (1) taps item 4.
		title.get().findViewById(jp.co.ixrorio.otqvzhs.R.id.btn_ixrorio).performClick();
		GamePlusActivity plus = next(title.get(), GamePlusActivity.class);
		ListView games = (ListView) plus.getWindow().getDecorView().findViewWithTag("nomadGamePlusList");
		await(() -> games.getAdapter() != null);
		assertEquals(1, games.getAdapter().getCount());
		assertEquals("S-DARTS", games.getAdapter().getItem(0));

		FriendsListActivity friends = next(tapBar(plus, 4, 2), FriendsListActivity.class);
		CommonActivity messages = next(tapBar(friends, 2, 3), CommonActivity.class);
		tapBar(next(tapBar(messages, 3, 1), MyInfoActivity.class), 1, 4);
	}

	/** Taps an item of the screen's navigation bar, which shows the screen's own item selected, in its colour. */
	private static Activity tapBar(Activity screen, int selected, int item) {
		// Items are tagged nomadGnb1 to nomadGnb4; only the selected one is selected and coloured
		// 0xFFFF9900, the rest white. The screen itself is returned so that next can read what the
		// tap started.
		View bar = screen.getWindow().getDecorView().findViewWithTag("nomadGnb");
		for (int i = 1; i <= 4; i++) {
			TextView text = bar.findViewWithTag("nomadGnb" + i);
			assertEquals(i == selected, text.isSelected());
			assertEquals(i == selected ? 0xFFFF9900 : Color.WHITE, text.getCurrentTextColor());
		}
		bar.findViewWithTag("nomadGnb" + item).performClick();
		return screen;
	}

	@Test
	public void logoutWipesLocalData() throws Exception {
		launchOnline();
		GameRecord.getInstance().updateValue(3, "cricket_wincount");
		// A cricket win count of 3 is expected back at 0 right after beforeLogout returns.
		hsp.beforeLogout();
		assertEquals(0, GameRecord.getInstance().getValueForKey("cricket_wincount"), 0);
	}
}
