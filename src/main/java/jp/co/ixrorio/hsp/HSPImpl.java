/*
 * Connects the darts game to the HSP platform through one process-wide instance. On resume it
 * reads the launch state code from onResume, shows the dialog for that code, logs in when needed
 * and then uploads. upload ties the logged-in member number to the local records, resetting them
 * when the account changed, then fetches profile, icon and GSP points, syncs records and checks
 * achievements. GSP chip and experience gains go out through gspUpdate; while offline, or when
 * sending fails, they are kept in an encrypted local map and added to the next send.
 * setLaunchingActivity must run before any method that shows dialogs or posts to the handler.
 */
package jp.co.ixrorio.hsp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.response.UserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.MasterDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.datas.MasterDataDarts;
import jp.co.ixrorio.darts.util.EncryptFileUtil;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.api.Future;
import jp.co.ixrorio.hsp.api.FutureListener;
import jp.co.ixrorio.hsp.api.HSPjConfig;
import jp.co.ixrorio.hsp.api.LncState;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;
import jp.co.ixrorio.hsp.impl.DefaultHSPj;
import jp.co.ixrorio.hsp.impl.DefaultResponse;
import jp.co.ixrorio.hsp.impl.HttpTools;
import jp.co.ixrorio.hsp.impl.Response;
import jp.co.ixrorio.lib.R;
import jp.co.ixrorio.otqvzhs.DartsActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HSP関連オプション操作クラス
 */
public class HSPImpl extends DefaultHSPj implements SDartsConst, MasterDataConst, GameDataConst {

    /**
     * Keys read from the GSP JSON replies and used in the two saved maps; the offline keys hold
     * the same text as the literals offchip and offexp used in the offline data methods.
     */
    private static final String HSP_DATA_KEY_SNO = "sno";
    private static final String KEY_CHIP = "cchip";
    private static final String KEY_CHIP_RANK = "cchiprank";
    private static final String KEY_CLASS = "cclass";
    private static final String KEY_EXP = "exp";
    private static final String KEY_NEXT_EXP = "nextclassexp";
    private static final String KEY_OFFLINE_CHIP = "offchip";
    private static final String KEY_OFFLINE_EXP = "offexp";
    private static final String KEY_RESULT = "result";
    private static final String KEY_USERS = "users";

    /**
     * Points shown in the unlock notice, indexed by achievement number minus one. Its 22 entries
     * match the 22 ids built in updateAchiveList; for example, achievement 18 reads index 17 and
     * shows 120 points.
     */
    private static final int[] MISSON_POINT =
        {5, 10, 30, 60, 5, 10, 30, 60,
         5, 10, 30, 60, 10, 20, 50, 75, 20, 120, 30, 60, 120, 180};

    // インスタンス
    // Singleton
    private static HSPImpl instance = null;

    // HSPアプリケーションのエントリーポイントのアクティビティ
    private DartsActivity launchingActivity;

    // ユーザーアイコン
    public Bitmap mIcon;

    // 再開フラグ
    public boolean isRestart = false;

    // 再開時にアップロードするフラグ
    public boolean isUploadWhenResumed = false;

    // 再開時にダイアログを表示するフラグ
    public boolean isShowDialogWhenResumed = true;

    // 再開時にタイトルへ戻る必要があるか
    private boolean isShowTitleNeededWhenResumed = false;

    // 再開時にログインが必要か
    private boolean isLoginNeededWhenResumed = true;

    // 最新版の更新ダイアログを再度表示しないか
    private boolean doNotRemindLatestVersionIsAvailable = false;

    /**
     * Reads the connect state kept by the base class; any state other than NOT_INITIALIZED gives
     * false.
     */
    public boolean isNotInitlalized() {
        return this.getConnectState() == UserState.ConnectState.NOT_INITIALIZED;
    }

    // UIスレッド
    private Handler handler;

    /**
     * Offline GSP totals not yet accepted by the server, under offchip and offexp. The constructor
     * either loads them from the encrypted file or zeroes them, and gspUpdate and addOffLineData
     * read both keys.
     */
    private HashMap<String, Long> offLineData = new HashMap<String, Long>();
    /**
     * Holds the last bound member number under sno; saveSNO writes it to its own encrypted file,
     * apart from the offline totals.
     */
    private HashMap<String, Long> hspData = new HashMap<String, Long>();

    // HSP動作時に表示される通信中のダイアログ
    private final PleaseWait pleaseWait = new PleaseWait();

    // SNO
    private long mSno = -1;

    // GSPポイント残高(チップ)
    public long gspChip = 0;

    // GSPポイント残高(ランキング)
    public long gspChipRank = -1;

    // GSPポイント残高(クラス)
    public long gspClass = 0;

    // GSPポイント残高(経験値)
    public long gspExp = 0;

    // 次のクラスに上がる為に必要な経験値
    public long gspNextExp = 0;

    // GSPポイント加算(チップ)
    public long addChip = 0;

    // GSPポイント加算(経験値)
    public long addExp = 0;

    // 直前のクラス
    public long lastClass = 0;

    // プレイヤーのニックネーム
    public String mNickName = Utils.getModel();

    /**
     * 起動アクティビティとUIスレッドハンドラを設定する
     * @param activity
     */
    public void setLaunchingActivity(DartsActivity activity) {
        this.launchingActivity = null;
        this.launchingActivity = activity;
        // The handler uses the activity's main looper, so listeners added with it run on the UI
        // thread, where the dialogs and notices are shown.
        this.handler = new Handler(activity.getMainLooper());
    }

    /**
     * HSPインスタンスの生成<br>
     * <p>
     * 動作:
     * <ol>
     * <li>GCの実行
     * <li>APIインスタンス実体の生成
     * </ol>
     * </p>
     */
    public static void createInstance(Activity activity) {
        Log.d(Version.NAME, "++++++++++ HSPj Create.");
        // Replaces any earlier instance. The new one reloads offline totals and the stored member
        // number from files, so flags held only in memory by the old instance start again from
        // their defaults.
        instance = null;
        System.gc();
        // The new instance has no launching activity or handler until setLaunchingActivity is
        // called, and most methods here use both.
        instance = new HSPImpl(activity);
    }

    /**
     * HSPインスタンスのの取得
     * @return
     */
    public static HSPImpl getInstance() {
        // Returns null until createInstance has run.
        return instance;
    }

    /**
     * コンストラクタ
     * @param activity
     */
    public HSPImpl(Activity activity) {
        // The base class is given the config name info.cfg. Offline totals and the member number
        // are then read from files through the application context.
        super(activity, "info.cfg");
        loadOffLineData(activity.getApplicationContext());
        loadSNO(activity.getApplicationContext());
    }

    /**
     * アプリが再開された場合の処理
     */
    public void startHspResume() {
        // The wait dialog appears only when resume dialogs are enabled; the listener hides it
        // before handling the result in every case.
        if (this.isShowDialogWhenResumed) {
            this.pleaseWait.show(this.launchingActivity);
        }
        onResume(this.launchingActivity).addListener(this.handler, new FutureListener<LncState>() {
            @Override
            public void operationCompleted(Future<LncState> future) {
                Log.d(Version.NAME, "hsp.onResume => " + future.get());
                HSPImpl.this.pleaseWait.hide();
                // A cancelled resume shows nothing and leaves every flag as it was.
                if (future.isCancelled()) {
                    return;
                }
                HSPImpl.this.onHspResume(future);
                // Photo and profile are refreshed here only when online and no login is pending.
                // The first login clears isLoginNeededWhenResumed in loginIfNeededWhenResumed, and
                // its upload then fetches both itself.
                if (HSPImpl.this.isOnline() && !HSPImpl.this.isLoginNeededWhenResumed) {
                    HSPImpl.this.updateUserPhoto();
                    HSPImpl.this.execGetUserProfile();
                }
            }
        });
    }

    /**
     * 再開時にLnc_stateコードに従って処理を行う
     * @param future
     */
    protected void onHspResume(Future<LncState> future) {
        LncState lncState = future.get();
        // A null state or code -1 counts as a network error. The retry button calls startHspResume
        // again, which repeats the whole resume check with a new wait dialog.
        if (lncState == null || lncState.is("-1")) {
            if (this.isShowDialogWhenResumed) {
                new MessageDialog(this.launchingActivity, R.string.dialog_title_notice,
                        R.string.dialog_message_network_error, R.string.dialog_button_ok,
                        R.string.dialog_button_retry, false) {
                    @Override
                    protected void onClickNegative() {
                        startHspResume();
                    }
                };
            }
        } else if (lncState.is("00")) {
            // Code 00: login starts only once per instance. Then an upload left pending by an
            // earlier login that ended while the activity was in the background runs now.
            loginIfNeededWhenResumed();
            uploadIfNeedWhenResumed();
        } else if (lncState.is("91") && this.isShowDialogWhenResumed) {
            // Codes 91 and 92 show a denied notice with only an OK button and take no further
            // step.
            new MessageDialog(this.launchingActivity, R.string.dialog_title_denied,
                    R.string.dialog_message_device_denied_dd, R.string.dialog_button_ok, -1,
                    false);
        } else if (lncState.is("92") && this.isShowDialogWhenResumed) {
            new MessageDialog(this.launchingActivity, R.string.dialog_title_denied,
                    R.string.dialog_message_device_denied_dna, R.string.dialog_button_ok, -1,
                    false);
        } else if (lncState.is("02")) {
            // Code 02 is shown even when resume dialogs are disabled. Yes opens the store page,
            // and quit finishes the launching activity.
            new MessageDialog(this.launchingActivity, R.string.dialog_title_old_version,
                    R.string.dialog_message_need_update, R.string.dialog_button_yes,
                    R.string.dialog_button_quit, false) {
                @Override
                public void onClickPositive() {
                    openAndroidMarket();
                }

                @Override
                public void onClickNegative() {
                    HSPImpl.this.launchingActivity.finish();
                }
            };
        } else if (lncState.is("03")) {
            // Code 03: after the user answers no once, later resumes skip the dialog and go
            // straight to login. The choice lives only in this instance's field, so a new instance
            // asks again.
            if (this.doNotRemindLatestVersionIsAvailable) {
                // 一度「いいえ」を選んだ後は表示しない
                loginIfNeededWhenResumed();
            } else if (this.isShowDialogWhenResumed) {
                new MessageDialog(this.launchingActivity, R.string.dialog_title_notice,
                    R.string.dialog_message_update_available, R.string.dialog_button_yes,
                    R.string.dialog_button_no, false) {
                    @Override
                    public void onClickPositive() {
                        openAndroidMarket();
                    }

                    @Override
                    public void onClickNegative() {
                        HSPImpl.this.doNotRemindLatestVersionIsAvailable = true;
                        loginIfNeededWhenResumed();
                    }
                };
            }
        } else if (lncState.is("10") && this.isShowDialogWhenResumed) {
            // Codes 10, 04 and 08 are maintenance notices. Their retry button restarts the resume
            // check.
            new MessageDialog(this.launchingActivity, R.string.dialog_title_notice,
                    R.string.dialog_message_maintenance_hsp, R.string.dialog_button_ok,
                    R.string.dialog_button_retry, false) {
                @Override
                public void onClickNegative() {
                    startHspResume();
                }
            };
        } else if (lncState.is("04") && this.isShowDialogWhenResumed) {
            new MessageDialog(this.launchingActivity, R.string.dialog_title_notice,
                    R.string.dialog_message_maintenance_hg, R.string.dialog_button_ok,
                    R.string.dialog_button_retry, false) {
                @Override
                public void onClickNegative() {
                    startHspResume();
                }
            };
        } else if (lncState.is("08") && this.isShowDialogWhenResumed) {
            new MessageDialog(this.launchingActivity, R.string.dialog_title_notice,
                    R.string.dialog_message_maintenance_darts, R.string.dialog_button_ok,
                    R.string.dialog_button_retry, false) {
                @Override
                public void onClickNegative() {
                    startHspResume();
                }
            };
        } else if (lncState.is("01") && this.isShowDialogWhenResumed) {
            // No Data
            new MessageDialog(this.launchingActivity, R.string.dialog_title_notice,
                    R.string.dialog_message_no_data, R.string.dialog_button_ok, -1, false);
        } else {
            // Any other code ends here. So do 91, 92, 10, 04, 08 and 01 when resume dialogs are
            // disabled, and in that case nothing happens.
            if (this.isShowDialogWhenResumed) {
                // Unknown
                new MessageDialog(this.launchingActivity, R.string.dialog_title_notice,
                        R.string.dialog_message_unknown_code, R.string.dialog_button_ok, -1, false);
            }
        }
    }

    /**
     * AndroidMarketを開く
     */
    protected void openAndroidMarket() {
        try {
            // The store URI is built from this app's package name. The activity is finished only
            // after startActivity returns; if starting fails, the exception is logged and the
            // activity stays open.
            String uri = "market://details?id=" + this.launchingActivity.getPackageName();
            this.launchingActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            this.launchingActivity.finish();
        } catch (Exception e) {
            Log.d(Version.NAME, "openAndroidMarket", e);
        }
    }

    /**
     * 再開されたら再度ログインを試みる
     */
    protected void loginIfNeededWhenResumed() {
        // Clearing the flag before doLogin means this method starts at most one login per
        // instance, whatever the result.
        if (this.isLoginNeededWhenResumed) {
            this.isLoginNeededWhenResumed = false;
            doLogin();
        }
    }

    /**
     * ログインのライフサイクルの開始
     */
    public void doLogin() {
        if (this.isShowDialogWhenResumed) {
            this.pleaseWait.show(this.launchingActivity);
        }
        login(this.launchingActivity).addListener(this.handler, new FutureListener<Boolean>() {
            @Override
            public void operationCompleted(Future<Boolean> future) {
                // A null result means the login could not reach the network, and false means it
                // failed; both only hide the wait dialog. On success the upload waits in
                // isUploadWhenResumed while the activity is in the background, and runs on the
                // next resume with code 00.
                Boolean result = future.get();
                if (result == null) {
                    Log.d(Version.NAME, "Login Failed By Network Error.");
                    HSPImpl.this.pleaseWait.hide();
                } else if (!result.booleanValue()) {
                    Log.d(Version.NAME, "Login Failed By Resume.");
                    HSPImpl.this.pleaseWait.hide();
                } else {
                    if (HSPImpl.this.launchingActivity.didEnterBackground) {
                        Log.d(Version.NAME,
                                "Login Success On Welcome Page. Need To Upload When Welcome Page Closed.");
                        HSPImpl.this.isUploadWhenResumed = true;
                    } else {
                        Log.d(Version.NAME, "Login Success. Upload Now.");
                        upload();
                    }
                    HSPImpl.this.pleaseWait.hide();
                }
            }
        });
    }

    /**
     * 再開時にアップロードフラグが設定されていたらアップロードする
     */
    private void uploadIfNeedWhenResumed() {
        // The flag is cleared before uploading, so one pending request leads to one upload.
        if (this.isUploadWhenResumed) {
            this.isUploadWhenResumed = false;
            upload();
        }
    }

    /**
     *  実績の取得
     */
    public void updateAchiveList() {

        Log.d(Version.NAME, "updateAchiveList");

        // Builds one id per achievement from the game number and a five-digit index starting at 1.
        // With game number 7, index 0 gives 7_00001.
        final String[] ids = new String[22];
        for (int i = 0 ; i < ids.length ; i ++) {
            ids[i] = String.format("%d_%05d", getConfig().getGameNo(), i + 1);
            Log.d(Version.NAME, "id -> " + ids[i]);
        }

        // Asks the server which of the 22 achievements are already unlocked. Position i of the
        // returned list is read as achievement i + 1.
        this.checkAchieveList(this.launchingActivity, 0L, ids).addListener(handler, new FutureListener<List<Boolean>>() {
            @Override
            public void operationCompleted(Future<List<Boolean>> future) {
                List<Boolean> result = future.get();

                // A null list means the check failed, and no unlock is attempted.
                if (result == null) {
                    // 通信エラー
                    return;
                }
                GameRecord record = GameRecord.getInstance();

                for (int i = 0 ; i < result.size() ; i ++) {
                    Log.d(Version.NAME, "[", ids[i], "] => ", result.get(i));

                    // 実績が既に解除されているとき
                    if (result.get(i).booleanValue()){
                        // Already unlocked achievements are skipped, so unlock requests go only
                        // for locked ones.
                        continue;
                    }

                    // Achievements 1 to 16 are win-count tiers. i / 4 picks the game family and i
                    // % 4 the threshold; for example, i = 9 gives rule 2 (cricket) and needs
                    // nNeed[1] = 50 wins.
                    if (i + 1 <= 16) {
                        /* 勝利数
                         * アプリケーションに保存された値を直接比較 */
                        int nIndex = i % 4;
                        int nRule = 0;
                        if (i != 0) {
                            nRule = i / 4;
                        }

                        int[]   nNeed = {1, 50, 100, 200};
                        int nWin      = 0;

                        // Count-up and zero-one add the win counts of their two variants before
                        // the comparison.
                        switch (nRule) {
                              case 0: // カウントアップ
                                    nWin  = (int)(record.getValueForKey("countup4r_wincount")
                                                + record.getValueForKey("countup8r_wincount"));
                                    break;
                              case 1: // ゼロワン
                                    nWin  = (int)(record.getValueForKey("zeroone301_wincount")
                                                + record.getValueForKey("zeroone501_wincount"));
                                    break;
                              case 2: // クリケット
                                    nWin  = (int)record.getValueForKey("cricket_wincount");
                                    break;
                              case 3: // カットスロート
                                    nWin  = (int)record.getValueForKey("cutthroat_wincount");
                                    break;
                            }

                        if (nWin >= nNeed[nIndex]){
                            // The request uses i + 1, which execUnlockAchievement turns back into
                            // MISSON_POINT index i for the notice.
                            execUnlockAchievement(i + 1);
                        }
                    } else {

                        // Achievement 17 needs at least one win against each of eleven NPCs, keys
                        // npc01_wincount to npc11_wincount. The first NPC with no win stops the
                        // loop.
                        if (i + 1 == 17)
                        {
                            // 全NPCに勝利したか
                            boolean isWin = true;
                            // いずれかのNPCの勝利数が1未満なら未達成
                            for (int j = 0 ; j < 11 ; j ++) {
                                String key = String.format("npc%02d_wincount", j + 1);
                                if (record.getValueForKey(key) < 1) {
                                    isWin = false;
                                    break;
                                }
                            }

                            if (isWin) {
                                // 実績の解除をリクエスト
                                execUnlockAchievement(i + 1);
                            }

                        } else if (i + 1 == 18)
                        {
                            // Achievement 18 needs every one of the nine listed award counts to be
                            // above zero.
                            if(record.getValueForKey("lowtoncount") > 0 &&
                               record.getValueForKey("countcount") > 0 &&
                               record.getValueForKey("hightoncount") > 0 &&
                               record.getValueForKey("threeinabedcount") > 0 &&
                               record.getValueForKey("whitehorsecount") > 0 &&
                               record.getValueForKey("hattrickcount") > 0 &&
                               record.getValueForKey("ton80count") > 0 &&
                               record.getValueForKey("threeintheblackcount") > 0 &&
                               record.getValueForKey("ninedartsfinishcount") > 0)
                            {
                                execUnlockAchievement(i + 1);
                            }

                        } else if ((i + 1 >= 19) && (i + 1 <= 22))
                        {
                            // Achievements 19 to 22 compare the number of owned darts ids with 10,
                            // 20, 30 and 46. For example, achievement 21 gives nIndex 2 and needs
                            // 30 owned darts.
                            int nIndex = i + 1 - 19;
                            int nNeedDayCount[] = {10, 20, 30, 46};

                            List<Integer> dartsIDList = GameRecord.getInstance().getOwnDartsID();
                            int size = dartsIDList.size();
                            if (size >= nNeedDayCount[nIndex]) {
                                execUnlockAchievement(i + 1);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * ユーザの写真イメージを取得
     */
    protected void updateUserPhoto() {

        // Without a login no photo URL is requested.
        if (!isOnline()) {
            return;
        }

        String url = this.getUserPhotoUrl(0L, 1);

        if (url == null) {
            return;
        }

        // The download runs on a new single-thread executor. Unlike most listeners here, this one
        // is added without the UI handler.
        HttpTools.execute(url, Executors.newSingleThreadExecutor()).addListener(
                new FutureListener<Response>() {
                    @Override
                    public void operationCompleted(Future<Response> response) {
                        byte[] body = response.get().getContent();

                        if (body == null) {
                            Log.d(Version.NAME, "updateUserPhoto => failed 1");
                            return;
                        }

                        try {

                            Log.d(Version.NAME, "updateUserPhoto => ok");
                            // アイコンを生成
                            Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                            // Bytes that do not decode into an image fall back to the default
                            // profile icon from resources.
                            if (bitmap == null) {
                                bitmap = BitmapFactory.decodeResource(
                                        HSPImpl.this.launchingActivity.getResources(),
                                        R.drawable.prof_icon_def);
                            }
                            // The old bitmap is recycled before it is replaced, so any other
                            // holder of the old mIcon reference must not draw it afterwards.
                            if (HSPImpl.this.mIcon != null) {
                                HSPImpl.this.mIcon.recycle();
                            }
                            HSPImpl.this.mIcon = bitmap;

                        } catch (Exception e) {
                            Log.d(Version.NAME, "updateUserPhoto => failed 2");
                        }
                    }
                });
    }

    /**
     * ユーザ情報の取得(非同期)
     */
    private void execGetUserProfile() {
        this.getUserProfile().addListener(new FutureListener<UserProfile>() {

            @Override
            public void operationCompleted(Future<UserProfile> future) {
                // A timeout keeps the current nickname. Otherwise the nickname is decoded with
                // Utils, and an empty result falls back to the device model, as after a reset.
                if (future.isTimeout()) {
                    Log.d(Version.NAME, "getUserProfile => timeout");
                } else {
                    Log.d(Version.NAME, "getUserProfile nickname:" + future.get().nickname);
                    HSPImpl.this.mNickName = Utils.decodeUTF8(future.get().nickname);
                    if (Utils.isEmptyString(HSPImpl.this.mNickName)) {
                        HSPImpl.this.mNickName = Utils.getModel();
                    }
                }
            }
        });
    }

    /**
     * Nomad UI画面を開く
     */
    public void onLaunchNomadUI() {
        onLaunchHSPPage(ActivityType.NOMAD_UI);
    }

    /**
     * マイインフォ画面を開く
     */
    public void onLaunchMyInfoPage() {
        onLaunchHSPPage(ActivityType.MY_INFO);
    }

    /**
     * ランキング画面を開く
     */
    public void onLaunchRankingsPage() {
        onLaunchHSPPage(ActivityType.RANKINGS);
    }

    /**
     * HSP画面を起動する
     * @param activityType アクティビティ種別
     */
    private void onLaunchHSPPage(final ActivityType activityType) {
        Log.d(Version.NAME, "Try to Launch HSP page!!!");
        // With no active network only the notice is shown; the wait dialog never appears.
        if (!this.launchingActivity.isNetworkActive()) {
            new MessageDialog(this.launchingActivity, R.string.dialog_title_notice,
                    R.string.dialog_message_internet_error, R.string.dialog_button_ok, -1, false);
            return;
        }

        this.pleaseWait.show(this.launchingActivity);

        // The launch state is fetched again before every page launch. A timeout or a null state
        // hides the wait dialog and shows the internet error.
        getLncState(this.launchingActivity, true).addListener(handler,
                new FutureListener<LncState>() {
                    @Override
                    public void operationCompleted(final Future<LncState> future) {
                        if (future.isTimeout() || future.get() == null) {
                            HSPImpl.this.pleaseWait.hide();
                            new MessageDialog(HSPImpl.this.launchingActivity,
                                    R.string.dialog_title_notice,
                                    R.string.dialog_message_internet_error,
                                    R.string.dialog_button_ok, -1, false);
                            return;
                        }

                        // isMaintenance hides the wait dialog itself and shows the notice for
                        // codes 08, 10 and 04. Every other code goes on to the launch.
                        if (isMaintenance(future.get())) {
                            return;
                        }

                        if (!isOnline()) {
                            // When not logged in, the page opens only after a successful login.
                            // The upload flag is set so the data is uploaded on the next resume
                            // with code 00, after the page closes.
                            login(HSPImpl.this.launchingActivity).addListener(handler,
                                new FutureListener<Boolean>() {
                                    @Override
                                    public void operationCompleted(
                                            Future<Boolean> future) {
                                        HSPImpl.this.pleaseWait.hide();
                                        Boolean result = future.get();
                                        if (result == null) {
                                            new MessageDialog(
                                                HSPImpl.this.launchingActivity,
                                                R.string.dialog_title_notice,
                                                R.string.dialog_message_internet_error,
                                                R.string.dialog_button_ok, -1,
                                                false);
                                        } else if (result.booleanValue()
                                                && !future.isTimeout()) {
                                            Log.d(
                                                Version.NAME,
                                                "Login Success On Welcome Page. Need To Upload When HSP Page Closed.");
                                            HSPImpl.this.isUploadWhenResumed = true;
                                            launchHspActivity(
                                                        HSPImpl.this.launchingActivity,
                                                        activityType)
                                                    .addListener(
                                                            HSPImpl.this.handler,
                                                            newFutureListenerNoNetworkAlert());
                                        } else {
                                            Log.d(Version.NAME,
                                                    "Login Failed By Launch HSP Page.");
                                            // A failed login clears clickLocked on the activity so
                                            // its buttons respond again.
                                            HSPImpl.this.launchingActivity.clickLocked = false;
                                        }
                                    }
                                });
                        } else {
                            // Already online: the page launches directly, and the shared listener
                            // hides the wait dialog.
                            launchHspActivity(HSPImpl.this.launchingActivity, activityType)
                                    .addListener(HSPImpl.this.handler, newFutureListenerNoNetworkAlert());
                        }
                    }
                });
    }

    private boolean isMaintenance(LncState lncState) {
        // Returns true only for 08, 10 and 04, after hiding the wait dialog and showing the
        // matching maintenance notice; other codes return false and leave the wait dialog shown.
        boolean result = false;
        Log.d(Version.NAME, lncState.toString());
        if (lncState.is("08")) {
            this.pleaseWait.hide();
            result = true;
            new MessageDialog(this.launchingActivity,
                    R.string.dialog_title_notice,
                    R.string.dialog_message_maintenance_darts,
                    R.string.dialog_button_ok, -1, false);
        } else if (lncState.is("10")) {
            this.pleaseWait.hide();
            result = true;
            new MessageDialog(this.launchingActivity,
                    R.string.dialog_title_notice,
                    R.string.dialog_message_maintenance_hsp,
                    R.string.dialog_button_ok, -1, false);
        } else if (lncState.is("04")) {
            this.pleaseWait.hide();
            result = true;
            new MessageDialog(this.launchingActivity,
                    R.string.dialog_title_notice,
                    R.string.dialog_message_maintenance_hg,
                    R.string.dialog_button_ok, -1, false);
        }
        return result;
    }

    /**
     * 起動失敗時にエラーダイアログを表示するFutureListenerを生成
     * @return
     */
    private FutureListener<Boolean> newFutureListenerNoNetworkAlert() {
        return new FutureListener<Boolean>() {
            @Override
            public void operationCompleted(Future<Boolean> future) {
                HSPImpl.this.pleaseWait.hide();
                // The wait dialog is hidden in every case. The internet error appears only while
                // online and when the launch timed out, returned null or returned false; while
                // offline no dialog appears.
                if (isOnline()
                        && (future.isTimeout() || future.get() == null
                                || !future.get().booleanValue())) {
                    new MessageDialog(HSPImpl.this.launchingActivity,
                            R.string.dialog_title_notice,
                            R.string.dialog_message_internet_error,
                            R.string.dialog_button_ok, -1, false);
                }
            }
        };
    }

    /**
     * ランキングスコアの登録
     * @param factor
     * @param score
     */
    public void execPostRankingScore(int factor, double score) {
        Log.d(Version.NAME, String.format("postRankingScore factor[%d] score[%f]",factor, score));
        postRankingScore(this.launchingActivity, factor, score)
            .addListener(new FutureListener<Boolean>() {

            @Override
            public void operationCompleted(Future<Boolean> future) {
                // The result is only logged; a failed post is not retried.
                if (future.isTimeout() || future.get().booleanValue() == false) {
                    Log.d(Version.NAME, "postRankingScore() => false");
                } else {
                    Log.d(Version.NAME, "postRankingScore() => true");
                }
            }
        });
    }

    /**
     * 実績の解除
     */
    public void execUnlockAchievement(final int achievementNo) {
        Log.d(Version.NAME, String.format("unlockAchievement achievementNo[%d]", achievementNo));
        this.unlockAchievement(this.launchingActivity, achievementNo).addListener(this.handler,
                new FutureListener<Boolean>() {
                    @Override
                    public void operationCompleted(Future<Boolean> future) {
                        if (future.isTimeout() || future.get().booleanValue() == false) {
                            Log.d(Version.NAME, "unlockAchievement() => false");
                        } else {
                            Log.d(Version.NAME, "unlockAchievement() => true");
                            Log.d(Version.NAME, String.format("response of unlockAchievement[%d]",
                                    achievementNo));

                            // The notice title comes from the string resource named
                            // unlock_achievement_ plus the number, and the points from
                            // MISSON_POINT[achievementNo - 1]. Numbers must therefore stay within
                            // 1 to 22; for example, achievement 4 shows 60 points.
                            int resId = Utils.str2StringID(HSPImpl.this.launchingActivity,
                                    String.format("unlock_achievement_%d", achievementNo));
                            String title = HSPImpl.this.launchingActivity.getString(resId);
                            HSPImpl.this.launchingActivity.showGSPNotice(String.format("ﾐｯｼｮﾝ ｢%s｣ 達成! %d点",
                                    title, MISSON_POINT[achievementNo - 1]), 2000L);
                        }
                    }
                });
    }

    // ----- ゲームサーバプラットフォーム ----- //

    /**
     * GSPポイント取得(非同期)
     */
    public void gspSelect() {
        Log.d(Version.NAME, "execut GSP select!");
        // Fetches the current point balances. The reply is handled as a select, so the values are
        // read from the first element of users.
        this.gspCommonPointSelect(0).addListener(new FutureListener<jp.co.ixrorio.hsp.api.Response>() {

            @Override
            public void operationCompleted(Future<jp.co.ixrorio.hsp.api.Response> future) {
                onGSPResponse((DefaultResponse)future.get(), false);
            }
        });
    }

    /**
     * GSPポイント更新
     */
    public void gspUpdate(long chip, long exp) {
        // While offline, the gains are only added to the saved offline totals, and nothing is
        // sent.
        if (!HSPImpl.this.isOnline()) {
            addOffLineData(HSPImpl.this.launchingActivity.getApplicationContext(), chip, exp);
        } else {
            Log.d(Version.NAME, "execut GSP update!");

            // Online, stored offline gains are folded into this send; for example, chip 5 with
            // offchip 3 sends 8. addChip and addExp keep the full amounts sent, so a failure can
            // store them back as offline data.
            chip = chip + this.offLineData.get(KEY_OFFLINE_CHIP).longValue();
            exp = exp + this.offLineData.get(KEY_OFFLINE_EXP).longValue();

            addChip = chip;
            addExp = exp;
            // lastClass keeps the class from before the update, so the result screen can show how
            // much the class changed.
            lastClass = gspClass;

            this.gspCommonPointUpdate(0, chip, exp, null).addListener(new FutureListener<jp.co.ixrorio.hsp.api.Response>() {

                @Override
                public void operationCompleted(Future<jp.co.ixrorio.hsp.api.Response> future) {
                    onGSPResponse((DefaultResponse)future.get(), true);
                }
            });
        }
    }

    /**
     * GSPコマンドのレスポンスを処理
     *
     * @param defaultResponse
     * @param isUpdate
     */
    private void onGSPResponse(DefaultResponse defaultResponse, boolean isUpdate) {
        // With a response, result must equal 1. Any other result, or any missing key, is handled
        // as a failure in the catch block.
        if (defaultResponse.hasResponse()){

            // レスポンス
            JSONObject response = defaultResponse.get();

            Log.d(Version.NAME, "Response of GSP : " + response.toString());

            try {
                // 処理に失敗
                if (response.getInt(KEY_RESULT) != 1) {
                    throw new Exception();
                }

                // Select replies hold the balances in users[0]; update replies carry them at the
                // top level.
                if (!isUpdate) {
                    JSONArray array = response.getJSONArray(KEY_USERS);
                    response = array.getJSONObject(0);
                }

                // Get
                this.gspChip = response.getLong(KEY_CHIP);
                this.gspClass = response.getLong(KEY_CLASS);
                this.gspExp = response.getLong(KEY_EXP);
                this.gspNextExp = response.getLong(KEY_NEXT_EXP);
                this.gspChipRank = response.getLong(KEY_CHIP_RANK);

            } catch (Exception e) {
                // On a failed update, the whole amount sent replaces the offline totals rather
                // than being added to them. That amount already includes the earlier offline
                // gains, so nothing is counted twice.
                if (isUpdate) {
                    // 送信できなかったポイントをオフラインデータとして保持
                    updateOffLineData(this.launchingActivity.getApplicationContext(), this.addChip, this.addExp);
                }
                this.addChip = 0;
                this.addExp = 0;
                return;
            }

            // Only an update shows the result with its gains. The class change is gspClass minus
            // lastClass, so class 12 after 11 shows 1. Offline totals are cleared only after this
            // success.
            if (isUpdate) {
                    // 獲得ポイントを表示
                    this.launchingActivity.showGSPResult(this.gspClass,
                                                         this.gspClass - this.lastClass,
                                                         this.gspExp,
                                                         this.addExp,
                                                         this.gspChip,
                                                         this.addChip);

                    resetOffLineData(this.launchingActivity.getApplicationContext());
            }


            // Both select and update leave lastClass at the new class and the pending gains at
            // zero.
            this.lastClass = this.gspClass;
            this.addExp = 0;
            this.addChip = 0;

            GameRecord record = GameRecord.getInstance();
            MasterData master = MasterData.getInstance();
            Map<Integer, MasterDataDarts> darts = master.g_masterDataDarts;
            boolean save = false;

            // クラスに応じてID 43〜46のダーツを付与
            for (int i = 0, len = 4;i < len;i ++) {
                // Darts 43 to 46 are granted once the class reaches 10, 15, 20 and 25 (need = i *
                // 5 + 10). For example, class 17 grants 43 and 44 if they are not owned yet. Owned
                // darts are skipped, so each notice appears once.
                if (record.getOwnDartsID().contains(i + 43)) {
                    continue;
                }

                int need = (i * 5) + 10;

                if (this.gspClass >= need) {
                    String notice = darts.get(i + 43).m_szNotice;
                    Log.d(Version.NAME, "Get New Darts [" + (i + 43) + "]");
                    this.launchingActivity.showGSPNotice(notice, 2000L);
                    record.setOwnDartsID(i + 43);
                    save = true;
                }
            }

            // The record is written to local storage only when a dart was added.
            if (save) {
                record.saveToLocal(this.launchingActivity.getApplicationContext());
            }
        } else if (isUpdate) {
            // 送信できなかったポイントをオフラインデータとして保持 (the server did not answer)
            updateOffLineData(this.launchingActivity.getApplicationContext(), this.addChip, this.addExp);
            // With no response, an update keeps the amounts it sent as offline data, while a
            // select changes nothing.
            this.addChip = 0;
            this.addExp = 0;
        }
    }

    @Override
    public void onLoginFailed(UserState userState) {
        super.onLoginFailed(userState);
        if (launchingActivity != null) {
            // Disables the battle score button; a later successful upload enables it again.
            launchingActivity.setEnableBattleScoreBtn(false);
        }
    }

    @Override
    public void beforeDeviceReset() {
        // A device reset always clears local data and marks the title screen to be shown when
        // onClose runs.
        super.beforeDeviceReset();

        // ローカルデータクリア
        resetApp();
    }

    @Override
    public void beforeLogout() {
        super.beforeLogout();

        // アプリ終了時のログアウトではローカルデータをクリアしない
        if (launchingActivity.isFinishing()) {
            Log.d(Version.NAME, "beforeLogout called by app's finish.");
            return;
        }

        // ローカルデータクリア
        resetApp();
    }

    @Override
    public void onClose() {
        super.onClose();
        System.gc();
        // The return to the title happens once per reset, because the flag is cleared before
        // showTitle.
        if (isShowTitleNeededWhenResumed) {
            Log.d(Version.NAME, "Go Back Title By Logout or Device Reset.");
            isShowTitleNeededWhenResumed = false;
            launchingActivity.showTitle();
        }
    }

    /**
     * Clears records, settings and offline totals, restores the default nickname and drops the
     * icon reference without recycling it. The stored member number is kept, so a later login with
     * another account still triggers the record reset in upload.
     */
    private void resetApp() {
        GameRecord.getInstance().resetAllData(launchingActivity.getApplicationContext());
        DartsGameData.getInstance().resetSettings(launchingActivity.getApplicationContext());
        resetOffLineData(this.launchingActivity.getApplicationContext());
        this.mNickName = Utils.getModel();
        this.mIcon = null;
        this.isRestart = true;
        this.isShowTitleNeededWhenResumed = true;
        SessionHelper.getInstance().clearInstanceOfSessionHelper();
    }

    // ＧＳＰ：オフラインチップ初期化
    public void resetOffLineData(Context context) {
        // Zeroes both totals and writes the file at once.
        offLineData.put("offchip", (long) 0);
        offLineData.put("offexp", (long) 0);
        saveOffLineData(context);
    }

    // ＧＳＰ：オフラインチップ更新
    private void updateOffLineData(Context context, long cchip, long exp) {
        // Overwrites rather than adds, because callers pass totals that already include the old
        // offline values.
        offLineData.put("offchip", (long) cchip);
        offLineData.put("offexp", (long) exp);
        saveOffLineData(context);
    }

    // ＧＳＰ：オフラインデータ追加
    public void addOffLineData(Context context, long cchip, long exp) {
        // Adds to the stored totals; for example, offchip 3 plus chip 5 stores 8. Both keys must
        // already be set by loading or by a reset.
        long cur = offLineData.get("offchip").longValue();
        cur += cchip;
        offLineData.put("offchip", cur);

        cur = offLineData.get("offexp").longValue();
        cur += exp;
        offLineData.put("offexp", cur);

        saveOffLineData(context);
    }

    // ＧＳＰ：オフラインデータ保存
    public void saveOffLineData(Context context) {
        // Writes the whole offline map to the encrypted local file named OFFLINE_DATA.
        EncryptFileUtil.saveLocal(context, "OFFLINE_DATA", "SDARTS_CRYPT_KEY", "CRYPT_IV_PLACEHOLDER", offLineData);
    }

    // ＧＳＰ：オフラインデータ読み込み
    private void loadOffLineData(Context context) {
        HashMap<String, Long> encData = (HashMap<String, Long>) EncryptFileUtil.loadLocal(context, "OFFLINE_DATA", "SDARTS_CRYPT_KEY", "CRYPT_IV_PLACEHOLDER");

        // When loadLocal returns null, the totals start at zero and a new file is written.
        if(encData != null){
            this.offLineData.putAll(encData);
        }else{
            resetOffLineData(context);
        }
    }

    // SNO保存
    private void saveSNO(Context context) {
        // Stores mSno under sno in the map before the map is written to the HSP_DATA file.
        hspData.put(HSP_DATA_KEY_SNO, mSno);
        EncryptFileUtil.saveLocal(context, "HSP_DATA", "SDARTS_CRYPT_KEY", "CRYPT_IV_PLACEHOLDER", hspData);
    }

    // SNO読み込み
    private void loadSNO(Context context) {
        HashMap<String, Long> encData = (HashMap<String, Long>) EncryptFileUtil.loadLocal(context, "HSP_DATA", "SDARTS_CRYPT_KEY", "CRYPT_IV_PLACEHOLDER");

        // A missing or empty map leaves mSno at -1, and upload then skips the account comparison.
        if(encData != null && !encData.isEmpty()){
            this.hspData.putAll(encData);
            mSno = hspData.get(HSP_DATA_KEY_SNO).longValue();
        }else{
            mSno = -1;
        }
    }

    public boolean isAlpha() {
        HSPjConfig config = getConfig();
        // A null config gives false.
        if (config == null) {
            return false;
        } else {
            return config.isAlpha();
        }
    }

    private void upload() {
        Log.d(Version.NAME, "++++++++++ Upload Start!");

        long memberNo = getMemberNo();
        Log.d(Version.NAME, "pre SNO: " + mSno);
        Log.d(Version.NAME, "now SNO: " + memberNo);

        // When getMemberNo returns -1, upload does nothing.
        if (memberNo != -1) {

            // SNOを設定しプロフィールを取得
            DartsGameData.getInstance().SNo = memberNo;
            execGetUserProfile();
            updateUserPhoto();

            // 前回と別のアカウントでログインした場合は記録を初期化
            if (mSno >= 0 && mSno != memberNo) {
                // A stored number that differs from the current one means another account logged
                // in. Records, settings and offline totals are reset, and 1000 ms later the
                // handler hides the wait dialog and shows the notice.
                Log.d(Version.NAME, "Init Record");
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HSPImpl.this.pleaseWait.hide();
                        new MessageDialog(HSPImpl.this.launchingActivity,
                                R.string.dialog_title_notice, R.string.dialog_message_init_record,
                                R.string.dialog_button_ok, -1, false);
                    }
                }, 1000);

                GameRecord.getInstance().resetAllData(launchingActivity.getApplicationContext());
                DartsGameData.getInstance().resetSettings(launchingActivity.getApplicationContext());
                resetOffLineData(this.launchingActivity.getApplicationContext());
            }

            // Saving after the comparison makes the next upload compare against this account.
            mSno = memberNo;
            saveSNO(this.launchingActivity.getApplicationContext());

            // Battle scoreボタンを有効化
            this.launchingActivity.setEnableBattleScoreBtn(true);

            // Points, record sync and the achievement check run after the member is bound, so
            // after an account change they work on the reset data.
            this.gspSelect();

            // 現在のゲームデータを同期
            GameRecord.getInstance().syncServer(this.launchingActivity.getApplicationContext());

            updateAchiveList();
        }
    }
}
