/*
 * Runs as a JUnit test but works as a launch command. It starts StandInHttpServer and the
 * sharedUserId setup, boots StartActivity, checks that the splash hands over to TitleActivity, and
 * builds the title screen from that same intent. It then waits for the platform sign-in, prints
 * every visible non-empty text and draws the decor view into a PNG file. Native graphics mode is
 * what lets drawing into the Bitmap produce real pixels.
 */
package jp.co.ixrorio.otqvzhs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.hsp.standin.StandInHttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.host.SharedUserId;
import jp.co.ixrorio.hsp.HSPImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command: boots StartActivity, lets the splash pass to the title screen, prints the
 * texts that screen shows and writes its picture to target/title.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	public void start() throws Exception {
		// the platform's servers, stood in for on loopback
		StandInHttpServer.start();
		// the device's part of the install: the name of the manifest's sharedUserId
		SharedUserId.install();
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The started intent is taken from the splash's shadow and reused to build the title, so
		// the title receives any extras the splash set.
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// the title signs in on the platform's threads (at most 10 s)
		for (int i = 0; i < 500 && !HSPImpl.getInstance().isOnline(); i++) {
			// The sleep is in real time because sign-in runs on other threads. The looper is then
			// idled by the same 20 ms so results posted back to the main thread are delivered. 500
			// × 20 ms gives the bound, and the run goes on even if the app is still offline.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		View decor = title.get().getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(decor, texts);
		for (String text : texts) {
			System.out.println(text);
		}
		// The bitmap takes the decor's laid-out size, and createBitmap throws if that width or
		// height is zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory of the test run.
		File png = new File("target/title.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth-first and skips any view that is not VISIBLE together with its whole
	 * subtree. It adds each non-empty TextView text, with " (disabled)" appended when the view is
	 * disabled.
	 */
	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
