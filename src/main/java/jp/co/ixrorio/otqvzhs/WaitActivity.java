/*
 * Shows a wait screen, resumes the app's sound when created, and finishes itself one second after
 * each resume.
 */
package jp.co.ixrorio.otqvzhs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import jp.co.ixrorio.darts.sound.DartsSound;

public class WaitActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait);

		DartsSound.getInstance().onAppResume();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built on the main looper, so finish runs on the UI thread.
		Handler mHandler = new Handler(getApplicationContext().getMainLooper());
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				returnToGame();
			}
		}, 1000L);
	}

	private void returnToGame() {
		finish();
	}
}
