/*
 * Drives the game-facing MobileIxrorioImpl and MobileIxrorioNomadImpl facades against
 * StandInHttpServer and checks what comes back through their callbacks. One dynamic proxy
 * implements all three handler interfaces and puts each callback's name and last argument on the
 * answers queue, and answer() reads that queue until it finds the callback a test waits for. Both
 * facades share one thread pool, and the nomad facade is built from the main facade's game data,
 * so its calls run for the same game. Every test except the launching-server one logs in first,
 * because the calls it makes need a ticket and a member number.
 */
package com.ixrorio.hsp.mhg.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.MHGNomadResponseHandler;
import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.MobileIxrorio;
import com.ixrorio.hsp.mhg.MobileIxrorioNomad;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.UserState.ConnectState;
import com.ixrorio.hsp.mhg.response.AchieveInfoList;
import com.ixrorio.hsp.mhg.response.AchieveList;
import com.ixrorio.hsp.mhg.response.GameUserDataMap;
import com.ixrorio.hsp.mhg.response.Login;
import com.ixrorio.hsp.mhg.response.RankingScoreList;
import com.ixrorio.hsp.mhg.response.Response;
import com.ixrorio.hsp.mhg.response.UserList;
import com.ixrorio.hsp.mhg.response.UserProfile;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.standin.StandInHttpServer;
import com.ixrorio.nomad.provider.UserProfileProvider;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK facades as the game calls them, answered by the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MobileIxrorioTest {
	/**
	 * Game number given to BasicGameDataImpl; the achievement ids used below carry the same number
	 * as their prefix.
	 */
	private static final int GAME_NO = 10021;

	/** Every callback the SDK makes, in order: method name and arguments. */
	private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<Object[]>();
	private Activity activity;
	/**
	 * Rebuilt in setUp for each test; the launching-server test replaces it with a facade pointed
	 * at an unreachable port.
	 */
	private MobileIxrorioImpl mobileIxrorio;
	private MobileIxrorioNomadImpl nomad;

	@Before
	public void setUp() throws Exception {
		// Started before every test and never stopped in this class, so data written in one test
		// can still be there in the next, which is why the relations check accepts extra friends.
		StandInHttpServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// One proxy stands in for all three handler types, so every callback lands in the single
		// ordered queue whichever interface it belongs to.
		Object handlers = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MHGResponseHandler.class, MHGNomadResponseHandler.class, UINotificationHandler.class },
				(proxy, method, args) -> {
					// Only the last argument is kept, and answer() treats it as the callback's
					// result; a callback with no arguments records null.
					answers.add(new Object[] { method.getName(), args == null ? null : args[args.length - 1] });
					return null;
				});
		// Three worker threads, shared by both facades.
		NomadThreadPoolExecutor pool = new NomadThreadPoolExecutor(3);
		mobileIxrorio = new MobileIxrorioImpl(game("http://gameportal.example/hsp/lnc/"), (MHGResponseHandler) handlers,
				(UINotificationHandler) handlers, pool);
		// The nomad facade takes the main facade's game data rather than a new one.
		nomad = new MobileIxrorioNomadImpl(mobileIxrorio.getGameDataInterface(), (MHGNomadResponseHandler) handlers,
				(UINotificationHandler) handlers, pool);
	}

	/**
	 * Builds game data with the launching server URL given, so a test can point initialize() at
	 * another host or port.
	 */
	private GameData game(String launchingServerUrl) {
		return new BasicGameDataImpl(GAME_NO, "S-DARTS", "1.0", "JP", launchingServerUrl, "GOOGLE",
				activity.getApplicationContext());
	}

	/** The last argument of the next callback of that name. */
	private Object answer(String name) throws InterruptedException {
		// Each poll waits up to ten seconds; callbacks with other names are taken off the queue
		// and dropped, so waiting for a later callback loses any earlier one not yet read. The
		// loop ends only when a poll times out, and that fails the test.
		for (Object[] a; (a = answers.poll(10, TimeUnit.SECONDS)) != null;) {
			if (a[0].equals(name)) {
				return a[1];
			}
		}
		throw new AssertionError("no " + name);
	}

	private void loginOnline() throws Exception {
		// initialize() returning true does not give the outcome; the result arrives in
		// initializeRes, and the user stays OFFLINE until login.
		assertTrue(mobileIxrorio.initialize(activity));
		assertEquals(true, answer("initializeRes"));
		assertEquals(ConnectState.OFFLINE, mobileIxrorio.getUserState().getConnectState());
		mobileIxrorio.login(activity);
		// The ticket arrives as onLogin's last argument and must match what getTicket() reports
		// afterwards.
		Object ticket = answer("onLogin");
		assertNotNull(ticket);
		assertEquals(ticket, mobileIxrorio.getTicket());
		assertTrue(mobileIxrorio.isLogined());
		assertTrue(mobileIxrorio.getMemberNo() > 0);
	}

	/**
	 * Each round trip writes through one facade and reads back through the nomad facade, so each
	 * assertion shows that the server kept what was sent.
	 */
	@Test
	public void scoresAchievementsGameDataAndRelationsAreKeptByTheServer() throws Exception {
		loginOnline();

		assertTrue(mobileIxrorio.postRankingScore(activity, 3, 123.5));
		assertEquals(0, ((Response) answer("postRankingScoreRes")).status);
		// Ranking ids 3 and 4 are requested, but only id 3 got a score, so the list holds exactly
		// one entry, the 123.5 just posted.
		nomad.getRankingScoreList(activity, 0L, MobileIxrorioNomad.RankingPeriod.TOTAL, Arrays.asList(3, 4));
		RankingScoreList scores = (RankingScoreList) answer("getRankingScoreListRes");
		assertEquals(1, scores.rankingScoreList.size());
		assertEquals(123.5, scores.rankingScoreList.get(0).score, 0);

		assertTrue(mobileIxrorio.unlockAchievement(activity, "10021_00001"));
		assertEquals(0, ((Response) answer("unlockAchievementRes")).status);
		nomad.checkAchieveList(activity, 0L, Arrays.asList("10021_00001", "10021_99999"));
		// The achieved flags follow the order of the ids asked for: the unlocked id gives true and
		// the other gives false.
		assertEquals(Arrays.asList(true, false), ((AchieveList) answer("checkAchieveListRes")).achieved);
		nomad.getAchieveInfoList(activity);
		assertEquals("10021_00001", ((AchieveInfoList) answer("getAchieveInfoListRes")).achieveInfoList.get(0).achieveId);

		// The game data goes up as JSON text and comes back unchanged in GameUserDataMap.info.
		nomad.setGameUserData(activity, "[{\"rate\":12}]");
		assertEquals(0, ((Response) answer("setGameUserDataRes")).status);
		nomad.getGameUserData(activity, 0L, 0);
		assertEquals("[{\"rate\":12}]", ((GameUserDataMap) answer("getGameUserDataRes")).info);

		mobileIxrorio.addUserListToRelations(activity, MobileIxrorio.RelationsType.RELATIONS_TYPE_FRIEND,
				Collections.singletonList(777L));
		answer("addUserListToRelationsRes");
		nomad.getRelations(activity, MobileIxrorio.RelationsType.RELATIONS_TYPE_FRIEND, 0, 10);
		// other tests of this run may have added friends of their own
		boolean added = false;
		// Looks for member 777 anywhere among the first ten relations, not at a fixed position.
		for (UserList.UserInfo user : ((UserList) answer("getRelationsRes")).infoList) {
			added |= user.memberNo == 777L;
		}
		assertTrue(added);
	}

	@Test
	public void nicknameSetFromTheProfileScreensIsTheGamesProfile() throws Exception {
		// Changes the nickname through UserProfileProvider, the path the profile screens use, with
		// 0 taken as success, then reads it back through the game's nomad facade.
		loginOnline();
		assertEquals(0, new UserProfileProvider().changeMyNickName("Robin"));
		nomad.getUserProfile(activity, 0L);
		assertEquals("Robin", ((UserProfile) answer("getUserProfileRes")).nickname);
	}

	@Test
	public void suspendClosesTheSessionAndResumeLogsInAgain() throws Exception {
		loginOnline();

		// Once suspended, the state is SUSPENDED and postRankingScore returns false.
		assertTrue(mobileIxrorio.suspend(activity));
		assertEquals(0, ((Response) answer("suspendRes")).status);
		assertEquals(ConnectState.SUSPENDED, mobileIxrorio.getUserState().getConnectState());
		assertFalse(mobileIxrorio.postRankingScore(activity, 3, 1));

		// resume answers with a Login response and returns the state to ONLINE.
		assertTrue(mobileIxrorio.resume(activity));
		assertEquals(0, ((Login) answer("resumeRes")).status);
		assertEquals(ConnectState.ONLINE, mobileIxrorio.getUserState().getConnectState());
	}

	@Test
	public void initializeFailsWhileTheLaunchingServerCannotBeReached() throws Exception {
		// Port 1 on the same host makes the launching server unreachable; the handlers are taken
		// from the setUp facade so callbacks still reach the queue.
		mobileIxrorio = new MobileIxrorioImpl(game("http://gameportal.example:1/hsp/lnc/"),
				mobileIxrorio.getResponseHandler(), mobileIxrorio.getUiNotificationHandler(), new NomadThreadPoolExecutor(1));
		// The return value of initialize() is not checked here; only the callback reports the
		// failure, and the state stays NOT_INITIALIZED rather than OFFLINE.
		mobileIxrorio.initialize(activity);
		assertEquals(false, answer("initializeRes"));
		assertEquals(ConnectState.NOT_INITIALIZED, mobileIxrorio.getUserState().getConnectState());
	}
}
