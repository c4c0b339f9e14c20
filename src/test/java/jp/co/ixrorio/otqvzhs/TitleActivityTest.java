/*
 * Checks the title screen's paths: a tap that leads to the tutorial on first play and to the menu
 * after that, the back key's quit confirmation, and the notice and contact buttons that hand a
 * title and an address to a web-view screen. setUp boots the app fresh. Each title is opened with
 * Screens.show so its touch lock has passed before any input arrives, and the screen started next
 * is checked through the shadow application.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import jp.co.ixrorio.darts.datas.DartsGameData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

	@Before
	public void setUp() {
		Screens.boot();
	}

	/**
	 * A full tap: a down and an up at (100, 100) with the same timestamps.
	 */
	private static void tap(TitleActivity title) {
		long now = SystemClock.uptimeMillis();
		title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void firstTapOpensTheTutorialThenTheMenu() {
		DartsGameData.getInstance().isFirstPlay = true;
		ActivityController<TitleActivity> title = Screens.show(TitleActivity.class, null);
		tap(title.get());
		Intent bridge = Screens.expectNext(TutorialActivity.class, "tutorial");
		assertTrue(title.get().isFinishing());
		// Reloading from local storage proves that the title saved isFirstPlay as false, and did
		// not only change it in memory.
		DartsGameData.getInstance().loadLocalData(RuntimeEnvironment.getApplication());
		assertFalse(DartsGameData.getInstance().isFirstPlay);

		// The bridge waits for the title to be gone, then starts the tutorial.
		title.pause().stop().destroy();
		// The bridge gets the very intent the title started, reads its next_activity extra and
		// starts the tutorial directly, which expectNext with null checks by class name.
		Screens.show(BridgeActivity.class, bridge);
		Screens.expectNext(TutorialActivity.class, null);

		// A new title now sees isFirstPlay false, so the same tap leads to the menu through the
		// bridge.
		title = Screens.show(TitleActivity.class, null);
		tap(title.get());
		Screens.expectNext(MenuActivity.class, "menu");
	}

	@Test
	public void backAsksBeforeQuitting() {
		ActivityController<TitleActivity> title = Screens.show(TitleActivity.class, null);
		// onKeyDown is called directly, without dispatching the key event through the window.
		title.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ゲームを終了しますか？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertFalse(title.get().isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One frame of idling lets the dialog's positive action run and finish the activity.
		Screens.idle(0);
		assertTrue(title.get().isFinishing());
	}

	@Test
	public void noticeAndContactOpenTheWebView() {
		ActivityController<TitleActivity> title = Screens.show(TitleActivity.class, null);
		title.get().findViewById(R.id.btn_info).performClick();
		Intent notice = Screens.nextStarted();
		// The notice opens through an implicit intent action that carries title and url extras;
		// the url must begin with the expected prefix, ending in sno= followed by a value.
		assertEquals("ixrorio.s_darts.HSPWebView", notice.getAction());
		assertEquals("お知らせ", notice.getStringExtra("title"));
		assertTrue(notice.getStringExtra("url"), notice.getStringExtra("url").startsWith("https://touch.gameportal.example/bbs/notice.nhn?gameid=S-DARTS_NOTICE&sno="));

		// Focus is given again and 600 ms pass, the same wait Screens.show uses after focus,
		// before the second button is pressed.
		title.windowFocusChanged(true);
		Screens.idle(600);
		title.get().findViewById(R.id.btn_contact).performClick();
		Intent contact = Screens.nextStarted();
		assertEquals("お問い合わせ", contact.getStringExtra("title"));
		assertTrue(contact.getStringExtra("url"), contact.getStringExtra("url").startsWith("https://hsp.touch.gameportal.example/help/inquiry/index.nhn?gid=S-DARTS&gver=1.0&hver="));
	}
}
