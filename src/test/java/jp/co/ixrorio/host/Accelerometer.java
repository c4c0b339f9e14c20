package jp.co.ixrorio.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Stands in for the device's accelerometer: install() gives the SensorManager one, and the samples
 * (m/s^2, device lying face up: z = 9.8 at rest) reach the registered listeners through
 * Robolectric's sensor shadows, paced like SENSOR_DELAY_UI.
 */
public final class Accelerometer {

	/** About the rate of SENSOR_DELAY_UI. */
	public static final long SAMPLE_MS = 60;

	private final SensorManager manager;
	private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	private Accelerometer(Context context) {
		manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(manager).addSensor(sensor);
	}

	public static Accelerometer install(Context context) {
		return new Accelerometer(context);
	}

	/** One sample to every listener registered now, then the time to the next sample passes. */
	public void sample(float x, float y, float z) throws InterruptedException {
		shadowOf(manager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { x, y, z })
						.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		Thread.sleep(SAMPLE_MS);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(SAMPLE_MS));
	}

	/** The device held still, face up, for the given number of samples. */
	public void hold(int samples) throws InterruptedException {
		for (int i = 0; i < samples; i++) sample(0f, 0f, 9.8f);
	}

	/** A throwing swing: the device is pushed forward ever harder, then held still again. */
	public void swing() throws InterruptedException {
		for (int i = 1; i <= 6; i++) sample(0f, 0f, 9.8f + 6f * i);
		hold(3);
	}
}
