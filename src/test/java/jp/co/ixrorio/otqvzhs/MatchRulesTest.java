package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.reflect.Field;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.DartsPlayerData;
import jp.co.ixrorio.darts.game.GameScene;
import jp.co.ixrorio.darts.game.GameThread;
import jp.co.ixrorio.host.Accelerometer;
import jp.co.ixrorio.sensor.TouchMotion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each rule played to its result as a player plays it: GameActivity on the host's GL surface, the
 * aim dragged by touch and each dart thrown by a swing of the device (see jp.co.ixrorio.host).
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {

	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private GameThread thread;
	private GameScene scene;
	private Accelerometer accelerometer;

	private void start(int mode, int rule, int subRule, int players) throws Exception {
		Screens.boot();
		DartsGameData data = DartsGameData.getInstance();
		data.playModeType = mode;
		data.gameRule = rule;
		data.gameSubRule = subRule;
		data.playerCount = players;
		data.npcNo = 1;
		data.playerData.clear();
		for (int i = 0; i < players; i++) {
			DartsPlayerData player = new DartsPlayerData();
			player.m_nIndex = i;
			player.m_szMemberId = "P" + i;
			player.m_icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			player.m_nSelectDart = data.myDartNo;
			player.m_bIsCpu = mode == 1 && i > 0;
			data.playerData.add(player);
		}
		data.playerData.get(0).m_nSNo = data.SNo = 5;
		play(null);
	}

	/** Opens the game screen on the match that DartsGameData holds. */
	private void play(Intent intent) throws Exception {
		accelerometer = Accelerometer.install(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		activity = controller.get();
		thread = (GameThread) field(GameActivity.class, "mGameThread").get(activity);
		scene = (GameScene) field(GameThread.class, "m_gameSchene").get(thread);
	}

	/** A match left unfinished stops with its screen, so that its game thread takes no later test's input. */
	@After
	public void leave() throws Exception {
		if (!activity.isDestroyed()) controller.pause().stop().destroy();
		thread.join(2000);
	}

	private static Field field(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private int intField(String name) throws Exception {
		return field(GameScene.class, name).getInt(scene);
	}

	/** Waits (swinging nothing) until the next dart is in a human player's hand. */
	private void awaitAim() throws Exception {
		for (int i = 0; i < 600; i++) {
			if (intField("m_nStep") == 2 && intField("m_nPart") == 5 && !player(intField("m_nPlayerTurn")).m_bIsCpu) return;
			accelerometer.hold(1);
		}
		throw new AssertionError("no aim");
	}

	/** A touch, once the game thread has taken it (it keeps only the latest). */
	private void touch(int action, float x, float y) throws Exception {
		activity.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
		TouchMotion motion = (TouchMotion) field(GameThread.class, "motionEvent").get(thread);
		for (int i = 0; i < 200 && motion.action != MotionEvent.ACTION_CANCEL; i++) Thread.sleep(5);
		accelerometer.hold(2);
	}

	/** A straight swing (as Accelerometer.swing), each sample taken by the game before the next. */
	private void swing() throws Exception {
		Field taken = field(GameScene.class, "accelUpdateFlag");
		for (int i = 1; i <= 6; i++) {
			accelerometer.sample(0f, 0f, 9.8f + 6f * i);
			for (int j = 0; j < 40 && taken.getBoolean(null); j++) Thread.sleep(5);
		}
		accelerometer.hold(3);
	}

	/** The aim carries over between the darts of a turn: the drag so far in this turn, in pixels. */
	private int aimX, aimY;

	/**
	 * Aims by dragging and throws with a straight swing; returns the player's total after it. A
	 * straight swing at the unmoved aim lands at (0, -1.2); a drag moves the landing point 0.1024
	 * board units per pixel (left for right, up for down).
	 */
	private int throwAt(float x, float y) throws Exception {
		awaitAim();
		if (intField("m_nThrowCount") == 0) aimX = aimY = 0;
		int dx = Math.round(-x / 0.1024f) - aimX, dy = Math.round((y + 1.196f) / 0.1022f) - aimY;
		if (dx != 0 || dy != 0) {
			touch(MotionEvent.ACTION_DOWN, 300, 500);
			touch(MotionEvent.ACTION_MOVE, 300 + dx, 500 + dy);
			accelerometer.hold(4);
			touch(MotionEvent.ACTION_UP, 300 + dx, 500 + dy);
			aimX += dx;
			aimY += dy;
		}
		int player = intField("m_nPlayerTurn");
		for (int i = 0; i < 5 && intField("m_nPart") == 5; i++) {
			accelerometer.hold(2);
			swing();
		}
		for (int i = 0; i < 200 && intField("m_nPart") > 5 && intField("m_nStep") == 2; i++) {
			accelerometer.hold(1);
		}
		return DartsGameData.getInstance().playerData.get(player).m_nTotalScore;
	}

	private static final float[] T20 = { 0f, 10.29f }, D20 = { 0f, 16.66f }, T7 = { -6.05f, -8.33f }, BULL = { 0f, -1.2f },
			T19 = { -3.18f, -9.79f }, T18 = { 6.05f, 8.33f }, T17 = { 3.18f, -9.79f }, T16 = { -8.33f, -6.05f },
			T15 = { 8.33f, -6.05f }, D_BULL = { 0f, 0f }, MISS = { 0f, -22f };

	private static DartsPlayerData player(int i) {
		return DartsGameData.getInstance().playerData.get(i);
	}

	private Intent awaitResult() throws Exception {
		Intent next = null;
		for (int i = 0; next == null && i < 300; i++) {
			accelerometer.hold(1);
			next = Screens.nextStarted();
		}
		return next;
	}

	private int throwAt(float[] p) throws Exception {
		return throwAt(p[0], p[1]);
	}

	@Test
	public void zeroOne301BustsBackToTheTurnsStartAndEndsOnADouble() throws Exception {
		start(2, 2, 3, 2);
		assertEquals(241, throwAt(T20));
		throwAt(T20);
		assertEquals(121, throwAt(T20));
		for (int i = 0; i < 3; i++) throwAt(BULL);
		assertEquals(61, throwAt(T20));
		throwAt(T20); // 1 left: bust, the turn ends and its darts are undone
		awaitAim();
		assertEquals(1, intField("m_nPlayerTurn"));
		assertEquals(121, DartsGameData.getInstance().playerData.get(0).m_nTotalScore);
		for (int i = 0; i < 3; i++) throwAt(BULL);
		throwAt(T20);
		assertEquals(40, throwAt(T7));
		assertEquals(0, throwAt(D20));
		assertEquals("result", awaitResult().getStringExtra("next_activity"));
	}

	@Test
	public void cricketMarksCloseANumberAndScoreOnlyWhileAnOpponentIsOpen() throws Exception {
		start(2, 3, 0, 2);
		assertEquals(0, throwAt(T20)); // three marks close the 20
		assertEquals(3, player(0).m_byCricketScore[5]);
		assertEquals(60, throwAt(T20));
		assertEquals(120, throwAt(T20));
		assertEquals(0, throwAt(T20));
		assertEquals(0, throwAt(T20)); // both closed: no points
		throwAt(MISS);
		assertEquals(120, player(0).m_nTotalScore);
		assertEquals(3, player(1).m_byCricketScore[5]);
	}

	@Test
	public void cutThroatGivesPointsToTheOpenOpponentsAndEndsWhenTheCloserIsNotAhead() throws Exception {
		start(2, 4, 0, 2);
		throwAt(T20);
		throwAt(T20);
		assertEquals(60, player(1).m_nTotalScore);
		assertEquals(0, throwAt(T19));
		for (int i = 0; i < 3; i++) throwAt(MISS);
		assertEquals(0, player(1).m_byCricketScore[5]);
		throwAt(T18);
		throwAt(T17);
		throwAt(T16);
		for (int i = 0; i < 3; i++) throwAt(MISS);
		throwAt(T15);
		throwAt(D_BULL);
		throwAt(BULL); // all closed, and the opponent is not below: the game ends
		assertEquals("result", awaitResult().getStringExtra("next_activity"));
		assertEquals(60, player(1).m_nTotalScore);
	}

	@Test
	public void threePlayersPickCutThroatInTheMenuAndPlayItToTheResult() throws Exception {
		Screens.boot();
		ActivityController<MenuActivity> menu = Screens.show(MenuActivity.class, null);
		for (int id : new int[] { R.id.btn_multiplay, R.id.btn_player_count_3, R.id.btn_cutthroat, R.id.btn_play }) {
			Screens.press(menu.get(), id);
		}
		Intent bridge = Screens.expectNext(GameActivity.class, "game");
		assertTrue(menu.get().isFinishing());
		menu.pause().stop().destroy();
		Screens.show(BridgeActivity.class, bridge);
		play(Screens.expectNext(GameActivity.class, null));
		assertEquals(4, DartsGameData.getInstance().gameRule);
		assertEquals(1003, player(2).m_nSelectDart);

		// the first player's second 20 scores for both open opponents; then the others miss while
		// the first closes every number, and with the lowest score ends the game
		float[][] first = { T20, T20, T19, T18, T17, T16, T15, D_BULL, BULL };
		for (int i = 0; i < first.length; i++) {
			throwAt(first[i]);
			if (i % 3 == 2 && i < 8) for (int j = 0; j < 6; j++) throwAt(MISS);
		}
		assertEquals(60, player(1).m_nTotalScore);
		assertEquals(60, player(2).m_nTotalScore);
		Intent next = awaitResult();
		assertEquals("result", next.getStringExtra("next_activity"));
		controller.pause().stop().destroy();
		Screens.show(BridgeActivity.class, next);
		ResultActivity result = Screens.show(ResultActivity.class, Screens.expectNext(ResultActivity.class, null)).get();
		assertEquals("プレイヤー1", ((TextView) result.findViewById(R.id.text_result_player_name_1)).getText().toString());
	}

	@Test
	public void practiceAddsUpATurnAndStartsAgainAtTheNext() throws Exception {
		start(0, 0, 0, 1);
		throwAt(T20);
		throwAt(T20);
		assertEquals(180, throwAt(T20));
		assertEquals(25, throwAt(BULL));
	}

	@Test
	public void againstTheNpcTheAwardsOfThePlayersTurnsAreCountedAndTheCpuTakesItsTurn() throws Exception {
		start(1, 1, 1, 2);
		byte[] awards = DartsGameData.getInstance().byAwardCount.clone();
		float[][] turns = { T20, T19, BULL };
		for (float[] aim : turns) {
			for (int i = 0; i < 3; i++) throwAt(aim);
		}
		byte[] now = DartsGameData.getInstance().byAwardCount;
		assertEquals(awards[7] + 1, now[7]); // ton 80
		assertEquals(awards[5] + 1, now[5]); // three in a bed
		assertEquals(awards[3] + 1, now[3]); // hat trick
		assertEquals(180 + 171 + 75, player(0).m_nTotalScore);
		awaitAim(); // the CPU has thrown its third turn: round 4 is the player's again
		assertEquals(0, intField("m_nPlayerTurn"));
		assertEquals(4, intField("m_nRoundNo"));
	}
}
