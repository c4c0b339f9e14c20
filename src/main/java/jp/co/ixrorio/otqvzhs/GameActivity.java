/*
 * Hosts the darts game screen: a GL surface driven by a GameThread, with a tab bar overlay whose
 * button events are forwarded to that thread. onCreate builds the sensor, the thread, the renderer
 * and the view in that order, then wires the tab bar controller into the thread. It starts the
 * thread only when the sensor initializes; otherwise a sensor error dialog leads to the app
 * settings screen. The thread calls back through GameThread.Listener to show error dialogs, toggle
 * keep-screen-on, and end the game or go to results. Lifecycle callbacks pause and resume the
 * thread and the view together, and the exit paths stop the thread before launching the next
 * activity.
 */
package jp.co.ixrorio.otqvzhs;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.game.GameRenderer;
import jp.co.ixrorio.darts.game.GameThread;
import jp.co.ixrorio.darts.util.DLog;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.MessageDialog;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.MyGLSurfaceView;
import jp.co.ixrorio.opengl.util.ResorceManager;
import jp.co.ixrorio.sensor.DartsSensor;

/**
 * メイン画面. GLサーフェイスを展開します. ゲームスレッドの開始, Activityライフサイクルの管理を行います.
 * 
 */
public class GameActivity extends DartsActivity implements GameThread.Listener {

	private MyGLSurfaceView glSurfaceView;
	private GameThread mGameThread;
	private GameRenderer mRenderer;
	private DartsSensor dartsSensor;

	int accelPower = 0;

	private GameTabbarController controller;

	/**
	 * Forwards each tab bar action to the game thread; score board times are narrowed from long to
	 * int, so values outside int range wrap.
	 */
	private final GameTabbarController.tabbarEventListener listener = new GameTabbarController.tabbarEventListener() {

		@Override
		public void willShowScoreBoard(long time) {
			mGameThread.OnEventScoreBtn(true, (int) time);
		}

		@Override
		public void willHideScoreBoard(long time) {
			mGameThread.OnEventScoreBtn(false, (int) time);
		}

		@Override
		public void onFinishGame() {
			// Finishing from the tab bar takes the same path as the Listener callback: it stops
			// the thread and returns to the menu.
			GameActivity.this.onFinishGame();
		}

		@Override
		public void onLaunchCamera() {
			mGameThread.OnEventCameraBtn(true);
		}

		@Override
		public void onCancelCamera() {
			mGameThread.OnEventCameraBtn(false);
		}

		@Override
		public void onLaunchPauseMenu() {
			mGameThread.onEventPauseBtn(true);
		}

		@Override
		public void onCancelPauseMenu() {
			mGameThread.onEventPauseBtn(false);
		}

		@Override
		public void onDebugShot() {
			mGameThread.OnEventDebugShot();
		}

		@Override
		public void onLongDebugShot() {
			mGameThread.OnEventLongDebugShot();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/* 最初に一回呼んでおけば以降GameActivity内で使っていけるはず */
		MasterData.createInstance(this);
		// Fetched for effect only; the returned instances are discarded.
		DartsGameData.getInstance();
		GameRecord.getInstance();
		if (Log.isPrintLog())
			DLog.setIsShowLog(true);

		// Hardware volume keys adjust the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// These shared statics are set before any of the GL objects below are constructed.
		DisplayGlobal.context = getApplicationContext();
		DisplayGlobal.density = getDensity();

		// リソースマネージャー
		new ResorceManager();

		// 加速度センサー
		dartsSensor = new DartsSensor(this.getApplicationContext());

		// GameThread の作成( 基本的にGLSurfaceViewより先に作る )
		mGameThread = new GameThread(this, this, dartsSensor);
		// GLSurfaceViewの作成
		mRenderer = new GameRenderer(this, mGameThread);

		// Both the renderer and the view receive the thread, so the thread must exist before
		// either is built.
		glSurfaceView = new MyGLSurfaceView(this, mGameThread);
		glSurfaceView.setRenderer(mRenderer);
		// Frames are drawn only when a render is requested, not continuously.
		glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		mGameThread.setGLSurfaceview(glSurfaceView);
		setContentView(glSurfaceView);

		// Tabbarのインフレート
		View inflate = View.inflate(this, R.layout.game_tabbar, null);
		// The tab bar layout is stacked over the full-screen GL view rather than replacing it.
		this.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		showHgHeader();

		// The controller is created after the layout is added, and onDestroy uses it without a
		// null check.
		controller = new GameTabbarController(this);
		controller.setListener(listener);
		mGameThread.setTabbarController(controller);

		// Garbage Collectionの呼び出し
		System.gc();

		/* センサーデータの取得開始 */
		if (!dartsSensor.initialize()) {
			// The thread is never started in this branch, so the game does not run; the dialog
			// offers only the exit to app settings.
			onErrorSenser();
		}

		else { /* GameThread, GLSurfaceViewを開始 */
			/* ThreadにHandlerを設定 */
			this.mGameThread.start();
			this.mGameThread.SetGameSpeed(1.0f);

			// The handler is set after start, so the thread receives its main-looper handler only
			// once it is already running.
			mGameThread.setHandler(new Handler(this.getMainLooper()));
		}
	}

	// 各ボタンのボタンアクション
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the pause menu when it is open; otherwise the game thread decides what
			// back does. Either way the key is consumed.
			if (controller.isPause())
				controller.hidePauseMenu();
			else
				this.mGameThread.OnEventBackKey();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	};

	@Override
	public void onErrorDialog(int type) {

		final int messageResId;
		// Types 1, 2 and 3 map to distinct strings; 4, 5 and any other value share the Bluetooth
		// disconnect message.
		switch (type) {
		case 1:
			messageResId = R.string.app_name;
			break;
		case 2: {
			messageResId = R.string.dialog_button_yes;
		}
			break;
		case 3:
			messageResId = R.string.dialog_button_no;
			break;
		case 4:
			messageResId = R.string.dialog_message_bt_disconnet;
			break;
		case 5:
			messageResId = R.string.dialog_message_bt_disconnet;
			break;
		default:
			messageResId = R.string.dialog_message_bt_disconnet;
			break;
		}

		final Context c = this;

		// The dialog is built on the main looper, so this method can be called from any thread.
		Handler handler = new Handler(this.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					new MessageDialog(c, R.string.app_name, messageResId, R.string.dialog_button_yes, -1, false) {
						@Override
						protected void onClickPositive() {
							// ゲームを終了してメインメニューへ戻る
							GameActivity.this.onFinishGame();
						}
					};
				} catch (WindowManager.BadTokenException e) {
					// Thrown when the window token is no longer valid, for example after the
					// activity has finished; the dialog is then only logged and skipped.
					Log.w("DARTS", "GameActivity:onErrorDialog() [" + messageResId + "]");
				}
			}
		});
	}

	/*
	 * デバイス固有の密度を取得
	 */
	public float getDensity() {
		DisplayMetrics dm;
		dm = getResources().getDisplayMetrics();
		return dm.density;
	}

	private void onErrorSenser() {
		Handler handler = new Handler(this.getMainLooper());
		final Context c = this;
		handler.post(new Runnable() {
			@Override
			public void run() {
				new MessageDialog(c, R.string.sensor_error_title, R.string.sensor_error_init_detail1, R.string.sensor_error_btn_ok, -1, false) {
					@Override
					protected void onClickPositive() {
						// Tears down in order: the HSP session, then the cached singletons; it
						// then opens app settings and finishes this screen.
						HSPImpl.getInstance().onDestroy(GameActivity.this);
						Log.d("DARTS", "ScheduledExecutorService ShutDown");
						GameActivity.this.releaseSingleton();
						Log.d("DARTS", "Singleton Released");
						GameActivity.this.gotoMyAppSetting();
						GameActivity.this.finish();
					}
				};
			}
		});
	}

	/**
	 * Activity State
	 */

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// This check is false while mGameThread is null, so touches arriving before creation are
		// ignored.
		if (mGameThread instanceof GameThread)
			this.mGameThread.setMotionEvent(e);

		try {
			// Blocks the UI thread for 33 ms after each touch, which limits how fast touch events
			// reach the game thread; an interrupt just ends the wait early.
			Thread.sleep(33);
		} catch (InterruptedException e1) {

		}

		// Every touch is reported as handled.
		return true;
	}

	@Override
	public void onResume() {
		// Resume order is view, then thread; onPause reverses it, pausing the thread before the
		// view.
		if (null != glSurfaceView)
			glSurfaceView.onResume();
		if (null != mGameThread)
			this.mGameThread.activityResume();
		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();

		if (null != mGameThread)
			this.mGameThread.activityPause();
		if (null != glSurfaceView)
			glSurfaceView.onPause();
	}

	@Override
	protected void onDestroy() {
		controller.recycleMarks();

		if (null != mGameThread) {
			// Uses the same three-step stop as onFinishGame and onGoResult: pause the game loop,
			// signal the activity pause, then finish the thread.
			mGameThread.pauseGameThread();
			mGameThread.activityPause();
			mGameThread.Finish();
		}

		final View contentView = findViewById(R.id.game_tabbar_root);
		cleanupView(contentView);

		super.onDestroy();

	}

	@Override
	public void onFinishGame() {
		mGameThread.pauseGameThread();
		mGameThread.activityPause();
		mGameThread.Finish();

		// The Bluetooth session helper is cleared only on this path; going to results leaves it in
		// place.
		SessionHelper.getInstance().clearInstanceOfSessionHelper();

		launchActivity(MenuActivity.class, true);
	}

	// スクリーンのロックが解除された時
	@Override
	public void onUnlockKeyGurad() {
		super.onUnlockKeyGurad();
		// Resumes the game thread when the lock screen is dismissed, in addition to the call made
		// in onResume.
		mGameThread.activityResume();
	}

	/**
	 * 結果画面へ
	 */
	@Override
	public void onGoResult() {
		mGameThread.pauseGameThread();
		mGameThread.activityPause();
		mGameThread.Finish();
		
		launchActivity(ResultActivity.class, true);
	}

	@Override
	public void setKeepScreenOn() {
		// The flag stays set until unsetKeepScreenOn clears it.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void unsetKeepScreenOn() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * このアプリケーションのアプリ情報を開く
	 */
	public void gotoMyAppSetting() {
		Intent intent;

		// Picks the settings intent by API level: level 9 and up uses the standard details action
		// with a package: URI, exactly 8 uses the pkg extra, and older levels use the full extra
		// name. Each targets the system settings app by class name.
		if (Build.VERSION_CODES.GINGERBREAD <= Build.VERSION.SDK_INT) {
			Log.d("DARTS", "gotoMyAppSetting : api level <= 9");
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
			intent.setData(Uri.parse("package:" + getPackageName()));
		} else if (Build.VERSION_CODES.FROYO == Build.VERSION.SDK_INT) {
			Log.d("DARTS", "gotoMyAppSetting : api level == 8");
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("pkg", getPackageName());

		} else {
			Log.d("DARTS", "gotoMyAppSetting : api level < 8");
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}

		startActivity(intent);
	}
}
