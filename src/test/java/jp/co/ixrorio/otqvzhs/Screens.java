package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import java.time.Duration;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.GameRecord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** What the screen tests share: the app's start, the clock, and the screen a step leads to. */
final class Screens {

	private Screens() {
	}

	/** Runs the launcher screen as the app does, which creates the game's singletons, and lets the splash pass. */
	static void boot() {
		// A test starts from a fresh install: the data singletons of an earlier test go.
		if (DartsGameData.getInstance() != null) {
			DartsGameData.getInstance().release();
		}
		if (GameRecord.getInstance() != null) {
			GameRecord.getInstance().release();
		}
		Robolectric.buildActivity(StartActivity.class).setup();
		idle(1000);
		nextStarted();
	}

	/** Advances the clock one frame at a time, so that animations keep pace with it. */
	static void idle(long ms) {
		Duration frame = ShadowChoreographer.getFrameDelay();
		do {
			shadowOf(Looper.getMainLooper()).idleFor(frame);
			ms -= frame.toMillis();
		} while (ms > 0);
	}

	/** Starts an activity and waits until its touch lock (500 ms after focus) has passed. */
	static <T extends Activity> ActivityController<T> show(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		controller.windowFocusChanged(true);
		idle(600);
		return controller;
	}

	/** Presses a button of the menu's page on show (every page has its own header buttons) or of its footer. */
	static void press(MenuActivity menu, int id) {
		ViewFlipper pages = (ViewFlipper) menu.findViewById(R.id.menu_flipper);
		ViewSwitcher switcher = (ViewSwitcher) menu.findViewById(R.id.menu_switcher);
		View shown = switcher.getCurrentView() == pages ? pages.getCurrentView() : switcher.getCurrentView();
		View button = id == R.id.btn_mydarts || id == R.id.btn_mydata || id == R.id.btn_ranking || id == R.id.btn_option || id == R.id.btn_help
				? menu.findViewById(id) : shown.findViewById(id);
		assertTrue(button.performClick());
		idle(400);
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next screen started; known screens go through BridgeActivity, which names them. */
	static Intent expectNext(Class<?> cls, String bridged) {
		Intent next = nextStarted();
		if (bridged != null) {
			assertEquals(BridgeActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(bridged, next.getStringExtra("next_activity"));
		} else {
			assertEquals(cls.getName(), next.getComponent().getClassName());
		}
		return next;
	}
}
