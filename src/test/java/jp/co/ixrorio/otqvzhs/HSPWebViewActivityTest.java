/*
 * Checks the notice web screen end to end. The intent the title screen sends must resolve through
 * the manifest to HSPWebViewActivity. Built with title and url extras, the screen must show the
 * title above a WebView that loaded the url, and Back must finish it.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HSPWebViewActivityTest {

	@Test
	public void showsTheUrlUnderTheTitleAndBackCloses() {
		// The title screen's notice button sends this intent; the manifest's action must reach HSPWebViewActivity.
		Intent intent = new Intent("ixrorio.s_darts.HSPWebView").addCategory(Intent.CATEGORY_DEFAULT)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("title", "お知らせ").putExtra("url", "http://touch.gameportal.example/bbs/notice.nhn?gameid=G_NOTICE");
		// Resolving with flags 0 through the package manager proves the action and default
		// category reach this activity.
		assertEquals(HSPWebViewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);

		ActivityController<HSPWebViewActivity> controller = Robolectric.buildActivity(HSPWebViewActivity.class, intent).setup();
		HSPWebViewActivity activity = controller.get();
		// The checks depend on the screen's layout order: the title is child 0 and the web view
		// child 1 of the content root, so reordering those views breaks them.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("お知らせ", ((TextView) root.getChildAt(0)).getText().toString());
		View web = root.getChildAt(1);
		assertEquals("http://touch.gameportal.example/bbs/notice.nhn?gameid=G_NOTICE", shadowOf((WebView) web).getLastLoadedUrl());

		// onKeyDown is called directly with a Back down event rather than through the window.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
