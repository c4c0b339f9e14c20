/*
 * Drives the header and footer overlay of HgHeaderActivity under Robolectric through the
 * HgHeaderApi the activity creates for itself: clock and battery icon, notice and result banners,
 * the battle score button and the recommend web view. Each test calls the API or sends a
 * broadcast, then runs idle so that posted work and animations have happened before it reads the
 * views. The last test also starts a small HTTP server on loopback to see that a kpi link sends a
 * request.
 */
package jp.co.ixrorio.hgheader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class HgHeaderTest {

	private HgHeaderActivity activity;
	private HgHeaderApi api;

	@Before
	public void setUp() {
		ActivityController<HgHeaderActivity> controller = Robolectric.buildActivity(HgHeaderActivity.class).create();
		activity = controller.get();
		// The API is created between create and start, so it exists before the activity is
		// started, resumed and made visible.
		api = activity.createIxrorioInstance(activity);
		controller.start().resume().visible();
		idle(0);
	}

	/** Advances the clock one frame at a time, so that animations keep pace with it. */
	private void idle(long ms) {
		// Even idle(0) runs one frame, as the loop is a do-while; it stops after the frame that
		// brings ms to 0 or below, so with a 10 ms frame idle(100) runs ten frames.
		Duration frame = ShadowChoreographer.getFrameDelay();
		do {
			shadowOf(Looper.getMainLooper()).idleFor(frame);
			ms -= frame.toMillis();
		} while (ms > 0);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	@Test
	public void headerShowsTimeAndBattery() {
		TextView time = (TextView) view(R.id.ixrorioHead_timetext);
		assertEquals(View.VISIBLE, view(R.id.ixrorioHead).getVisibility());
		assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
		// Clearing the text first shows that the time tick broadcast writes the time again, rather
		// than the first value simply staying.
		time.setText("");
		activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(0);
		assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));

		ImageView battery = (ImageView) view(R.id.ixrorioHead_batteryimage);
		// Level 15 of scale 100 while discharging: the test expects the red gauge and an image
		// matrix x scale of 0.15, the level as a fraction of the scale.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 15).putExtra(BatteryManager.EXTRA_SCALE, 100));
		idle(0);
		assertEquals(R.drawable.battery_gaugered, shadowOf(battery.getDrawable()).getCreatedFromResId());
		float[] m = new float[9];
		battery.getImageMatrix().getValues(m);
		assertEquals(0.15f, m[0], 0.001f);
		// This broadcast carries a status only, and the icon is expected to switch to the charge
		// drawable.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		idle(0);
		assertEquals(R.drawable.battery_charge, shadowOf(battery.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void noticeThenQueuedResultShowAndGo() {
		// Frames (and so the animations) then follow the clock instead of running to the end at once.
		ShadowChoreographer.setPaused(true);
		View notice = view(R.id.ixrorioHead_notice);
		View result = view(R.id.ixrorioHead_result);
		// Both banners are asked for together: the result waits behind the notice, which is shown
		// for 2000 ms.
		api.showNotice("Mission cleared", 2000L);
		api.showResult(12, 1, 3400, 120, 56000, -500);
		idle(100);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals("Mission cleared", ((TextView) view(R.id.ixrorioHead_notice_text)).getText().toString());
		assertEquals(View.INVISIBLE, result.getVisibility());

		// At 3100 ms in all the notice is gone and the queued result is up: 3400 is shown with a
		// grouping comma, a positive delta with a plus sign.
		idle(3000);
		assertEquals(View.INVISIBLE, notice.getVisibility());
		assertEquals(View.VISIBLE, result.getVisibility());
		assertEquals("3,400", ((TextView) view(R.id.ixrorioHead_result_exp_text)).getText().toString());
		assertEquals("+120", ((TextView) view(R.id.ixrorioHead_result_exp_delta_text)).getText().toString());
		assertEquals("-500", ((TextView) view(R.id.ixrorioHead_result_chip_delta_text)).getText().toString());

		// After a further 3000 ms the result has gone as well.
		idle(3000);
		assertEquals(View.INVISIBLE, result.getVisibility());
	}

	private void tap(View v) {
		// Down and up at the same point 50 ms apart make one click, sent straight to the view.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(0);
	}

	@Test
	public void battleScoreButtonCallsListenerOnlyWhenEnabled() {
		final int[] clicks = new int[1];
		api.setHeaderListener(new HeaderListener() {
			public void onClickBattleScore() {
				clicks[0]++;
			}
		});
		// idle after each setEnableBattleScoreBtn lets anything it posts run before the tap.
		api.setEnableBattleScoreBtn(false);
		idle(0);
		View button = view(R.id.ixrorioHead_battlescoreBtn);
		tap(button);
		assertEquals(0, clicks[0]);
		api.setEnableBattleScoreBtn(true);
		idle(0);
		tap(button);
		assertEquals(1, clicks[0]);
	}

	@Test
	public void recommendShowsOnceLoadedAndAnswersAppInstallChecks() {
		String url = "http://hsp.touch.gameportal.example/recommend/list.nhn?gameId=S-DARTS&osType=A";
		View frame = view(R.id.ixrorioFoot_recommend_frame);
		WebView web = (WebView) view(R.id.ixrorioFoot_recommend_webview);
		api.setRecommendUrl(url);
		api.showRecommend();
		idle(0);
		// The page is loaded at once, but the frame stays GONE until the client reports
		// onPageFinished.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, frame.getVisibility());
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, url);
		idle(0);
		assertEquals(View.VISIBLE, frame.getVisibility());

		// A link beside the page that names an installed activity starts it; any other opens a viewer.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://hsp.touch.gameportal.example/recommend/jp.co.ixrorio.otqvzhs/.StartActivity"));
		assertEquals("jp.co.ixrorio.otqvzhs.StartActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.none"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=com.example.none", view.getDataString());

		assertTrue(client.shouldOverrideUrlLoading(web, "hg::appInstallCheck::S-DARTS::jp.co.ixrorio.otqvzhs/.StartActivity"));
		assertEquals("javascript:appInstallCheckResult(\"S\\u002dDARTS\", 1)", shadowOf(web).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "hg::appInstallCheck::X::com.example.none/.Main");
		assertEquals("javascript:appInstallCheckResult(\"X\", 0)", shadowOf(web).getLastLoadedUrl());

		// Hidden after 400 ms; a second showRecommend makes the frame visible at once, without
		// another onPageFinished.
		api.hideRecommend();
		idle(400);
		assertEquals(View.GONE, frame.getVisibility());
		api.showRecommend();
		idle(0);
		assertEquals(View.VISIBLE, frame.getVisibility());
	}

	@Test
	public void recommendKpiLinkSendsARequest() throws Exception {
		final CountDownLatch hit = new CountDownLatch(1);
		// Port 0 lets the system choose a free loopback port, which is read back to build the
		// link.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/kpi", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				hit.countDown();
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			WebView web = (WebView) view(R.id.ixrorioFoot_recommend_webview);
			String kpi = "http://127.0.0.1:" + server.getAddress().getPort() + "/kpi?id=1";
			// The client returns true for an hg::kpi:: link; the request reaches the server
			// afterwards, so the latch waits up to 10 seconds.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "hg::kpi::" + kpi));
			assertTrue(hit.await(10, TimeUnit.SECONDS));
		} finally {
			// Stopped in finally so that a failed assert does not leave the server bound.
			server.stop(0);
		}
	}
}
