package jp.co.ixrorio.hsp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.standin.StandInHttpServer;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.time.Duration;
import java.util.Arrays;

import jp.co.ixrorio.hsp.api.Future;
import jp.co.ixrorio.hsp.api.LncState;
import jp.co.ixrorio.hsp.api.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The HSP jobs the game runs, through DefaultHSPj with the stand-in servers on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultHSPjTest {
	private Activity activity;
	private DefaultHSPj hsp;

	@Before
	public void setUp() throws Exception {
		StandInHttpServer.setLaunchingState("00");
		StandInHttpServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the name a device gives the app's shared user id
		shadowOf(activity.getPackageManager()).setNameForUid(Process.myUid(), "jp.co.ixrorio:" + Process.myUid());
		hsp = new DefaultHSPj(activity, "info.cfg");
	}

	@After
	public void tearDown() {
		hsp.onDestroy(activity);
		StandInHttpServer.stop();
		// the next test starts with a device that has no member yet
		silos().resetDevice(activity);
	}

	private static <V> V get(Future<V> future) throws InterruptedException {
		return future.await().get();
	}

	private void login() throws Exception {
		assertTrue(get(hsp.onResume(activity)).is(LncState.OK));
		assertEquals(Boolean.TRUE, get(hsp.login(activity)));
	}

	private SilosConnectorApi silos() {
		return new SilosConnectorApi(activity, 0, MHGContainer.getInstance().getUdid());
	}

	@Test
	public void resumeReadsTheLaunchingState() throws Exception {
		assertTrue(get(hsp.onResume(activity)).is(LncState.OK));
		StandInHttpServer.setLaunchingState(LncState.MAINTENANCE_HSP);
		assertTrue(get(hsp.getLncState(activity, true)).is(LncState.MAINTENANCE_HSP));
	}

	@Test
	public void loginGoesOnlineAsTheDevicesMember() throws Exception {
		login();
		assertTrue(hsp.isOnline());
		assertEquals(silos().getLoginMemberInfo().memberNo_, hsp.getMemberNo());
		assertNotNull(hsp.getTicket());
	}

	@Test
	public void profileOfTheLoggedInMember() throws Exception {
		login();
		assertEquals(0, get(hsp.getUserProfile()).status);
	}

	@Test
	public void commonPointsAddUpPerMember() throws Exception {
		login();
		Response update = get(hsp.gspCommonPointUpdate(0, 30, 1500, null));
		assertTrue(update.isSuccess());
		assertEquals(2, ((DefaultResponse) update).get().getLong("cclass"));
		get(hsp.gspCommonPointUpdate(0, 5, 0, null));
		JSONObject user = ((DefaultResponse) get(hsp.gspCommonPointSelect(0))).get().getJSONArray("users").getJSONObject(0);
		assertEquals(35, user.getLong("cchip"));
		assertEquals(1500, user.getLong("exp"));
	}

	@Test
	public void rankingScoreIsPosted() throws Exception {
		login();
		assertEquals(Boolean.TRUE, get(hsp.postRankingScore(activity, 3, 512.0)));
	}

	@Test
	public void unlockedAchievementReadsBackAsAchieved() throws Exception {
		login();
		assertEquals(Boolean.TRUE, get(hsp.unlockAchievement(activity, 1)));
		String id = hsp.getConfig().getGameNo() + "_0000";
		assertEquals(Arrays.asList(true, false), get(hsp.checkAchieveList(activity, 0L, id + "1", id + "2")));
	}

	@Test
	public void heartbeatReachesTheStatsServer() throws Exception {
		login();
		long deadline = System.currentTimeMillis() + 5000;
		while (StandInHttpServer.heartbeatCount(hsp.getMemberNo()) == 0 && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		assertTrue(StandInHttpServer.heartbeatCount(hsp.getMemberNo()) > 0);
	}

	@Test
	public void suspendsAfterFiveMinutesInBackgroundAndResumes() throws Exception {
		login();
		hsp.onPause(activity);
		ShadowSystemClock.advanceBy(Duration.ofMillis(DefaultHSPj.SUSPEND_DELAY_MILLIS));
		((Runnable) hsp.suspender).run();
		assertEquals(UserState.ConnectState.SUSPENDED, hsp.getConnectState());
		assertTrue(get(hsp.onResume(activity)).is(LncState.OK));
		assertTrue(hsp.isOnline());
	}

	@Test
	public void offlineWhenTheServersCannotBeReached() throws Exception {
		StandInHttpServer.stop();
		assertTrue(get(hsp.onResume(activity)).is(LncState.NETWORK_ERROR));
		assertNotEquals(Boolean.TRUE, get(hsp.login(activity)));
		assertFalse(hsp.isOnline());
		assertEquals(-1L, hsp.getMemberNo());
		assertFalse(get(hsp.gspCommonPointUpdate(0, 10, 10, null)).isSuccess());
	}

	@Test
	public void deviceResetGivesTheDeviceANewMember() throws Exception {
		login();
		long before = hsp.getMemberNo();
		hsp.beforeDeviceReset();
		silos().resetDevice(activity);
		assertTrue(hsp.clearDeviceResetFlag());
		assertEquals(null, silos().getLoginMemberInfo());
		hsp.onDestroy(activity);
		hsp = new DefaultHSPj(activity, "info.cfg");
		login();
		assertNotEquals(before, hsp.getMemberNo());
	}
}
