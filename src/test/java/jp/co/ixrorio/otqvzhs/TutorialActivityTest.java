/*
 * Shows the tutorial and taps through its three startup pages. Before each tap the web view must
 * hold the page with that number, and the tap after the third page leads to the menu through
 * BridgeActivity.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

	@Test
	public void eachTapShowsTheNextPageThenTheMenu() {
		Screens.boot();
		TutorialActivity tutorial = Screens.show(TutorialActivity.class, null).get();
		WebView web = (WebView) tutorial.findViewById(R.id.tutorial_web_view);
		long now = SystemClock.uptimeMillis();
		for (int page = 1; page <= 3; page++) {
			assertEquals("file:///android_asset/help/startup0" + page + ".html", shadowOf(web).getLastLoadedUrl());
			// Each page takes a single ACTION_UP, and no down event is sent.
			tutorial.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		Screens.expectNext(MenuActivity.class, "menu");
	}
}
