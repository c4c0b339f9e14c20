/*
 * Lets the player adjust BGM volume, sound effect volume and throw power with three seek bars.
 * onCreate registers this activity as the listener for all three, then loads the current values
 * from the DartsGameData singleton. Every change flows through changeProgress, which writes the
 * value back to DartsGameData and, for the two volumes, applies it to DartsSound at once.
 */
package jp.co.ixrorio.otqvzhs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.sound.DartsSound;

public class suvOptionActivity extends DartsActivity implements SeekBar.OnSeekBarChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.suv_option);

		showHgHeader();

		SeekBar seekbar_bgm = (SeekBar)findViewById(R.id.seekbar_bgm);
		SeekBar seekbar_se  = (SeekBar)findViewById(R.id.seekbar_se);
		SeekBar seekbar_power  = (SeekBar)findViewById(R.id.seekbar_power);

		// Listeners are attached before setProgress, so the initial setProgress calls can already
		// reach onProgressChanged and changeProgress.
		seekbar_bgm.setOnSeekBarChangeListener(this);
		seekbar_se.setOnSeekBarChangeListener(this);
		seekbar_power.setOnSeekBarChangeListener(this);

		DartsGameData dartsGameData = DartsGameData.getInstance();

		seekbar_bgm.setProgress(dartsGameData.bgmVolume);
		seekbar_se.setProgress(dartsGameData.seVolume);
		// Power is stored 50 above the bar position: an accelPower of 80 shows as progress 30, and
		// changeProgress adds the 50 back.
		seekbar_power.setProgress(dartsGameData.accelPower-50);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK://一応Back押下時のSEを設定。設定しないとbackでの終了時にSEが鳴らない
			DartsSound.getInstance().se(115);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int seekBarId = seekBar.getId();
		changeProgress(seekBarId, progress);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Writes the final position again when a drag ends. changeProgress only reassigns, so
	 * repeating the same value changes nothing.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		int seekBarId = seekBar.getId();
		int progress = seekBar.getProgress();
		changeProgress(seekBarId, progress);
	}

	private void changeProgress(int seekBarId, int progress) {
		DartsSound dartsSound = DartsSound.getInstance();
		DartsGameData dartsGameData = DartsGameData.getInstance();

		switch (seekBarId) {
		case R.id.seekbar_bgm:
			dartsGameData.bgmVolume = progress;
			dartsSound.setBgmVolume(dartsGameData.bgmVolume);
			break;
		case R.id.seekbar_se:
			dartsGameData.seVolume = progress;
			dartsSound.setSeVolume(dartsGameData.seVolume);
			break;
		case R.id.seekbar_power:
			// Power has no DartsSound call; the value is only stored for later reads.
			dartsGameData.accelPower = progress+50;
			break;
		}
	}

	public void onCloseOption(View view) { 
		DartsSound.getInstance().se(115);
		finish(); 
	}
}
