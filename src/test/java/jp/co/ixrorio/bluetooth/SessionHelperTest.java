/*
 * These tests run several SessionHelpers in one process, one for each Bluetooth device.
 * ListeningAdapter keeps the server socket the host opens, and join uses it to wire a client to
 * the host through Robolectric's shadow sockets. Client output feeds host input directly, while a
 * daemon thread pumps host output into client input. Rec turns each listener callback into a
 * string in a blocking queue, so tests can wait for events in order, and treats controls what the
 * boolean callbacks return. tearDown clears the singleton so each test's getInstance starts fresh.
 */
package jp.co.ixrorio.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Several SessionHelpers in one process stand for the devices; the sockets of Robolectric's
 * Bluetooth shadows are joined pairwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SessionHelperTest.ListeningAdapter.class)
public class SessionHelperTest {

	/** Keeps the server socket the host listens on, so that the test can connect to it. */
	@Implements(BluetoothAdapter.class)
	public static class ListeningAdapter extends ShadowBluetoothAdapter {
		/**
		 * join polls this field from the test thread, and volatile makes a write from another
		 * thread visible to it. setUp clears it so a socket from an earlier test is never reused.
		 */
		static volatile BluetoothServerSocket listening;

		@Implementation
		@Override
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			// The shadow's own socket is returned unchanged and only remembered on the way out.
			return listening = super.listenUsingRfcommWithServiceRecord(name, uuid);
		}
	}

	static class Rec implements SessionHelper.SessionListener {
		/**
		 * Events are added from the helpers' threads and taken by the test, so a blocking queue is
		 * used.
		 */
		final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
		/**
		 * This is the value returned by messageReceived, playerDisconnected and serverLost.
		 */
		volatile boolean treats = true;
		/**
		 * The parameters of the last message are kept so the test can decode the SendIcon image.
		 */
		volatile ArrayList<String> params;

		String next() throws InterruptedException {
			// The wait is limited to 5 seconds, so a missing event fails with "no event" instead
			// of hanging.
			String event = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("no event", event);
			return event;
		}

		/** The answer is taken before the event shows, so that the test can change it meanwhile. */
		private boolean treated(String event) {
			boolean answer = treats;
			events.add(event);
			return answer;
		}

		public boolean messageReceived(long sno, String command, ArrayList<String> p) {
			params = p;
			// SendIcon parameters are left out of the event text, and the test reads them through
			// params; a PlayerInfo from 33 reads "33 PlayerInfo [2, 300, 20.5]".
			return treated(sno + " " + command + (command.equals("SendIcon") ? "" : " " + p));
		}
		public void onFoundDevice(BluetoothDevice device) { events.add("found " + device.getAddress()); }
		public void onGetPlayerInfo(String address, String nickName, long sno) { events.add("info " + address + " " + nickName + " " + sno); }
		public void playerConnected(String address, ArrayList<String> names) { events.add("connected " + address + " " + names); }
		public boolean playerDisconnected(String address, ArrayList<String> names) { return treated("disconnected " + address + " " + names); }
		public boolean serverLost() { return treated("lost"); }
		public void onErrorEvent(SDartsConst.BtErrorEvent errName) { events.add("error " + errName); }
	}

	/**
	 * setUp gives HOST to the default adapter, while GUEST and THIRD are only remote devices that
	 * join connects.
	 */
	private static final String HOST = "00:11:22:33:44:00", GUEST = "00:11:22:33:44:01", THIRD = "00:11:22:33:44:02";
	private BluetoothAdapter adapter;

	@Before
	public void setUp() {
		// Both Bluetooth permissions are granted so the helpers' adapter calls are allowed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setAddress(HOST);
		ListeningAdapter.listening = null;
	}

	@After
	public void tearDown() {
		SessionHelper.getInstance().clearInstanceOfSessionHelper();
	}

	/** Another device's SessionHelper. */
	private static SessionHelper device(Rec rec) throws Exception {
		// Opening the private constructor gives helpers beside the singleton, each with its own
		// listener, so each one acts as a separate device.
		Constructor<SessionHelper> constructor = SessionHelper.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		SessionHelper helper = constructor.newInstance();
		helper.setListener(rec);
		return helper;
	}

	/**
	 * Connects client to the listening host; returns the pipes {client to host, host to client},
	 * closing one of them cuts the connection for the reading side.
	 */
	private OutputStream[] join(SessionHelper client, String name, String address) throws Exception {
		// The loop waits up to 5 seconds (500 × 10 ms) for the host to open its server socket.
		for (int i = 0; i < 500 && ListeningAdapter.listening == null; i++) Thread.sleep(10);
		ShadowBluetoothDevice.reset();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		ShadowBluetoothSocket c = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
		// deviceConnected gives the host an accepted socket for the device, and h is the host's
		// end of it.
		ShadowBluetoothSocket h = shadowOf(shadowOf(ListeningAdapter.listening).deviceConnected(device));
		c.setOutputStream(h.getInputStreamFeeder());
		final InputStream from = h.getOutputStreamSink();
		final OutputStream to = c.getInputStreamFeeder();
		// Host output reaches the client through this thread. It stops when read returns -1 or
		// throws because a pipe was closed.
		Thread pump = new Thread() {
			public void run() {
				try {
					byte[] buf = new byte[1024];
					// Flushing after each chunk hands the bytes to the client at once.
					for (int n; (n = from.read(buf)) >= 0; to.flush()) to.write(buf, 0, n);
				} catch (IOException e) {
					// the test cut the pipe
				}
			}
		};
		// As a daemon, a pump still blocked in read does not keep the JVM alive.
		pump.setDaemon(true);
		pump.start();
		client.startClient(name, address);
		// Closing element 0 ends the host's reading from this client, and closing element 1 ends
		// the client's reading from the host.
		return new OutputStream[] { h.getInputStreamFeeder(), to };
	}

	@Test
	public void threePlayersExchangeNamesMessagesAndLosses() throws Exception {
		Rec hostRec = new Rec(), guestRec = new Rec(), thirdRec = new Rec();
		SessionHelper host = SessionHelper.getInstance();
		host.setListener(hostRec);
		// "11:Host" gives the host player number 11 and nickname Host, as the info events show.
		host.startServer("11:Host");
		SessionHelper guest = device(guestRec), third = device(thirdRec);

		OutputStream[] guestPipes = join(guest, "22:Guest", GUEST);
		// The host learns the guest's info before the connect event, and each side gets the full
		// name list in join order.
		assertEquals("info " + GUEST + " Guest 22", hostRec.next());
		assertEquals("connected " + GUEST + " [Host, Guest]", hostRec.next());
		assertEquals("info " + HOST + " Host 11", guestRec.next());
		assertEquals("connected " + GUEST + " [Host, Guest]", guestRec.next());

		OutputStream[] thirdPipes = join(third, "33:Third", THIRD);
		assertEquals("info " + THIRD + " Third 33", hostRec.next());
		assertEquals("connected " + THIRD + " [Host, Guest, Third]", hostRec.next());
		assertEquals("info " + THIRD + " Third 33", guestRec.next());
		assertEquals("connected " + THIRD + " [Host, Guest, Third]", guestRec.next());
		assertEquals("info " + HOST + " Host 11", thirdRec.next());
		assertEquals("info " + GUEST + " Guest 22", thirdRec.next());
		assertEquals("connected " + THIRD + " [Host, Guest, Third]", thirdRec.next());
		// The third client knows every player number in join order and its own number, 33.
		assertEquals(Arrays.asList(11L, 22L, 33L), third.getSNOs());
		assertEquals(33L, third.getMySNO());

		// A client's message reaches the host and, through it, the other client.
		third.sendMessage("PlayerInfo", new ArrayList<String>(Arrays.asList("2", "300", "20.5")));
		// The third client's message reaches the host and is relayed to the guest, both times
		// under sender 33.
		assertEquals("33 PlayerInfo [2, 300, 20.5]", hostRec.next());
		assertEquals("33 PlayerInfo [2, 300, 20.5]", guestRec.next());

		// With local echo the sender gets its own message too. A listener that does not treat it
		// (a screen in between) leaves it for callUntreatedMessage.
		guestRec.treats = false;
		// With echo on, the host receives its own message too. Because the guest answers false,
		// the message is left for callUntreatedMessage to deliver to the new listener.
		host.m_localEcho = true;
		host.sendMessage("Command_ShotDart", new ArrayList<String>(Arrays.asList("1.5", "-2.0")));
		assertEquals("11 Command_ShotDart [1.5, -2.0]", hostRec.next());
		assertEquals("11 Command_ShotDart [1.5, -2.0]", thirdRec.next());
		assertEquals("11 Command_ShotDart [1.5, -2.0]", guestRec.next());
		Rec gameRec = new Rec();
		guest.setListener(gameRec);
		guest.callUntreatedMessage();
		assertEquals("11 Command_ShotDart [1.5, -2.0]", gameRec.next());

		// An icon arrives as Base64 of an image.
		host.m_localEcho = false;
		// The 12 × 8 bitmap arrives as Base64 in parameter 0, and decoding it as an image gives
		// back width 12.
		host.sendMessage("SendIcon", Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888));
		assertEquals("11 SendIcon", thirdRec.next());
		byte[] png = Base64.decode(thirdRec.params.get(0));
		assertEquals(12, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());

		// A client gone is reported to the host and the other client; the host gone to a client.
		thirdPipes[0].close();
		assertEquals("disconnected " + THIRD + " [Host, Guest]", hostRec.next());
		// The guest's earlier SendIcon is still queued for gameRec, so it comes before the
		// disconnect.
		assertEquals("11 SendIcon", gameRec.next());
		assertEquals("disconnected " + THIRD + " [Host, Guest]", gameRec.next());
		// Cutting the host-to-guest pipe leaves the guest without a server, reported as lost.
		guestPipes[1].close();
		assertEquals("lost", gameRec.next());
	}

	@Test
	public void failedConnectIsReported() throws Exception {
		Rec rec = new Rec();
		SessionHelper client = SessionHelper.getInstance();
		client.setListener(rec);
		// A socket to HOST is made and closed before startClient, which then reports the
		// onFailedConnect error.
		adapter.getRemoteDevice(HOST).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
		client.startClient("22:Guest", HOST);
		assertEquals("error onFailedConnect", rec.next());
	}

	@Test
	public void userRequestsAndDiscovery() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Rec rec = new Rec();
		SessionHelper helper = SessionHelper.getInstance();
		helper.setListener(rec);

		// While the adapter is off, ensureEnabled asks for enabling with request code 100.
		shadowOf(adapter).setEnabled(false);
		helper.ensureEnabled(activity);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
		assertEquals(100, request.requestCode);

		// When the adapter is connectable but not discoverable, ensureDiscoverable asks with code
		// 101 for 120 seconds and returns true; once discoverable, it returns false.
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
		assertTrue(helper.ensureDiscoverable(activity));
		request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(101, request.requestCode);
		assertEquals(120, request.intent.getIntExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0));
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		assertFalse(helper.ensureDiscoverable(activity));

		Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(GUEST));
		// Found broadcasts reach the listener only between startDiscovery and stopDiscovery.
		// Idling runs the receiver, so a plain poll is enough.
		helper.startDiscovery(activity);
		activity.sendBroadcast(found);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("found " + GUEST, rec.events.poll());
		helper.stopDiscovery(activity);
		assertFalse(adapter.isDiscovering());
		activity.sendBroadcast(found);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(rec.events.poll());
	}
}
