/*
 * Wraps the first accelerometer the SensorManager lists and forwards readings to a Listener.
 * Callers run initialize first, then registAccerometer, which resets the filter state and starts a
 * 1.5 second watchdog. onPause and onResume detach and reattach without clearing the registered
 * flag, and the sensor callbacks and the watchdog share the first-event flag.
 */
package jp.co.ixrorio.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.List;

import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.hsp.api.Log;

/**
 *
 * 加速度センサーを利用する場合はこちらを利用する
 *
 */
public class DartsSensor implements SensorEventListener , SDartsConst {

	// 最初に値をそのまま通すセンサーイベント数
	private static final int SENSOR_THROUGH_THREADSHOLD = 5;

	/**
	 * Receives converted readings, or one timeout call when no reading arrives within 1.5 seconds
	 * of registration.
	 */
	public interface Listener {
		void onChangeAccerometer(float x, float y, float z);
		void onTimeoutAccerometer();
	}

	private SensorManager mSensorMng;
	private Sensor mSensor;
	private int senseor_through_counter = 0;

	private Listener listener;

	private Handler mHandler;

	/**
	 * Only index 2 is used: the running low-pass value of z.
	 */
	private float[] cOValues = { 0, 0, 0 };
	/**
	 * Set by the first event; the watchdog checks it, and that first event itself is never
	 * forwarded.
	 */
	private boolean firstGabaged = false;

	private boolean isRegist = false;

	// -----debug -----
	// センサーの取得頻度確認用のパラメータ
	private static int countPerSec = 0; // センサーの取得頻度をカウント
	private static long nextTime = 0; // 記録した最終時間保持

	public DartsSensor(Context context) {

		mSensorMng = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		mHandler = new Handler(context.getMainLooper());

	}

	/**
	 * 初期化。センサー一覧を取得
	 * @return true:初期化成功 false:失敗
	 */
	public boolean initialize(){
		boolean result = false;

		List<Sensor> sensors = mSensorMng.getSensorList(Sensor.TYPE_ACCELEROMETER);

		if ( sensors.size() <= 0 ) {
			mSensor = null;
			Log.e("DARTS","DartsSensor initial error.");
		} else {
			mSensor = sensors.get(0);
			result= true;
		}

		return result;
	}

	public void onResume(){

		// Re-registering resets the filter and restarts the watchdog with the listener kept from
		// the last registration.
		if ( isRegist() ){
			registAccerometer(listener);
		}
	}

	public void onPause(){
		// isRegist stays true so that onResume can reattach.
		if ( isRegist() ){
			mSensorMng.unregisterListener(this);
		}
	}

	public boolean isRegist(){
		return isRegist;
	}

	/**
	 * 加速度の取得開始
	 *
	 * @param listener
	 */
	public void registAccerometer(Listener listener) {

		// Unregistering first clears any watchdog still pending from the earlier registration.
		if ( isRegist ) {
			unregistAccerometer();
		}

		isRegist = true;
		this.listener = listener;


		mSensorMng.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_UI);

		cOValues[0] = 0;
		cOValues[1] = 0;
		cOValues[2] = 0;

		senseor_through_counter = 0;
		firstGabaged = false;

		// 最初のセンサー値が1.5秒以内に取得できなかった場合はエラーを発行する
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ( !firstGabaged && DartsSensor.this.listener != null) {
					final Listener timeoutListener = DartsSensor.this.listener;
					// Unregistering removes every handler callback, so the delayed timeout must be
					// posted after it or it would be removed too.
					unregistAccerometer();
					// 0.2sec待つ
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							timeoutListener.onTimeoutAccerometer();
						}
					}, 200 );
				}
			}
		}, 1500 );

	}

	/**
	 * 加速度の取得終了
	 */
	public void unregistAccerometer() {

		mHandler.removeCallbacksAndMessages(null);
		isRegist = false;
		mSensorMng.unregisterListener(this);

	}

	/**
	 * 加速度の変化を取得
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		// Low-pass filter with factor 0.1: filtered 9.8 and raw 10.8 give 9.9, so movementZ is
		// (10.8 - 9.9) / -6.5, about -0.14.
		cOValues[2] = event.values[2] * 0.1f + cOValues[2] * (1 - 0.1f);

		float movementZ = (event.values[2] - cOValues[2])/ -6.5f;

		// For the first five events the filter is set to the raw value and movement is 0, so
		// filtering starts from a real reading instead of 0.
		if (SENSOR_THROUGH_THREADSHOLD > senseor_through_counter) {

			// 最初の5フレームほどはセンサの値を通すだけ
			cOValues[2] = event.values[2];
			movementZ = 0f;
			senseor_through_counter++;

		}


		// x and y are negated and divided by 9.8, so a raw 9.8 becomes -1.
		if (listener != null && firstGabaged) {
			listener.onChangeAccerometer(-event.values[0] / 9.8f,
										 -event.values[1] / 9.8f, movementZ);
		}
		firstGabaged = true;

		// ---- フレームカウント用----
		record();
	}

	// 精度が変わったときは何もしない
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void record() {
		// カウント記録
		countPerSec++;

		// The counters are static, so events from every instance add to one count, logged about
		// once a second.
		if (DartsSensor.nextTime < System.currentTimeMillis()) {
			DartsSensor.nextTime = System.currentTimeMillis() + 1000;
			Log.d("FPS", "Sensor: " + String.valueOf(countPerSec) + "/Sec");
			DartsSensor.countPerSec = 0;
		}
	}
}
