/*
 * Tests DartsSensor against the Accelerometer host helper. Without that helper installed,
 * initialize fails. With it installed, samples reach a registered listener until it is
 * unregistered, and a timeout is reported when no sample arrives. The shared listener checks each
 * x and records each z as a swing value, and records each timeout call.
 */
package jp.co.ixrorio.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.host.Accelerometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DartsSensorTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Float> swingZ = new ArrayList<Float>();
	private final List<String> timeouts = new ArrayList<String>();

	private final DartsSensor.Listener listener = new DartsSensor.Listener() {
		@Override
		public void onChangeAccerometer(float x, float y, float z) {
			// Every sample in these tests has a raw x of 4.9, and the listener expects -0.5, which
			// fits 4.9 divided by 9.8 with the sign flipped.
			assertEquals(-0.5f, x, 1e-6f);
			swingZ.add(z);
		}

		@Override
		public void onTimeoutAccerometer() {
			timeouts.add("timeout");
		}
	};

	@Test
	public void withoutAnAccelerometerTheSensorDoesNotStart() {
		// No Accelerometer.install has been done, so initialize must return false.
		assertFalse(new DartsSensor(context).initialize());
	}

	@Test
	public void samplesReachTheListenerAsTiltAndSwing() throws Exception {
		Accelerometer accelerometer = Accelerometer.install(context);
		DartsSensor sensor = new DartsSensor(context);
		assertTrue(sensor.initialize());
		sensor.registAccerometer(listener);

		// The first sample is swallowed; at rest the swing stays 0.
		for (int i = 0; i < 6; i++) accelerometer.sample(4.9f, 0f, 9.8f);
		// Six samples at rest give five callbacks, because the first sample is swallowed.
		assertEquals(5, swingZ.size());
		assertEquals(0f, swingZ.get(4), 1e-5f);
		// Pushing the device forward reads as a falling (negative) swing value.
		accelerometer.sample(4.9f, 0f, 9.8f + 6f);
		accelerometer.sample(4.9f, 0f, 9.8f + 12f);
		// A rise of 6 in z gives about -0.83, and the next sample, 12 above rest, must give a
		// lower value still.
		assertEquals(-0.83f, swingZ.get(5), 0.01f);
		assertTrue(swingZ.get(6) < swingZ.get(5));

		sensor.unregistAccerometer();
		accelerometer.sample(4.9f, 0f, 9.8f);
		// After unregistering, a further sample adds nothing, leaving seven values: five at rest
		// and two pushes.
		assertEquals(7, swingZ.size());
		assertTrue(timeouts.isEmpty());
	}

	@Test
	public void noSampleWithinTheWaitReportsATimeout() {
		Accelerometer.install(context);
		DartsSensor sensor = new DartsSensor(context);
		assertTrue(sensor.initialize());
		sensor.registAccerometer(listener);
		// 1500 ms plus a 200 ms margin pass with no sample, and exactly one timeout must have
		// fired in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500 + 200));
		assertEquals(1, timeouts.size());
	}
}
