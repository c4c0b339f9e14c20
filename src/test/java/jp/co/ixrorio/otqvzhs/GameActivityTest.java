/*
 * Tests GameActivity with ShadowGameGLSurfaceView standing in for the GL surface. setUp boots the
 * app, opens the menu, chooses single play and then practice, and checks that GameActivity comes
 * next. The pause test installs the Accelerometer, opens the pause menu, confirms quitting and
 * expects the menu next. The other test leaves the accelerometer out, so the game shows an error
 * whose button opens the app's details settings and finishes the game.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import jp.co.ixrorio.host.Accelerometer;
import jp.co.ixrorio.host.ShadowGameGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameGLSurfaceView.class)
public class GameActivityTest {

	@Before
	public void setUp() {
		Screens.boot();
		// The menu's practice button sets up a one-player practice game and opens the game.
		MenuActivity menu = Screens.show(MenuActivity.class, null).get();
		menu.findViewById(R.id.btn_singleplay).performClick();
		// The idle lets the menu reach the single-play page, whose practice button is pressed
		// next.
		Screens.idle(400);
		((View) menu.findViewById(R.id.menu_select_single)).findViewById(R.id.btn_practice_mode).performClick();
		Screens.expectNext(GameActivity.class, "game");
	}

	/**
	 * Returns the text of a dialog's standard message view.
	 */
	private static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void pauseMenuQuitsToTheMenuAfterAsking() {
		// Installing the accelerometer before the screen opens is what separates this test from
		// the no-sensor one below.
		Accelerometer.install(RuntimeEnvironment.getApplication());
		ActivityController<GameActivity> game = Screens.show(GameActivity.class, null);
		GameActivity activity = game.get();
		activity.findViewById(R.id.btn_tabbar_pause).performClick();
		Screens.idle(400);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pause_manu_layout).getVisibility());
		activity.findViewById(R.id.btn_pause_quit).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation asks whether to end the game.
		assertEquals("ゲームを終了しますか？", message(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(400);
		Screens.expectNext(MenuActivity.class, "menu");
		// The game screen is torn down so it does not carry on after the test.
		game.pause().stop().destroy();
	}

	@Test
	public void withoutAnAccelerometerItSendsTheUserToTheAppSettings() {
		ActivityController<GameActivity> game = Screens.show(GameActivity.class, null);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		// The message says the accelerometer cannot be used and asks the user to check the device
		// settings.
		assertEquals("加速度センサーを使用できません。端末の設定を確認してください。", message(error));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(0);
		Intent settings = Screens.nextStarted();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		// The settings screen is opened for this app through a "package:" URI built from the
		// package name.
		assertEquals("package:" + game.get().getPackageName(), settings.getDataString());
		assertTrue(game.get().isFinishing());
	}
}
