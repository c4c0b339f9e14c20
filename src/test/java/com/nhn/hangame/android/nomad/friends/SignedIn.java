package com.nhn.hangame.android.nomad.friends;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.impl.BasicGameDataImpl;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.standin.StandInHttpServer;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/** Signs this device's member in to the stand-in servers, as the game does before opening the screens. */
final class SignedIn {
	static final int GAME_NO = 10021;

	static MobileIxrorioImpl login() throws Exception {
		StandInHttpServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final CountDownLatch initialized = new CountDownLatch(1);
		final CountDownLatch loggedIn = new CountDownLatch(1);
		Object handlers = Proxy.newProxyInstance(SignedIn.class.getClassLoader(),
				new Class<?>[] { MHGResponseHandler.class, UINotificationHandler.class }, (proxy, method, args) -> {
					if (method.getName().equals("initializeRes")) {
						initialized.countDown();
					} else if (method.getName().equals("onLogin")) {
						loggedIn.countDown();
					}
					return null;
				});
		MobileIxrorioImpl mobileIxrorio = new MobileIxrorioImpl(new BasicGameDataImpl(GAME_NO, "S-DARTS", "1.0", "JP",
				"http://gameportal.example/hsp/lnc/", "GOOGLE", activity.getApplicationContext()),
				(MHGResponseHandler) handlers, (UINotificationHandler) handlers, new NomadThreadPoolExecutor(2));
		mobileIxrorio.initialize(activity);
		assertTrue(initialized.await(10, TimeUnit.SECONDS));
		mobileIxrorio.login(activity);
		assertTrue(loggedIn.await(10, TimeUnit.SECONDS));
		assertTrue(mobileIxrorio.isLogined());
		return mobileIxrorio;
	}
}
