/*
 * Implements the public SDK facade on top of two clients built in the constructor: a core client
 * for lifecycle, login, page launching, score posting and achievement unlocking, and a nomad
 * client for profile, photo, relation, achievement and ranking lookups. Most public calls create a
 * DefaultFuture, start the work either on the single-threaded scheduled executor or directly in a
 * client, and return the future at once. The client later calls one of the overridden *Res
 * handlers, which finds the future in the context object and completes it. Login futures live in
 * futureLogin and futureTryAutoLogin under this object's lock. After onPause, the inner Suspender
 * suspends the session once the user has been idle long enough.
 */
package jp.co.ixrorio.hsp.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.ixrorio.hsp.mhg.MobileIxrorio;
import com.ixrorio.hsp.mhg.MobileIxrorioNomad;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.mhg.response.AchieveInfoList;
import com.ixrorio.hsp.mhg.response.AchieveList;
import com.ixrorio.hsp.mhg.response.AchieveTotalPoint;
import com.ixrorio.hsp.mhg.response.GameUserDataMap;
import com.ixrorio.hsp.mhg.response.Login;
import com.ixrorio.hsp.mhg.response.RankingInfoList;
import com.ixrorio.hsp.mhg.response.RankingScoreList;
import com.ixrorio.hsp.mhg.response.UserList;
import com.ixrorio.hsp.mhg.response.UserProfile;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.co.ixrorio.hsp.api.Future;
import jp.co.ixrorio.hsp.api.FutureListener;
import jp.co.ixrorio.hsp.api.HSPj;
import jp.co.ixrorio.hsp.api.HSPjConfig;
import jp.co.ixrorio.hsp.api.LncState;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

/**
 * HSP Java API の実装
 */
public class DefaultHSPj extends DefaultResponseHandlers implements HSPj {

	/** タイムアウト値(秒) */
	protected static final long ASYNC_OP_TIMEOUT_SEC = 10L;

	/** サスペンドまでの遅延 */
	protected static final long SUSPEND_DELAY_MILLIS = 300000L; 

	/**
	 * ゲームの設定
	 */
	protected final DefaultHSPjConfig gameData;

	/**
	 * MHG Impl の インスタンスです。通信処理などを担います。
	 */
	protected final MobileIxrorioImpl mobileIxrorio;

	/**
	 * GSP API, mhg.nomad のインスタンスです。
	 */
	protected final MobileIxrorioNomadImplWA mobileIxrorioNomad;

	/**
	 * ScheduledExecutorService のインスタンスです。
	 * タイムアウトや非同期処理に利用します。
	 */
	protected final ScheduledExecutorService executor;

	/**
	 * Started with the member number after a resume, resume response or login, and stopped by
	 * onDestroy and by the Suspender just before it suspends.
	 */
	protected final HeartBeatKeeper heartBeatKeeper;

	/**
	 * Serves the gspCommonPoint calls and is built with the alpha flag from the config.
	 */
	protected final DefaultCommonPoint commonPoint;

	/**
	 * Serves the gspDataStore calls and is built with the alpha flag from the config.
	 */
	protected final DefaultDataStore dataStore;

	/**
	 * 自動ログインに関するフューチャ
	 */
	protected DefaultFuture<Boolean> futureTryAutoLogin;

	/**
	 * HSPの利用開始をおこなうActivityからのコールバックを待つフューチャです。
	 */
	protected DefaultFuture<Boolean> futureLogin;

	/**
	 * ログアウトに関するフューチャ
	 */
	protected DefaultFuture<Boolean> logoutFuture;

	/** Welcome Activityのリクエストコード */
	protected int welcomeRequestCode = -1;

	/** 現在のresumeのフューチャ */
	protected DefaultFuture<LncState> onResumeFuture;

	/** サスペンダー */
	protected final Suspender suspender = new Suspender();

	/**
	 * Set by beforeDeviceReset and consumed by clearDeviceResetFlag, which returns true only on
	 * its first call after a reset.
	 */
	protected boolean isDeviceResetInvoked = false;

	/**
	 * Caches a passed sharedUserId check, so onResume runs the check until it passes once; a
	 * failing check is repeated on every resume.
	 */
	protected boolean isValidSharedUserId = false;

	/**
	 * Builds both clients over one shared pool of three threads and passes this object twice to
	 * each, so their callbacks arrive in the handler methods overridden below.
	 */
	public DefaultHSPj(Activity activity, String infoCfgAssetsFileName) {
		final Context appContext = activity.getApplicationContext();
		// 必ずapplicationContextを利用すること！
		this.gameData = DefaultHSPjConfig.loadNoThrow(appContext, infoCfgAssetsFileName);
		final NomadThreadPoolExecutor threadPoolExecutor =
				new NomadThreadPoolExecutor(3);

		this.mobileIxrorio = new MobileIxrorioImpl(gameData, this, this, threadPoolExecutor);
		this.mobileIxrorioNomad = new MobileIxrorioNomadImplWA(gameData, this, this, threadPoolExecutor);

		// One thread serves every queued task, every timeout armed with this executor and the
		// Suspender, so work queued here runs one item at a time in submission order.
		this.executor = Executors.newSingleThreadScheduledExecutor();
		this.heartBeatKeeper = new HeartBeatKeeper(gameData, executor);
		this.commonPoint = new DefaultCommonPoint(gameData.isAlpha());
		this.dataStore = new DefaultDataStore(gameData.isAlpha());

		Log.d(Version.NAME, "packageName => ", appContext.getPackageName());
		// This UID check runs only when logging is on and only warns; the enforcing check is in
		// onResume.
		if (Log.isPrintLog()) {
			int uid = android.os.Process.myUid();
			PackageManager pm = activity.getPackageManager();
			String name = pm.getNameForUid(uid);
			Log.d(Version.NAME, "UID => ", android.os.Process.myUid(), "(", name, ")");
			// 一致しない場合は警告
			if (!name.equals("jp.co.ixrorio:" + uid)) {
				Log.w(Version.NAME, "sharedUserId must be 'jp.co.ixrorio'");
			}
		}
		Log.d(Version.NAME, "PID => ", android.os.Process.myPid());
		// Alpha configs show a long toast with the SDK version and an alpha status display;
		// onDestroy hides that display again.
		if (this.gameData.isAlpha()) {
			Toast.makeText(
					appContext,
					"ALPHA [HSPSDK " + MHGContainer.getInstance().getVersion() + "] "
							+ Version.DESCRIPTION, Toast.LENGTH_LONG).show();
			Tools.showAlphaStatus(appContext, gameData);
		}
	}

	/**
	 * 非同期で初期化をおこないます。
	 * (MobileHangmeImpl#initialize())
	 *
	 * @param activity {@link Activity}
	 * @return 初期化の結果を取得するためのフューチャ
	 */
	protected Future<LncState> initialize(Activity activity) {
		// The default result is the failure state, which initializeRes keeps unless initialization
		// succeeds. The future travels inside a FuturedContext that wraps the activity, so the
		// callback can find it.
		final DefaultFuture<LncState> future = new DefaultFuture<LncState>("initialize", new LncState("-1"));
		future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
		this.mobileIxrorio.initialize(new FuturedContext<LncState>(activity, future));
		return future;
	}

	@Override
	public void initializeRes(Object contextObject, boolean result) {
		super.initializeRes(contextObject, result);
		if (contextObject instanceof FuturedContext<?>) {
			FuturedContext<?> fc = (FuturedContext<?>) contextObject;
			@SuppressWarnings("unchecked")
			DefaultFuture<LncState> future = (DefaultFuture<LncState>) fc.getFuture();
			if (result) {
				try {
					future.setResult(LncState.getCurrentState());
					return;
				} catch (Exception e) {
					Log.d(Version.NAME, e.getMessage(), e);
				}
			}
			future.setResult(new LncState(("-1")));
		}
	}

	/**
	 * OnResumeのフューチャをセットします。
	 *
	 * @param future フューチャ
	 */
	protected synchronized void setOnResumeFuture(DefaultFuture<LncState> future) {
		if (null != this.onResumeFuture) {
			this.onResumeFuture.setResultCancelled();
		}
		this.onResumeFuture = future;
	}

	/**
	 * 指定されたメッセージとタイトルでアラートダイアログを表示し、ClickListenerの中でActivityのfinishをコールします。
	 *
	 * @return Future
	 */
	protected Future<LncState> showAlertDialogAndFinishForOnResume(final Activity activity, String title, String message) {
		// Returns a future that is already cancelled, so the caller gets a finished result at once
		// while the dialog stays up until the user taps Exit and the activity finishes.
		final DefaultFuture<LncState> f = new DefaultFuture<LncState>("resume", new LncState("01"));
		f.setResultCancelled();
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
		.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				activity.finish();
			}
		}).show();
		return f;
	}

	@Override
	public Future<LncState> onResume(final Activity activity) {
		Log.d(Version.NAME, "HSP#onResume");
		// 不正なsharedUserIdをチェック　デバッグモードであれば意味のないチェック
		if (!this.isValidSharedUserId) {
			Context context = getConfig().getContext();
			// Debuggable builds always pass; otherwise the failure message shows the name the
			// package manager gives for the process UID.
			if (!Tools.isDebuggable(context) && !Tools.isValidSharedUserId(context)) {
				String message = "BAD sharedUserId\n\n" + Tools.getMyNameForMyUid(context);
				return showAlertDialogAndFinishForOnResume(activity, "Fatal Error", message);
			} else {
				this.isValidSharedUserId = true;
			}
		}

		// データ破損のチェック
		if (this.gameData.isError()) {
			return showAlertDialogAndFinishForOnResume(activity, "Fatal Error", "Application data is corrupted.\n(info.cfg)");
		}

		// 非同期でレジューム処理を起動
		final DefaultFuture<LncState> f;
		// 未初期化の場合はイニシャライズ処理をおこなう
		if (getConnectState() == UserState.ConnectState.NOT_INITIALIZED) {
			// The initialize path relies on the timeout armed inside initialize().
			f = (DefaultFuture<LncState>) initialize(activity);
			setOnResumeFuture(f);
		} else {
			f = new DefaultFuture<LncState>("resume", new LncState("-1"));
			setOnResumeFuture(f);

			// レジューム処理をおこなう。
			Runnable task = new Runnable() {
				@Override
				public void run() {
					// The user is back, so any pending suspend is cancelled before resuming.
					suspender.stopTimer();

					// 現在のステートを取得
					UserState.ConnectState state = getConnectState();

					if (mobileIxrorio.resume(new FuturedContext<LncState>(activity, f))) {
						heartBeatKeeper.start(getMemberNo());
						if (state != UserState.ConnectState.SUSPENDED) {
							f.setResult(LncState.getCurrentState());
						}
					} else {
						// When the client refuses the resume, the heart beat still restarts. The
						// timeout is cleared so nothing fires later, and the future completes now
						// with the current state.
						heartBeatKeeper.start(getMemberNo());
						f.clearTimeout();
						f.setResult(LncState.getCurrentState());
					}
				}
			};

			// Armed before the task is queued, so a task that never completes the future still
			// ends in a timeout after 10 seconds.
			f.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
			executor.execute(task);
		}
		return f;
	}

	@Override
	public void resumeRes(Object contextObject, Login login) {
		super.resumeRes(contextObject, login);
		mobileIxrorioNomad.updatePhotoServerUrlBase();
		heartBeatKeeper.start(getMemberNo());

		if (!(contextObject instanceof FuturedContext<?>)) {
			Log.w(Version.NAME, "suspendRes context:", contextObject);
		} else {
			@SuppressWarnings("unchecked")
			FuturedContext<LncState> fc = (FuturedContext<LncState>) contextObject;
			DefaultFuture<LncState> future = fc.getFuture();
			future.setResult(LncState.getCurrentState());
		}
	}

	@Override
	public void onPause(Activity activity) {
		Log.d(Version.NAME, "HSP#onPause");
		setOnResumeFuture(null);
		if (!activity.isFinishing() && isOnline()) {
			this.suspender.startTimer(activity);
		}
	}

	@Override
	public void suspendRes(Object contextObject, com.ixrorio.hsp.mhg.response.Response response) {
		super.suspendRes(contextObject, response);

		if (!(contextObject instanceof FuturedContext<?>)) {
			Log.w(Version.NAME, "suspendRes context:", contextObject);
		} else {
			@SuppressWarnings("unchecked")
			FuturedContext<LncState> _fc = (FuturedContext<LncState>) contextObject;
			DefaultFuture<LncState> _f = _fc.getFuture();
			_f.setResult(null);
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		this.suspender.updateTimer();
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.d(Version.NAME, "HSP#onDestroy begin");
		Tools.hideAlphaStatus(activity);
		this.heartBeatKeeper.stop();
		this.executor.shutdown();
		Log.d(Version.NAME, "HSP#onDestroy end");
	}

	@Override
	public UserState.ConnectState getConnectState() {
		return this.mobileIxrorio.getUserState().getConnectState();
	}

	@Override
	public boolean isOnline() {
		switch (getConnectState()) {
		case ONLINE:
		case ONLINE_FIRST_LOGIN:
			return true;
		default:
		}
		return false;
	}

	@Override
	public Future<Boolean> tryAutoLogin(Activity activity) {
		final DefaultFuture<Boolean> autoLoginFuture;
		synchronized (this) {
			if (null != this.futureTryAutoLogin && !this.futureTryAutoLogin.isDone()) {
				return this.futureTryAutoLogin;
			}
			autoLoginFuture = new DefaultFuture<Boolean>("tryAutoLogin");
			if (null != this.futureLogin && !this.futureLogin.isDone()) {
				autoLoginFuture.setResultCancelled();
				return autoLoginFuture;
			}
			this.futureTryAutoLogin = autoLoginFuture;
		}
		if (this.mobileIxrorio.tryAutoLogin(activity)) {
			autoLoginFuture.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
		} else {
			autoLoginFuture.setResult(false);
		}
		return autoLoginFuture;
	}

	@Override
	public Future<Boolean> login(final Activity activity) {
		final DefaultFuture<Boolean> loginFuture;
		synchronized (this) {
			if (null != this.futureLogin && !this.futureLogin.isDone()) {
				return this.futureLogin;
			}
			loginFuture = new DefaultFuture<Boolean>("login");
			if (null != this.futureTryAutoLogin && !this.futureTryAutoLogin.isDone()) {
				loginFuture.setResultCancelled();
				return loginFuture;
			}
			this.futureLogin = loginFuture;
		}
		if (isOnline()) {
			onLoginResult(true);
			return loginFuture;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (isOnline()) {
					onLoginResult(true);
				} else {
					boolean loginSucess = false;
					try {
						loginSucess = mobileIxrorio.login(activity);
						// On success the future stays open, and onLogin completes it.
						if (loginSucess) return;
						// A welcome request code set by startActivityForResult during the client's
						// login call means the user is in the welcome activity. The timeout is
						// cleared so the user can take as long as needed, and onActivityResult
						// completes the future.
						if (welcomeRequestCode != -1) {
							Log.d(Version.NAME, "Welcome Activity could be started.");
							loginFuture.clearTimeout();
							return;
						}
					} catch (Exception e) {
						Log.e(Version.NAME, "asyncLogin", e);
					}
					// Reached after a refused login or an exception, where loginSucess is still
					// false, so the future completes with null; launchHspActivity treats null as
					// not logged in.
					onLoginResult(loginSucess ? true : null);
				}
			}
		};
		loginFuture.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
		executor.execute(task);
		return loginFuture;
	}

	/**
	 * Completes whichever login future is pending and does nothing when none is; a null result is
	 * passed through unchanged.
	 */
	protected void onLoginResult(Boolean result) {
		final DefaultFuture<Boolean> future = clearLoginFuture();
		if (null != future) {
			future.setResult(result);
		}
	}

	/**
	 * Checks futureLogin first, then futureTryAutoLogin. The finally blocks null each field they
	 * examine, whether or not its future was done, so finished futures are dropped and a pending
	 * one is handed out only once. Example: with a pending login and no auto-login, it returns the
	 * login future and leaves both fields null.
	 */
	protected synchronized DefaultFuture<Boolean> clearLoginFuture() {
		DefaultFuture<Boolean> f = null;
		if (null != this.futureLogin) {
			try {
				if (!this.futureLogin.isDone()) {
					f = this.futureLogin;
					return f;
				}
			} finally {
				// フューチャをクリア
				this.futureLogin = null;
			}
		}
		if (null != this.futureTryAutoLogin) {
			try {
				if (!this.futureTryAutoLogin.isDone()) {
					f = this.futureTryAutoLogin;
					return f;
				}
			} finally {
				// フューチャをクリア
				this.futureTryAutoLogin = null;
			}
		}
		return f;
	}

	@Override
	public boolean startActivityForResult(Intent intent, int requestCode) {
		boolean isLoginActivity = false;
		Log.d(Version.NAME, "startAc action:", intent.getAction(), ", requestCode:", requestCode);
		if ("ixrorio.hsp.login.welcome".equals(intent.getAction())) {
			isLoginActivity = true;
			synchronized (this) {
				if (null != this.futureLogin) {
					if (!this.futureLogin.clearTimeout()) {
						this.futureLogin = null;
					} else {
						this.welcomeRequestCode = requestCode;
						isLoginActivity = false;
					}
				}
			}
		}
		return isLoginActivity;
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isLoginActivity = false;
		Log.d(Version.NAME, "onAcRes request:", requestCode, ", result:", resultCode, ", data:", data);
		if ((this.welcomeRequestCode == requestCode) && (Activity.RESULT_OK != requestCode)) {
			this.welcomeRequestCode = -1;
			isLoginActivity = true;
			if (this.mobileIxrorio.getUserState().getConnectState() == UserState.ConnectState.LAUNCHING_SERVER_FAIL) {
				onLoginResult((Boolean) null);
			} else {
				onLoginResult(isOnline());
			}
		}
		return isLoginActivity;
	}

	@Override
	public void onLogin(String ticket) {
		super.onLogin(ticket);
		this.mobileIxrorioNomad.updatePhotoServerUrlBase();
		this.heartBeatKeeper.start(getMemberNo());
		onLoginResult(null != ticket);
	}

	@Override
	public void onLoginFailed(UserState userState) {
		super.onLoginFailed(userState);
		Object result = null;
		if (!(userState.getConnectState() == UserState.ConnectState.LAUNCHING_SERVER_FAIL)) {
			result = false;
		}
		onLoginResult((Boolean) result);
	}

	/**
	 * Selects the launcher in getLaunchHspActivity. USER_INFO is used with the launcher built by
	 * launchUserInfoPage, and any type without a case makes the default launcher throw.
	 */
	public enum ActivityType {
		ACHIEVEMENTS(),
		ADD_FRIENDS(),
		CUSTOMER_CENTER(),
		FAQ(),
		FRIENDS(),
		GAME_PLUS(),
		MESSAGES(),
		MY_INFO(),
		NOMAD_UI(),
		NOTICE(),
		RANKINGS(),
		USER_INFO(),
		WEB_VIEW()
		;
	}

	protected Future<Boolean> launchHspActivity(Activity activity, ActivityType activityType) {
		return launchHspActivity(activity, activityType, getLaunchHspActivity(activity, activityType));
	}

	/**
	 * The Callable delays the launch until launchHspActivity runs it, which may be after a login
	 * has completed.
	 */
	protected Callable<Boolean> getLaunchHspActivity(final Activity activity, final ActivityType activityType) {
		Callable<Boolean> launcher = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				switch (activityType) {
				case ACHIEVEMENTS: return mobileIxrorio.launchAchievementsPage(activity);
				case ADD_FRIENDS: return mobileIxrorio.launchAddFriendsPage(activity);
				case CUSTOMER_CENTER: return mobileIxrorio.launchCustomerCenterPage(activity);
				case FAQ: return mobileIxrorio.launchFAQPage(activity);
				case FRIENDS: return mobileIxrorio.launchFriendsPage(activity);
				case GAME_PLUS: return mobileIxrorio.launchGamePlusPage(activity);
				case MESSAGES: return mobileIxrorio.launchMessagesPage(activity);
				case MY_INFO: return mobileIxrorio.launchMyInfoPage(activity);
				case NOMAD_UI: return mobileIxrorio.launchNomadUI(activity);
				case NOTICE: return mobileIxrorio.launchNoticePage(activity);
				case RANKINGS: return mobileIxrorio.launchRankingsPage(activity);
				default:
				}
				throw new RuntimeException("BUG");
			}
		};
		return launcher;
	}

	@SuppressWarnings("unchecked")
	protected Future<Boolean> launchHspActivity(final Activity activity, final ActivityType activityType, final Callable<Boolean> launcher) {
		final DefaultFuture<Boolean> f = new DefaultFuture<Boolean>(activityType.toString());
		if (isOnline()) {
			f.setResultOf(launcher);
		} else {
			final Future<Boolean> loginFuture = login(activity);
			loginFuture.addListener(new Handler(Looper.getMainLooper()), new FutureListener<Boolean>() {
				@Override
				public void operationCompleted(Future<Boolean> future) {
					if (future.isTimeout()) {
						f.setResultTimeout();
						return;
					}
					Boolean result = future.get();
					if (result != null && result) {
						f.setResultOf(launcher);
					} else {
						f.setResult(result);
					}
				}
			});
		}
		return f;
	}

	/**
	 * 実績情報ページを起動します。
	 *
	 * 自動的にログインをおこないます。
	 */
	@Override
	public Future<Boolean> launchAchievementsPage(Activity activity) {
		return launchHspActivity(activity, ActivityType.ACHIEVEMENTS);
	}

	/**
	 * 友だち検索画面を起動します。
	 *
	 * 自動的にログインをおこないます。
	 */
	@Override
	public Future<Boolean> launchAddFriendsPage(Activity activity) {
		return launchHspActivity(activity, ActivityType.ADD_FRIENDS);
	}

	/**
	 * カスタマーセンターを起動します。
	 *
	 * 自動的にログインをおこないます。
	 */
	@Override
	public Future<Boolean> launchCustomerCenterPage(Activity activity) {
		return launchHspActivity(activity, ActivityType.CUSTOMER_CENTER);
	}

	@Override
	public Future<Boolean> launchFriendsPage(Activity activity) {
		return launchHspActivity(activity, ActivityType.FRIENDS);
	}

	@Override
	public Future<Boolean> launchGamePlusPage(Activity activity) {
		return launchHspActivity(activity, ActivityType.GAME_PLUS);
	}

	@Override
	public Future<Boolean> launchMessagesPage(Activity activity) {
		return launchHspActivity(activity, ActivityType.MESSAGES);
	}

	@Override
	public Future<Boolean> launchMyInfoPage(Activity activity) {
		return launchHspActivity(activity, ActivityType.MY_INFO);
	}

	@Override
	public Future<Boolean> launchNomadUI(Activity activity) {
		return launchHspActivity(activity, ActivityType.NOMAD_UI);
	}

	@Override
	public Future<Boolean> launchRankingsPage(Activity activity) {
		return launchHspActivity(activity, ActivityType.RANKINGS);
	}

	@Override
	public Future<Boolean> launchUserInfoPage(final Activity activity, final long memberNo) {
		Callable<Boolean> launcher = new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				if (0L == memberNo) {
					return mobileIxrorio.launchUserInfoPage(activity, mobileIxrorio.getMemberNo());
				} else {
					return mobileIxrorio.launchUserInfoPage(activity, memberNo);
				}
			}
		};
		return launchHspActivity(activity, ActivityType.USER_INFO, launcher);
	}

	@Override
	public void launchWebView(Activity activity, String title, String url) {
		mobileIxrorio.launchWebView(activity, title, url);
	}

	@Override
	public Future<Boolean> postRankingScore(final Activity activity, final int rankingFactorNo, final double score) {
		final DefaultFuture<Boolean> future = new DefaultFuture<Boolean>("postRankingScore");
		if (-1L == getMemberNo()) {
			future.setResult(false);
		} else {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					FuturedContext<Boolean> fc = new FuturedContext<Boolean>(activity, future);
					boolean result = mobileIxrorio.postRankingScore(fc, rankingFactorNo, score);
					if (!result) {
						future.setResult(false);
					}
				}
			};
			future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
			executor.execute(task);
		}
		return future;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void postRankingScoreRes(Object contextObject, com.ixrorio.hsp.mhg.response.Response response) {
		super.postRankingScoreRes(contextObject, response);
		if ((contextObject instanceof FuturedContext<?>)) {
			FuturedContext<Boolean> fc = (FuturedContext<Boolean>) contextObject;
			DefaultFuture<Boolean> future = fc.getFuture();
			future.setResult((Boolean) (response.status == 0));
		}
	}

	@Override
	public Future<Boolean> unlockAchievement(Activity activity, int achievementNo) {
		// Pads the game number and the achievement number to five digits each and joins them with
		// an underscore, so game 12 and achievement 3 give 00012_00003.
		final String achievementID = String.format("%1$05d_%2$05d", gameData.getGameNo(), achievementNo);
		return unlockAchievement(activity, achievementID);
	}

	@Override
	public Future<Boolean> unlockAchievement(final Activity activity, final String achievementID) {
		final DefaultFuture<Boolean> future = new DefaultFuture<Boolean>("unlockAchievement");
		if (-1L == getMemberNo()) {
			future.setResult(false);
		} else {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					FuturedContext<Boolean> fc = new FuturedContext<Boolean>(activity, future);
					boolean result = mobileIxrorio.unlockAchievement(fc, achievementID);
					if (!result) {
						future.setResult(false);
					}
				}
			};
			future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
			executor.execute(task);
		}
		return future;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void unlockAchievementRes(Object contextObject, com.ixrorio.hsp.mhg.response.Response response) {
		super.unlockAchievementRes(contextObject, response);
		if ((contextObject instanceof FuturedContext<?>)) {
			FuturedContext<Boolean> fc = (FuturedContext<Boolean>)contextObject;
			DefaultFuture<Boolean> future = fc.getFuture();
			future.setResult((Boolean) (response.status == 0));
		}
	}

	@Override
	public Future<UserProfile> getUserProfile() {
		return getUserProfile(0L);
	}

	@Override
	public Future<UserProfile> getUserProfile(long memberNo) {
		final DefaultFuture<UserProfile> f = new DefaultFuture<UserProfile>("getUserProfile");
		boolean result = false;
		if (-1L < getMemberNo()) {
			try {
				f.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
				result = mobileIxrorioNomad.getUserProfile(f, memberNo);
				if (!result) {
					f.setResult(new UserProfile(1));
				}
				return f;
			} catch (Exception e) {
				Log.e(Version.NAME, "getUserProfile", e);
			}
		}
		f.setResult(new UserProfile(1));
		return f;
	}

	@Override
	public void getUserProfileRes(Object contextObject, UserProfile userProfile) {
		super.getUserProfileRes(contextObject, userProfile);
		if (contextObject instanceof DefaultFuture<?>) {
			@SuppressWarnings("unchecked")
			DefaultFuture<UserProfile> f = (DefaultFuture<UserProfile>) contextObject;
			f.setResult(userProfile);
		}
	}

	@Override
	public Future<Map<String, Object>> getLncInfoMap(final Activity activity, final boolean forceUpdate) {
		final DefaultFuture<Map<String, Object>> f = new DefaultFuture<Map<String, Object>>("getLncInfoMap");

		if (getConnectState() == UserState.ConnectState.NOT_INITIALIZED) {
			final Future<LncState> initialize = initialize(activity);
			initialize.addListener(new FutureListener<LncState>() {
				@Override
				public void operationCompleted(Future<LncState> initialize) {
					if (initialize.isTimeout()) {
						f.setResultTimeout();
					} else {
						if (initialize.get().is("-1")) {
							f.setResult(null);
						} else {
							Map<String, Object> info = LncState.getCurrentInfoMap(forceUpdate);
							if (info == null) {
								info = new HashMap<String, Object>();
							}
							f.setResult(info);
						}
					}
				}
			});
		} else {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					Map<String, Object> info = LncState.getCurrentInfoMap(forceUpdate);
					if (info == null) {
						info = new HashMap<String, Object>();
					}
					f.setResult(info);
				}
			};
			f.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
			executor.execute(task);
		}
		return f;
	}

	@Override
	public Future<LncState> getLncState(final Activity activity, final boolean forceUpdate) {
		final DefaultFuture<LncState> f = new DefaultFuture<LncState>("getLncState", new LncState("-1"));

		if (getConnectState() == UserState.ConnectState.NOT_INITIALIZED) {
			Future<LncState> initialize = initialize(activity);
			initialize.addListener(new FutureListener<LncState>() {
				@Override
				public void operationCompleted(Future<LncState> initialize) {
					if (!initialize.isTimeout()) {
						f.setResult(initialize.get());
					} else {
						f.setResultTimeout();
					}
				}
			});
		} else {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					f.setResult(LncState.getCurrentState(forceUpdate));
				}
			};
			f.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
			executor.execute(task);
		}
		return f;
	}

	@Override
	public long getMemberNo() {
		switch (getConnectState()) {
		case ONLINE:
		case ONLINE_FIRST_LOGIN:
			return this.mobileIxrorio.getMemberNo();
		default:
		}
		return -1L;
	}

	@Override
	public String getTicket() {
		switch (getConnectState()) {
		case ONLINE:
		case ONLINE_FIRST_LOGIN:
			return mobileIxrorio.getTicket();
		default:
		}
		return null;
	}

	@Override
	public Future<String> getTicketAsync() {
		final DefaultFuture<String> future = new DefaultFuture<String>("getTicketAsync");
		Runnable task = new Runnable() {
			@Override
			public void run() {
				switch (getConnectState()) {
				case ONLINE:
				case ONLINE_FIRST_LOGIN:
					future.setResult(mobileIxrorio.getTicket());
					break;
				default:
					future.setResult(null);
					break;
				}
			}
		};
		future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
		executor.execute(task);
		return future;
	}

	@Override
	public HSPjConfig getConfig() {
		return gameData;
	}

	@Override
	public String getVersion() {
		return this.mobileIxrorio.getVersion();
	}

	@Override
	public Future<jp.co.ixrorio.hsp.api.Response> gspCommonPointSelect(int pointId) {
		return gspCommonPointSelect(pointId, 0L);
	}

	@Override
	public Future<jp.co.ixrorio.hsp.api.Response> gspCommonPointSelect(int pointId, long memberNo) {
		final DefaultFuture<jp.co.ixrorio.hsp.api.Response> future = new DefaultFuture<jp.co.ixrorio.hsp.api.Response>("gspCommonPointSelect(1)");
		final String gameId = gameData.getGameId();
		if (0L == memberNo) {
			memberNo = getMemberNo();
		}
		if (-1L == memberNo) {
			future.setResult(new DefaultResponse(-1, null, null, "BAD MEMBER ID"));
		} else {
			final int gameNo = gameData.getGameNo();
			final long __memberNo = memberNo;
			final int __pointId = pointId;
			Runnable task = new Runnable() {
				@Override
				public void run() {
					future.setResult(commonPoint.select(gameNo, gameId, __pointId, __memberNo));
				}
			};
			executor.execute(task);
		}
		return future;
	}

	@Override
	public Future<jp.co.ixrorio.hsp.api.Response> gspCommonPointSelect(final int pointId, final long... memberNos) {
		final DefaultFuture<jp.co.ixrorio.hsp.api.Response> future = new DefaultFuture<jp.co.ixrorio.hsp.api.Response>("gspCommonPointSelect(n)");
		final int gameNo = gameData.getGameNo();
		final String gameId = gameData.getGameId();
		for (int i = 0; i < memberNos.length; i++) {
			long no = memberNos[i];
			// ０の場合はログイン会員で設定
			if (0L == no) {
				memberNos[i] = getMemberNo();
			}
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				future.setResult(commonPoint.select(gameNo, gameId, pointId, memberNos));
			}
		};
		executor.execute(task);
		return future;
	}

	@Override
	public Future<jp.co.ixrorio.hsp.api.Response> gspCommonPointUpdate(final int pointId, final long cchip, final long exp,
			final String gdata) {
		final DefaultFuture<jp.co.ixrorio.hsp.api.Response> future = new DefaultFuture<jp.co.ixrorio.hsp.api.Response>("gspCommonPointUpdate");
		final long memberNo = getMemberNo();
		if (-1L == memberNo) {
			future.setResult(new DefaultResponse(-1, null, null, "BAD MEMBER ID"));
		} else {
			final int gameNo = gameData.getGameNo();
			final String gameId = gameData.getGameId();
			Runnable task = new Runnable() {
				@Override
				public void run() {
					final String ticket = getTicket();
					// チケットの値はログに出さない
					Log.d(Version.NAME, "gpsCommonPointUpdate ticket:", null != ticket ? "(set)" : null);
					future.setResult(commonPoint.update(gameNo, gameId, pointId, gdata, memberNo, ticket, cchip, exp));
				}
			};
			executor.execute(task);
		}
		return future;
	}

	@Override
	public Future<jp.co.ixrorio.hsp.api.Response> gspDataStoreSelect() {
		return gspDataStoreSelect(0L);
	}

	@Override
	public Future<jp.co.ixrorio.hsp.api.Response> gspDataStoreSelect(long memberNo) {
		final DefaultFuture<jp.co.ixrorio.hsp.api.Response> future = new DefaultFuture<jp.co.ixrorio.hsp.api.Response>("gspDataStoreSelect");
		if (0L == memberNo) {
			memberNo = getMemberNo();
		}
		if (-1L == memberNo) {
			future.setResult(new DefaultResponse(-1, null, null, "BAD MEMBER ID"));
		} else {
			final int gameNo = gameData.getGameNo();
			final String gameId = gameData.getGameId();
			final long __memberNo = memberNo;
			Runnable task = new Runnable() {
				@Override
				public void run() {
					future.setResult(dataStore.select(gameNo, gameId, __memberNo));
				}
			};
			executor.execute(task);
		}
		return future;
	}

	@Override
	public Future<jp.co.ixrorio.hsp.api.Response> gspDataStoreUpdate(final String data) {
		final DefaultFuture<jp.co.ixrorio.hsp.api.Response> future = new DefaultFuture<jp.co.ixrorio.hsp.api.Response>("gspDataStoreUpdate");
		final long memberNo = getMemberNo();
		if (-1L == memberNo) {
			future.setResult(new DefaultResponse(-1, null, null, "BAD MEMBER ID"));
		} else {
			final int gameNo = gameData.getGameNo();
			final String gameId = gameData.getGameId();
			Runnable task = new Runnable() {
				@Override
				public void run() {
					final String ticket = getTicket();
					// チケットの値はログに出さない
					Log.d(Version.NAME, "gspDataStoreUpdate ticket:", null != ticket ? "(set)" : null);
					Log.d(Version.NAME, "gspDataStoreUpdate data:", data);
					future.setResult(dataStore.update(gameNo, gameId, memberNo, ticket, data));
				}
			};
			executor.execute(task);
		}
		return future;
	}

	@Override
	public Future<Boolean> postRankingScoreEx(Activity activity, int rankingFactorNo, double score) {
		return postRankingScore(activity, rankingFactorNo, score);
	}

	@Override
	public Future<Boolean> unlockAchievementEx(Activity activity, String achievementId) {
		return unlockAchievement(activity, achievementId);
	}

	@Override
	public Future<Boolean> unlockAchievementEx(Activity activity, int achievementNo) {
		return unlockAchievement(activity, achievementNo);
	}

	@Override
	public Future<jp.co.ixrorio.hsp.api.Response> gspCommonPointUpdateEx(int pointId, long cchip, long exp, String gdata) {
		return gspCommonPointUpdate(pointId, cchip, exp, gdata);
	}

	/**
	 * Carries a future through client calls that take a Context. The *Res handlers recognise it
	 * with instanceof and complete its future, and as a ContextWrapper it forwards Context calls
	 * to the wrapped context.
	 */
	private static class FuturedContext<V> extends ContextWrapper {
		protected final DefaultFuture<V> future;
		/**
		 * ContextWrapper のエイリアス
		 *
		 * @param context {@link Context} (たいていはContextのラッパーです)
		 */
		public FuturedContext(Context context, DefaultFuture<V> future) {
			super(context);
			this.future = future;
		}
		/**
		 * フューチャを取得します。
		 *
		 * @return フューチャオブジェクト
		 */
		public DefaultFuture<V> getFuture() {
			return future;
		}
	}

	/**
	 * Lazy deadline timer. updateTimer only moves target, and run() reschedules itself for the
	 * time left until the deadline has passed. Example: started at 0 with the 300000 ms delay and
	 * touched at 200000, the first run at 300000 finds 200000 ms left and reschedules, and the
	 * suspend happens at 500000.
	 */
	private class Suspender implements Runnable {

		protected ScheduledFuture<?> future;

		/**
		 * Deadline in elapsedRealtime milliseconds; 0 means no timer is running.
		 */
		protected long target = 0L;

		/**
		 * The context from the last startTimer, wrapped into the suspend call.
		 */
		private Context context;

		public Suspender() {
		}

		/**
		 * サスペンドタイマーの起動です。
		 *
		 * @param context {@link Context}
		 * @see #updateTimer()
		 * @see #stopTimer()
		 */
		public synchronized void startTimer(Context context) {
			Log.d(Version.NAME, "Suspender#startTimer");
			this.context = context;
			this.target = SystemClock.elapsedRealtime() + SUSPEND_DELAY_MILLIS;
			future = executor.schedule(this, SUSPEND_DELAY_MILLIS, TimeUnit.MILLISECONDS);
		}

		/**
		 * サスペンドタイマーの更新です。
		 *
		 * @see #startTimer(Context)
		 */
		public synchronized void updateTimer() {
			// Does nothing before startTimer, after stopTimer and after a suspend, since all three
			// leave future null.
			if (null == future) {
				return;
			}
			Log.d(Version.NAME, "Suspender#updateTimer");
			this.target = SystemClock.elapsedRealtime() + SUSPEND_DELAY_MILLIS;
		}

		/**
		 * Zeroing target also stops a run that is queued but has not yet taken the lock, because
		 * run() returns at once on 0.
		 */
		public synchronized void stopTimer() {
			if (null == future) {
				return;
			}
			Log.d(Version.NAME, "Suspender#stopTimer");
			this.target = 0L;
			future.cancel(false);
			future = null;
		}

		/*
		 * 期限が延長されていれば再スケジュールし、期限切れならサスペンドする
		 */
		@Override
		public void run() {
			final Context context;
			synchronized (this) {
				if (0L == this.target) {
					return;
				}
				// A positive delay means updateTimer moved the deadline, so the check is scheduled
				// again for the time that is left.
				long delay = this.target - SystemClock.elapsedRealtime();
				if (0L < delay) {
					future = executor.schedule(this, delay, TimeUnit.MILLISECONDS);
					return;
				}
				Log.d(Version.NAME, "Suspender#suspend");
				// Clearing the fields under the lock marks the timer as finished before the
				// suspend work starts.
				this.target = 0L;
				this.future = null;
				context = this.context;
			}
			// The heart beat stops before the suspend request; a state that is already SUSPENDED
			// skips the request.
			heartBeatKeeper.stop();
			if (UserState.ConnectState.SUSPENDED != getConnectState()) {
				DefaultFuture<Void> future = new DefaultFuture<Void>("suspend");
				// The suspend timeout needs its own executor: this code runs on the main
				// executor's only thread and then waits, so a timeout queued there could not fire
				// until the wait ended. The finally block shuts this executor down.
				ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
				try {
					future.initTimeout(timer, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
					// When the client refuses to suspend, the timeout is cleared and there is no
					// wait.
					if (!mobileIxrorio.suspend(new FuturedContext<Void>(context, future))) {
						future.clearTimeout();
					} else {
						// Waits on this executor thread, without the Suspender lock, until
						// suspendRes() completes the future with null or the timeout fires.
						future.awaitUninterruptibly();
					}
				} finally {
					timer.shutdownNow();
				}
			}
		}
	}

	@Override
	public String getUserPhotoUrl(long memberNo, int size) {
		return isOnline() ?
				mobileIxrorioNomad.getUserPhoto(null, memberNo, size) :
				null;
	}

	@Override
	public Future<List<AchieveInfoList.AchieveInfo>> getAchieveInfoList(Activity activity) {
		final DefaultFuture<List<AchieveInfoList.AchieveInfo>> future = new DefaultFuture<List<AchieveInfoList.AchieveInfo>>("getAchieveInfoList");
		if (!isOnline()) {
			future.setResult(null);
		} else {
			future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
			if (!mobileIxrorioNomad.getAchieveInfoList(new FuturedContext<List<AchieveInfoList.AchieveInfo>>(activity, future))) {
				future.setResult(null);
			}
		}
		return future;
	}

	@Override
	public void getAchieveInfoListRes(Object contextObject, AchieveInfoList achieveInfoList) {
		super.getAchieveInfoListRes(contextObject, achieveInfoList);
		if ((contextObject instanceof FuturedContext<?>)) {
			FuturedContext<?> fc = (FuturedContext<?>)contextObject;
			@SuppressWarnings("unchecked")
			DefaultFuture<List<AchieveInfoList.AchieveInfo>> future = (DefaultFuture<List<AchieveInfoList.AchieveInfo>>)fc.getFuture();
			if (achieveInfoList.status != 0) {
				Log.e(Version.NAME, "getAchieveInfoListRes status:", achieveInfoList.status);
				future.setResult(null);
			} else {
				future.setResult(achieveInfoList.achieveInfoList);
			}
		}
	}

	@Override
	public Future<Integer> getAchieveTotalPoint(Activity activity, long memberNo) {
		final DefaultFuture<Integer> future = new DefaultFuture<Integer>("getAchieveTotalPoint", -1);
		if (!isOnline()) {
			future.setResult(-1);
		} else {
			future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
			if (!mobileIxrorioNomad.getAchieveTotalPoint(new FuturedContext<Integer>(activity, future), memberNo)) {
				future.setResult(-1);
			}
		}
		return future;
	}

	@Override
	public void getAchieveTotalPointRes(Object contextObject, AchieveTotalPoint achieveTotalPoint) {
		super.getAchieveTotalPointRes(contextObject, achieveTotalPoint);
		if ((contextObject instanceof FuturedContext<?>)) {
			FuturedContext<?> fc = (FuturedContext<?>)contextObject;
			@SuppressWarnings("unchecked")
			DefaultFuture<Integer> future = (DefaultFuture<Integer>)fc.getFuture();
			if (achieveTotalPoint.status != 0) {
				Log.e(Version.NAME, "getAchieveTotalPointRes status:", achieveTotalPoint.status);
				future.setResult(-1);
			} else {
				future.setResult(achieveTotalPoint.achieveTotalScore);
			}
		}
	}

	@Override
	public Future<List<Boolean>> checkAchieveList(Activity activity, long memberNo, String... achieveIdArray) {
		final DefaultFuture<List<Boolean>> future = new DefaultFuture<List<Boolean>>("checkAchieveList");
		if (!isOnline()) {
			future.setResult(null);
		} else {
			FuturedContext<List<Boolean>> fc = new FuturedContext<List<Boolean>>(activity, future);
			List<String> achieveIdList = Arrays.asList(achieveIdArray);
			if (!mobileIxrorioNomad.checkAchieveList(fc, memberNo, achieveIdList)) {
				future.setResult(null);
			}
		}
		return future;
	}

	@Override
	public void checkAchieveListRes(Object contextObject, AchieveList achieveList) {
		super.checkAchieveListRes(contextObject, achieveList);
		if ((contextObject instanceof FuturedContext<?>)) {
			FuturedContext<?> fc = (FuturedContext<?>)contextObject;
			@SuppressWarnings("unchecked")
			DefaultFuture<List<Boolean>> future = (DefaultFuture<List<Boolean>>)fc.getFuture();
			if (achieveList.status != 0) {
				Log.e(Version.NAME, "checkAchieveListRes status:", achieveList.status);
				future.setResult(null);
			} else {
				future.setResult(achieveList.achieved);
			}
		}
	}

	@Override
	public void beforeDeviceReset() {
		super.beforeDeviceReset();
		isDeviceResetInvoked = true;
		DeviceResetRecorder.save();
	}

	@Override
	public long getLastDeviceResetTime() {
		return DeviceResetRecorder.getLastTime();
	}

	@Override
	public boolean clearDeviceResetFlag() {
		boolean result = false;
		if (isDeviceResetInvoked) {
			isDeviceResetInvoked = false;
			result = true;
		}
		return result;
	}

	@Override
	public Future<List<UserList.UserInfo>> getRelations(final MobileIxrorio.RelationsType relationsType, final int offset, final int limit) {
		final DefaultFuture<List<UserList.UserInfo>> future = new DefaultFuture<List<UserList.UserInfo>>("getRelations");
		if (!isOnline()) {
			future.setResultCancelled();
		} else if (!mobileIxrorioNomad.getRelations(future, relationsType, offset, limit)) {
			future.setResult(null);
		} else {
			future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
		}
		return future;
	}

	@Override
	public void getRelationsRes(Object contextObject, UserList userList) {
		super.getRelationsRes(contextObject, userList);
		if (contextObject instanceof DefaultFuture<?>) {
			@SuppressWarnings("unchecked")
			DefaultFuture<List<UserList.UserInfo>> future = (DefaultFuture<List<UserList.UserInfo>>)contextObject;
			if (userList.status == 0) {
				future.setResult(userList.infoList);
			} else {
				future.setResult(null);
			}
		}
	}

	@Override
	public Future<String> getGameUserData(long memberNo) {
		final DefaultFuture<String> future = new DefaultFuture<String>("getGameUserData");
		if (!isOnline()) {
			future.setResultCancelled();
		} else if (!mobileIxrorioNomad.getGameUserData(future, memberNo, 0)) {
			future.setResult(null);
		} else {
			future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
		}
		return future;
	}

	@Override
	public void getGameUserDataRes(Object contextObject, GameUserDataMap gameUserDataMap) {
		super.getGameUserDataRes(contextObject, gameUserDataMap);
		if (contextObject instanceof DefaultFuture<?>) {
			@SuppressWarnings("unchecked")
			DefaultFuture<String> future = (DefaultFuture<String>)contextObject;
			if (gameUserDataMap.status == 0) {
				future.setResult(gameUserDataMap.info);
			} else {
				future.setResult(null);
			}
		}
	}

	@Override
	public Future<RankingInfoList> getRankingInfoList(Activity activity) {
		final DefaultFuture<RankingInfoList> future = new DefaultFuture<RankingInfoList>("getRankingInfoList");
		if (!isOnline()) {
			future.setResult(null);
		} else {
			FuturedContext<RankingInfoList> fc = new FuturedContext<RankingInfoList>(activity, future);
			if (!mobileIxrorioNomad.getRankingInfoList(fc)) {
				future.setResult(null);
			} else {
				future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
			}
		}
		return future;
	}

	@Override
	public void getRankingInfoListRes(Object contextObject, RankingInfoList rankingInfoList) {
		super.getRankingInfoListRes(contextObject, rankingInfoList);
		if (contextObject instanceof FuturedContext<?>) {
			FuturedContext<?> fc = (FuturedContext<?>)contextObject;
			@SuppressWarnings("unchecked")
			DefaultFuture<RankingInfoList> future = (DefaultFuture<RankingInfoList>)fc.getFuture();
			if (rankingInfoList.status == 0) {
				future.setResult(rankingInfoList);
			} else {
				future.setResult(null);
			}
		}
	}

	@Override
	public Future<List<RankingScoreList.RankingScore>> getRankingScoreList(Activity activity, long memberNo, MobileIxrorioNomad.RankingPeriod period, int... rankingFactorNoArray) {
		if (rankingFactorNoArray == null) {
			throw new IllegalArgumentException("rankingFactors must not be null");
		}
		final DefaultFuture<List<RankingScoreList.RankingScore>> future = new DefaultFuture<List<RankingScoreList.RankingScore>>("getRankingScoreList");
		if (!isOnline()) {
			future.setResult(null);
		} else {
			FuturedContext<List<RankingScoreList.RankingScore>> fc = new FuturedContext<List<RankingScoreList.RankingScore>>(activity, future);
			List<Integer> rankingFactorNoList = new ArrayList<Integer>(rankingFactorNoArray.length);
			for (int i = 0; i < rankingFactorNoArray.length; i++) {
				rankingFactorNoList.add(rankingFactorNoArray[i]);
			}
			if (!mobileIxrorioNomad.getRankingScoreList(fc, memberNo, period, rankingFactorNoList)) {
				future.setResult(null);
			} else {
				future.initTimeout(executor, ASYNC_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
			}
		}
		return future;
	}

	@Override
	public void getRankingScoreListRes(Object contextObject, RankingScoreList rankingScoreList) {
		super.getRankingScoreListRes(contextObject, rankingScoreList);
		if (contextObject instanceof FuturedContext<?>) {
			FuturedContext<?> fc = (FuturedContext<?>)contextObject;
			@SuppressWarnings("unchecked")
			DefaultFuture<List<RankingScoreList.RankingScore>> future = (DefaultFuture<List<RankingScoreList.RankingScore>>)fc.getFuture();
			if (rankingScoreList.status == 0) {
				future.setResult(rankingScoreList.rankingScoreList);
			} else {
				future.setResult(null);
			}
		}
	}

}
