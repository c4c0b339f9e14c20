/*
 * Throws one dart through the Dart class under Robolectric, then checks how GetScore turns a board
 * point into a segment number and a multiplier. The context, master data, resource manager and
 * sound manager are set up before the dart is created, and the dart is played until its state is 3
 * before any point is scored; every assertHit then reuses that same dart.
 */
package jp.co.ixrorio.darts.game.dart;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.game.GameGlobal;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.Layer;
import jp.co.ixrorio.opengl.util.ResorceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DartScoreTest {

	/**
	 * GetScore gets 0, 0 for its first two arguments and the point as its last two; score and
	 * times are compared as one pair, so a failure shows both.
	 */
	private static void assertHit(Dart dart, float x, float y, int score, int times) {
		dart.GetScore(0, 0, x, y);
		assertEquals("at " + x + "," + y, Arrays.asList(score, times), Arrays.asList(dart.scoreScore, dart.scoreTimes));
	}

	@Test
	public void aThrownDartScoresByRingAndSegment() {
		DisplayGlobal.context = RuntimeEnvironment.getApplication();
		MasterData.createInstance(DisplayGlobal.context);
		new ResorceManager();
		DartsSound.createInstance(DisplayGlobal.context);
		GameGlobal.g_soundManager = DartsSound.getInstance();
		Dart dart = new Dart();
		// an unknown dart id falls back to dart 1
		dart.Create(0, 999, new Layer(3));
		ArrayList<Dart> darts = new ArrayList<Dart>();
		darts.add(dart);
		dart.Shot(20.0f, 0.0f, 0.0f, 0.0f, darts);
		// Up to 100 calls of Play(100); the assert after the loop fails the test if state 3 is
		// never reached.
		for (int i = 0; i < 100 && dart.GetDartState() != 3; i++) dart.Play(100);
		assertEquals(3, dart.GetDartState());

		// Straight up from the centre: 0.5 is the inner bull (25 times 2), 1.0 the outer bull, 5 a
		// single 20, 10 the treble ring, 16.5 the double ring, and 17.5 lies off the board with 0
		// and 0.
		assertHit(dart, 0f, 0.5f, 25, 2);
		assertHit(dart, 0f, 1.0f, 25, 1);
		assertHit(dart, 0f, 5f, 20, 1);
		assertHit(dart, 0f, 10f, 20, 3);
		assertHit(dart, 0f, 16.5f, 20, 2);
		assertHit(dart, 0f, 17.5f, 0, 0);
		// clockwise from 20 at the top: 1 next to it, 6 at the right, 3 at the bottom, 11 at the left
		assertHit(dart, 3.1f, 9.5f, 1, 3);
		assertHit(dart, 5f, 0f, 6, 1);
		assertHit(dart, 0f, -5f, 3, 1);
		assertHit(dart, -16.5f, 0f, 11, 2);
		// Half a unit left of the vertical axis is still inside the 20 segment.
		assertHit(dart, -0.5f, 5f, 20, 1);
	}
}
