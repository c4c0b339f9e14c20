/*
 * Base activity for the app's screens: onCreate builds the shared singletons if they are absent
 * and registers itself with HSPImpl, and onResume and onPause forward to resume and pause, which
 * drive the header, sound and HSPImpl according to two flags. willStartNewActivity is set by the
 * launch helpers, so the next pause is treated as a move to another screen instead of going to the
 * background. didEnterBackground records a real backgrounding, so the next resume calls
 * startHspResume. Touches are dropped while clickLocked is true; it starts true and is cleared 500
 * ms after the window gains focus. headerApi is only assigned in showHgHeader, yet resume, pause
 * and the save and restore handlers use it without a null check, so showHgHeader has to run first.
 */
package jp.co.ixrorio.otqvzhs;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.datas.MasterDataNPC;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.hgheader.HeaderListener;
import jp.co.ixrorio.hgheader.HgHeaderApi;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.api.Log;

/**
 * 親アクティビティ
 */
public class DartsActivity extends Activity implements GameDataConst, SDartsConst, ResourcesConst, HeaderListener {
	/**
	 * Shared by every instance: cleared in onCreate and set at the end of onDestroy, so it
	 * reflects the most recently created or destroyed screen, not one particular activity.
	 */
	protected static boolean isFinished;

	protected HgHeaderApi headerApi;
	/**
	 * Set by launchActivity and launchActivityForResult; pause reads it to skip the background
	 * path, and resume on non-title screens clears it and refreshes the battle-score button.
	 */
	protected boolean willStartNewActivity;
	/**
	 * Set by pause when the activity stops without launching another screen and without finishing;
	 * the next resume calls startHspResume and clears it.
	 */
	public boolean didEnterBackground;
	// アプリ起動時のメニューバーの更新中のロックフラグ
	public boolean clickLocked;

	protected Handler handler;
	private KeyguardManager kgMng;
	/**
	 * Refreshed from the keyguard each time setOnUnlockedKeyGuard runs, and read only there.
	 */
	private boolean kgLocked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getSimpleName(), "++++++++++ onCreate");

		super.onCreate(savedInstanceState);

		// Runs before anything else touches the singletons; instances left by an earlier screen
		// are reused, not recreated.
		createSingletonInstance();

		headerApi = null;

		// 初期化
		willStartNewActivity = false;
		didEnterBackground = false;
		clickLocked = true;
		handler = new Handler(getMainLooper());
		kgMng = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		kgLocked = kgMng.inKeyguardRestrictedInputMode();
		
		HSPImpl hsp = HSPImpl.getInstance();
		// resume repeats this registration, so whichever screen resumed last is the one HSPImpl
		// holds.
		hsp.setLaunchingActivity(this);

		
		isFinished = false;
	}

	@Override
	protected void onResume() {
		Log.d(getClass().getSimpleName(), "++++++++++ onResume");
	
		super.onResume();
		resume();
	}

	@Override
	protected void onPause() {
		Log.d(getClass().getSimpleName(), "++++++++++ onPause");

		super.onPause();
		pause();
	}

	@Override
	protected void onDestroy() {
		Log.d(getClass().getSimpleName(), "++++++++++ onDestroy");
		
		headerApi = null;
		
		System.gc();
		super.onDestroy();
		
		isFinished = true;
	}

	/**
	 * シングルトンのリソース解放
	 * 
	 */
	protected void releaseSingleton() {

		// BGM is stopped before the sound singleton is released, then the data singletons and the
		// Bluetooth session helper are cleared.
		DartsSound.getInstance().stopBgm();
		DartsSound.getInstance().release();
		MasterData.getInstance().release();
		GameRecord.getInstance().release();
		DartsGameData.getInstance().release();
		
		SessionHelper.getInstance().clearInstanceOfSessionHelper();
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d(getClass().getSimpleName(), "++++++++++ onWindowFocusChanged [" + ( (hasFocus) ? "hasFocus":"lostFocus") + "]");
		
		if(hasFocus){
			// Each focus gain unlocks clicks after a 500 ms delay; losing focus does not lock
			// again, only onCreate and onClickBattleScore set the lock.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					clickLocked = false;
				}
			}, 500);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.d(getClass().getSimpleName(), "++++++++++ dispatchTouchEvent");
		
		boolean ret = true;
	
		// A locked touch is reported as consumed, so neither the views nor onTouchEvent receive
		// it.
		if (clickLocked) {
			Log.d(getClass().getSimpleName(), "click locked!!!!!");
			ret = true;
		} else {
			ret = super.dispatchTouchEvent(ev);
		}
	
		return ret;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// headerApi must already exist here, since only showHgHeader assigns it.
		headerApi.onSaveInstanceStateEvent(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);
		headerApi.onRestoreInstanceStateEvent(savedInstanceState);
	}

	// ////////////////////////////////////////////////////////////
	// hsp
	// ////////////////////////////////////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(getClass().getSimpleName(), "++++++++++ onActivityResult");
		
		HSPImpl hsp = HSPImpl.getInstance();
		// HSPImpl gets the result first; the framework handler runs only when it returns false.
		if (!hsp.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		Log.d(getClass().getSimpleName(), "++++++++++ startActivityForResult");
		
		HSPImpl hsp = HSPImpl.getInstance();
		// Same hand-off as onActivityResult: HSPImpl may handle the start itself, and the
		// framework is asked only when it declines. launchActivityForResult also goes through this
		// override.
		if (!hsp.startActivityForResult(intent, requestCode)) {
			super.startActivityForResult(intent, requestCode);
		}
	}

	// //////////////////////////////////////////////////////////
	// ixrorio header
	// //////////////////////////////////////////////////////////

	@Override
	public void onClickBattleScore() {

		// The lock is set before the page is launched so repeated taps cannot open it twice; the
		// next focus gain clears it.
		if (!clickLocked) {
			clickLocked = true;
			HSPImpl hsp = HSPImpl.getInstance();
			if (hsp != null) {
				DartsSound.getInstance().se(116);
				hsp.onLaunchMyInfoPage();
			}
		}
	}

	private void resume() {

		headerApi.onResumeEvent();

		HSPImpl hsp = HSPImpl.getInstance();
		hsp.setLaunchingActivity(DartsActivity.this);

		// Three cases: returning from the background resumes HSP, the title screen starts,
		// reconnects or logs in, and any other screen only refreshes the battle-score button after
		// an in-app launch. Example: pressing home on the menu screen sets didEnterBackground in
		// pause, so coming back takes this first branch.
		if (didEnterBackground) {
			hsp.startHspResume();
			didEnterBackground = false;

			// isRestart is cleared here so the button refresh happens once per restart.
			if(hsp.isRestart) {
				hsp.isRestart = false;

				boolean isOnline = hsp.isOnline();
				setEnableBattleScoreBtn(isOnline);
			}
		}
		else if (this instanceof TitleActivity) {
			// An uninitialized HSP is started; otherwise a restart resumes and refreshes the
			// button, and a plain return logs in only when offline.
			if(hsp.isNotInitlalized()){
				Log.d(getClass().getSimpleName(), "HSP Not Initlalized.");
				hsp.startHspResume();
			} else {
				if(hsp.isRestart) {
					/** 再接続処理 */
					hsp.isRestart = false;
					hsp.startHspResume();
					
					boolean isOnline = hsp.isOnline();
					setEnableBattleScoreBtn(isOnline);
				} else {
					if (!hsp.isOnline()) {
						hsp.doLogin();
					}
				}
			}
		}
		else {
			if (willStartNewActivity) {
				willStartNewActivity = false;
				boolean isOnline = hsp.isOnline();
				setEnableBattleScoreBtn(isOnline);
			}
			Log.d(getClass().getSimpleName(), "didn't call HSP onResume.");
		}
		
		// Sound resumes only once the keyguard is gone, through the polling in
		// setOnUnlockedKeyGuard.
		setOnUnlockedKeyGuard();
	}

	private void pause() {

		headerApi.onPauseEvent();

		// BGM停止
		if (DartsSound.getInstance() != null) {
			DartsSound.getInstance().onAppPause();
		}

		// 別のアクティビティを起動するとき
		if (willStartNewActivity) {
			Log.d(getClass().getSimpleName(), "launch other Activity. this App isn't suspend.");
		} else if (!isFinishing()) {
			// 別アプリを起動時 または スリープ時
			didEnterBackground = true;
			HSPImpl hsp = HSPImpl.getInstance();

			hsp.onPause(this);
		}
	}

	// //////////////////////////////////////////////
	// launch
	// //////////////////////////////////////////////

	protected void launchActivity(Class<? extends Activity> target, boolean finish) {
		// Must be set before startActivity because the pause that follows reads it.
		willStartNewActivity = true;

		String next = null;

		// Matching is by exact class, so a subclass of one of these screens falls through to a
		// direct launch.
		if (target == TitleActivity.class) {
			next = "title";
		}
		else if (target == MenuActivity.class) {
			next = "menu";
		}
		else if (target == GameActivity.class) {
			next = "game";
		}
		else if (target == ResultActivity.class) {
			next = "result";
		}
		else if (target == TutorialActivity.class) {
			next = "tutorial";
		}

		// 既知の画面はBridgeActivity経由で起動する
		Intent intent;
		// Known screens are started through BridgeActivity with an extra naming the destination;
		// any other class is started directly.
		if (next != null) {
			intent = new Intent(DartsActivity.this, BridgeActivity.class);
			intent.putExtra("next_activity", next);
		}
		else {
			intent = new Intent(DartsActivity.this, target);
		}

		startActivity(intent);

		// The current screen closes after the new one is requested; its pause still takes the
		// in-app path because the flag is already set.
		if (finish) {
			finish();
		}
	}

	protected void launchActivityForResult(Class<? extends Activity> target, int requestCode) {
		willStartNewActivity = true;

		Intent intent = new Intent(DartsActivity.this, target);
		startActivityForResult(intent, requestCode);
	}

	// /////////////////////////////////////////////////
	// header
	// /////////////////////////////////////////////////

	/**
	 * ヘッダー表示
	 */
	protected void showHgHeader() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header layout is overlaid on the existing content at full size; a later
		// setContentView would replace it.
		addContentView(inflater.inflate(R.layout.ixrorio_top, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		headerApi = new HgHeaderApi(this);
		headerApi.setHeaderListener(this);

		// Screens that show the player's own data hide the battle-score button; others enable it
		// only while HSP reports online.
		if (this instanceof suvMyDartsActivity ||
				this instanceof suvMyDataActivity ||
				this instanceof suvOptionActivity ||
				this instanceof suvHelpActivity ) {

			// 自画面で戦績ボタンは表示しない
			headerApi.setEnableBattleScoreBtn(false);
		}
		else if (HSPImpl.getInstance() != null) {
			boolean isOnline = HSPImpl.getInstance().isOnline();
			headerApi.setEnableBattleScoreBtn(isOnline);
		}
	}

	protected void showRecommendApp(String json) {
		// Does nothing when no network is active.
		if (this.isNetworkActive()) {
			headerApi.setRecommendUrl(json);
			headerApi.showRecommend();
		}
	}

	protected void hideRecommendApp() {
		headerApi.hideRecommend();
	}

	public void setEnableBattleScoreBtn(boolean isOnline) {
		
		// Ignored while finishing or before showHgHeader, unlike the other header wrappers, which
		// use headerApi directly.
		if (!isFinishing() && headerApi != null) {
			headerApi.setEnableBattleScoreBtn(isOnline);
		}
		
	}

	/**
	 * ヘッダー GSP結果ダイアログ
	 */
	public void showGSPResult(final long nowClass, final long deltaClass, final long exp, final long deltaExp, final long bet, final long deltaBet) {
		headerApi.showResult(nowClass, deltaClass, exp, deltaExp, bet, deltaBet);
	}

	/**
	 * ヘッダー GSP報酬ダイヤログ
	 */
	public void showGSPNotice(final String comment, final long time) {
		headerApi.showNotice(comment, time);
	}

	protected long getUniqueNumber() {
		HSPImpl hspImpl = HSPImpl.getInstance();

		// Online the HSP member number is returned, offline the locally stored number, so the
		// result changes with connection state.
		return (hspImpl.isOnline()) ? hspImpl.getMemberNo() : DartsGameData.getInstance().offlineSNo;
	}

	/**
	 * タイトルへ
	 */
	public void showTitle() {

		// On the title screen nothing is launched; only the button is disabled.
		if (this instanceof TitleActivity) {
			setEnableBattleScoreBtn(false);
		}
		else {
			launchActivity(TitleActivity.class, true);
		}
	}

	// ///////////////////////////////////////////////////
	// キーガード
	// ///////////////////////////////////////////////////

	private void setOnUnlockedKeyGuard() {
		// While locked, it reposts itself to the main handler, each round sleeping 100 ms on that
		// thread, and calls onUnlockKeyGurad once the keyguard is off.
		kgLocked = kgMng.inKeyguardRestrictedInputMode();
		if (kgLocked) {
			handler.post(new Runnable() {
				@Override
			    public void run() {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					setOnUnlockedKeyGuard();
				}
			});
		}
		else {
			onUnlockKeyGurad();
		}
	}
	
	/**
	 * キーガードが開いたときコールされる
	 */
	protected void onUnlockKeyGurad() {
		// Subclasses may override this to do more on unlock; the default only resumes sound.
		DartsSound.getInstance().onAppResume();
	}
	
	// ///////////////////////////////////////////////////
	// その他
	// ///////////////////////////////////////////////////

	/**
	 * View解放用
	 * @param view
	 */
	public static final void cleanupView(View view) {

		// ImageButton is tested before ImageView because it is a subclass, so it also loses its
		// click listener; every view then loses its background and animation.
		if (view instanceof ImageButton) {
			ImageButton ib = (ImageButton) view;
			ib.setImageDrawable(null);
			ib.setOnClickListener(null);
		}
		else if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			iv.setImageDrawable(null);
		}
		else if (view instanceof SeekBar) {
			SeekBar sb = (SeekBar) view;
			sb.setProgressDrawable(null);
			sb.setThumb(null);
		}
		else if (view instanceof Button) {
			Button button = (Button) view;
			button.setOnClickListener(null);
		}

		view.setBackgroundDrawable(null);
		view.setAnimation(null);

		// ViewFlipper and ViewSwitcher are ViewGroups too, so they are excluded here and handled
		// below, where their in and out animations are also cleared before recursing.
		if (view instanceof ViewGroup && !(view instanceof ViewFlipper) && !(view instanceof ViewSwitcher)) {
			ViewGroup vg = (ViewGroup) view;
			int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
		else if (view instanceof ViewFlipper) {
			ViewFlipper vf = (ViewFlipper) view;
			vf.setInAnimation(null);
			vf.setOutAnimation(null);
			for (int i = 0; i < vf.getChildCount(); i++) {
				cleanupView(vf.getChildAt(i));
			}
		}
		else if (view instanceof ViewSwitcher) {
			ViewSwitcher vs = (ViewSwitcher) view;
			vs.setInAnimation(null);
			vs.setOutAnimation(null);
			for (int i = 0; i < vs.getChildCount(); i++) {
				cleanupView(vs.getChildAt(i));
			}
		}
	}
	
	/**
	 * Each singleton is created only when its getInstance returns null, so later screens reuse the
	 * first screen's instances. Game data is loaded before sound because the SE volume is read
	 * from it.
	 */
	private void createSingletonInstance() {

		/** マスタデータ */
		if (MasterData.getInstance() == null) {
			Log.d(getClass().getSimpleName(), "Create MasterData");
			MasterData.createInstance(getApplicationContext());
		}
		/** ゲームレコード */
		if (GameRecord.getInstance() == null) {
			Log.d(getClass().getSimpleName(), "Create GameRecord");
			GameRecord.createInstance();
			GameRecord.getInstance().loadFromLocal(getApplicationContext());
		}
		/** ローカルデータ */
		if (DartsGameData.getInstance() == null) {
			Log.d(getClass().getSimpleName(), "Create GameData");
			DartsGameData.createInstance();
			DartsGameData.getInstance().loadLocalData(getApplicationContext());
		}
		/** HSP */
		if (HSPImpl.getInstance() == null) {
			Log.d(getClass().getSimpleName(), "Create HSP");
			// HSPImpl is bound to whichever activity first reaches this point.
			HSPImpl.createInstance(this);
		}

		final DartsGameData gameData = DartsGameData.getInstance();

		/** 音 */
		if (DartsSound.getInstance() == null) {
			Log.d(getClass().getSimpleName(), "Create Sound");
			DartsSound.createInstance(getApplicationContext());
			DartsSound.getInstance().onAppResume();
			DartsSound.getInstance().loadSe();
			// The SE volume is applied only on first creation; later changes to seVolume are not
			// pushed from here.
			DartsSound.getInstance().setSeVolume(gameData.seVolume);
		}
	}

	protected boolean isNPCActive(MasterDataNPC npc) {
		// NPCs with id 1 and 13 are always available; any other appears once m_nAppearNpc has at
		// least m_nAppearCount recorded wins. Example: m_nAppearCount 3 with 2 wins returns false,
		// and 3 wins returns true.
		if (npc.m_nId != 1 && npc.m_nId != 13) {
			GameRecord gameRecord = GameRecord.getInstance();
			int count = gameRecord.getNPCWinCount(npc.m_nAppearNpc);

			return (count >= npc.m_nAppearCount);
		}

		return true;
	}

	/**
	 * ネットワーク接続有無
	 * @return
	 */
	public boolean isNetworkActive() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// Only a non-null active network info is required; its connected state is not examined.
		return (networkInfo != null);
	}
}
