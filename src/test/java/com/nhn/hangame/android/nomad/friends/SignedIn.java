/*
 * Brings a member to the signed-in state for each test: it starts the local HTTP server, builds
 * the SDK around a plain host activity, and runs initialize and login. A dynamic proxy serves as
 * both response and notification handler and queues the name of each callback, and await consumes
 * that queue. Tests then reach the SDK and the host activity through the two public fields.
 */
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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/** This device's member signed in to the stand-in servers, as the game does before opening the screens. */
public final class SignedIn {
	/**
	 * The game number sent with every screen intent and provider call in these tests.
	 */
	public static final int GAME_NO = 10021;

	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	public final MobileIxrorioImpl mobileIxrorio;
	/**
	 * Callback names in the order they arrive, from whatever thread the SDK calls on.
	 */
	private final BlockingQueue<String> callbacks = new LinkedBlockingQueue<String>();

	public SignedIn() throws Exception {
		StandInHttpServer.start();
		// One proxy implements both handler interfaces: each call records its method name and
		// returns null.
		Object handlers = Proxy.newProxyInstance(SignedIn.class.getClassLoader(),
				new Class<?>[] { MHGResponseHandler.class, UINotificationHandler.class }, (proxy, method, args) -> {
					callbacks.add(method.getName());
					return null;
				});
		mobileIxrorio = new MobileIxrorioImpl(new BasicGameDataImpl(GAME_NO, "S-DARTS", "1.0", "JP",
				"http://gameportal.example/hsp/lnc/", "GOOGLE", activity.getApplicationContext()),
				(MHGResponseHandler) handlers, (UINotificationHandler) handlers, new NomadThreadPoolExecutor(2));
		// Each step waits for its callback before the next, since login needs initialize to have
		// finished.
		assertTrue(mobileIxrorio.initialize(activity));
		await("initializeRes");
		mobileIxrorio.login(activity);
		await("onLogin");
		assertTrue(mobileIxrorio.isLogined());
	}

	/** Waits for the SDK's callback of that name. */
	public void await(String name) throws InterruptedException {
		// Names other than the wanted one are consumed and dropped, so they cannot be awaited
		// later. Each poll waits up to 10 s; a gap longer than that ends the loop and throws the
		// AssertionError.
		for (String c; (c = callbacks.poll(10, TimeUnit.SECONDS)) != null;) {
			if (c.equals(name)) {
				return;
			}
		}
		throw new AssertionError("no " + name);
	}
}
