/*
 * Splash screen that sets up app-wide singletons and then hands over to TitleActivity. onCreate
 * creates and loads master data, game records, game data and sound, then creates HSPImpl. onResume
 * needs DartsGameData to be loaded already, because it reads the SE volume from it. onStart
 * schedules the move to the title screen after one second.
 */
package jp.co.ixrorio.otqvzhs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.startupsdk.Aby;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.api.Log;

/**
 * 初期起動アクティビティ
 * スプラッシュ画面を表示する
 */
public class StartActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(this.getClass().getSimpleName(), "+++++ onCreate");
		super.onCreate(savedInstanceState);

        // cocospu runs before the layout is set and before any singleton is created.
        cocospu();

		setContentView(R.layout.hg_splash);
		MasterData.createInstance(getApplicationContext());
		GameRecord.createInstance();

		// データを読み込む
		GameRecord.getInstance().loadFromLocal(getApplicationContext());
		DartsGameData.createInstance();
		// This load has to happen before onResume, which passes this instance's seVolume to
		// DartsSound.
		DartsGameData.getInstance().loadLocalData(getApplicationContext());
        DartsSound.createInstance(getApplicationContext());
        DartsSound.getInstance().loadSe();

		// HSPの初期化
        HSPImpl.createInstance(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        DartsSound.getInstance().onAppResume();
        DartsSound.getInstance().setSeVolume(DartsGameData.getInstance().seVolume);
    }

    @Override
	public void onStart() {
		super.onStart();
        // The 1000 ms delay keeps the splash on screen. Each posted runnable checks isFinishing,
        // so one that runs after goGame has already finished the activity does nothing.
        new Handler(getApplicationContext().getMainLooper()).postDelayed( new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()) {
                	//※アプリはここを実行
                    goGame();
                }
            }
        }, 1000);
	}

	/**
	 * タイトルアクティビティに遷移する
	 */
	private void goGame(){
		Intent intent = new Intent(StartActivity.this, TitleActivity.class);
		startActivity(intent);
		// Finishing takes the splash off the back stack, so Back on the title screen does not
		// return to it.
		finish();
	}

    public void cocospu() {
        Aby.AnzInt(this, "");
    }
}
