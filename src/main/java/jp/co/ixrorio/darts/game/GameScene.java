/*
 * Runs one darts match as a frame-driven state machine. update() receives the elapsed milliseconds
 * and advances the main step in m_nStep (1 opening, 2 throwing turns, 5 result) and the sub-state
 * in m_nPart, then moves the camera, the black fade overlay and the layers. A human's throw comes
 * from accelerometer samples that SetAccel stores and getAccel reads; a CPU's throw comes from
 * CreateCpuTarget and CpuTargetting. In Bluetooth play (playModeType 3) throws are sent as
 * Command_ShotDart messages, and received ones are queued in m_vecShotStack and fired from the
 * throw turn. Match and player state lives in the shared DartsGameData instance, and the HUD is
 * driven through the tab bar controller, which must be set before Initialize.
 */
package jp.co.ixrorio.darts.game;

import android.bluetooth.BluetoothDevice;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.otqvzhs.GameTabbarController;
import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.DartsPlayerData;
import jp.co.ixrorio.darts.datas.MasterDataNPC;
import jp.co.ixrorio.darts.game.dart.Dart;
import jp.co.ixrorio.darts.game.dart.PowerGauge;
import jp.co.ixrorio.darts.game.sprites.HitScore;
import jp.co.ixrorio.darts.game.sprites.PlayerArea;
import jp.co.ixrorio.darts.game.sprites.PlayerChange;
import jp.co.ixrorio.darts.game.sprites.PointTag;
import jp.co.ixrorio.darts.game.sprites.TargetMark;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.darts.util.DLog;
import jp.co.ixrorio.darts.util.Vec3;
import jp.co.ixrorio.opengl.flash.FlashDraw;
import jp.co.ixrorio.opengl.flash.FlashFrame;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.GraphicUtil;
import jp.co.ixrorio.opengl.util.Layer;
import jp.co.ixrorio.opengl.util.Sprite;
import jp.co.ixrorio.opengl.util.XFile;

//ゲーム本編
public class GameScene extends Scene implements SDartsConst, GameDataConst, ResourcesConst, GameSceneConst, SessionHelper.SessionListener {
    /**
     * Length of the camera-target history in m_v2CameraLog. While the aim camera (mode 3) is
     * active, update shifts in one entry per frame, so OnFingerUp compares the current target with
     * where it stood 19 updates earlier.
     */
    private static final int CURSOR_RECORD = 20;

    /**
     * Owning game thread. This scene calls it to switch the accelerometer on and off, keep the
     * screen on while a dart flies, reload GL resources between rounds, show error dialogs and
     * move to the result screen.
     */
    private GameThread gameThread = null;
    /**
     * HUD controller. Many steps call it with no null check, so setTabbarController must run
     * before Initialize.
     */
    private GameTabbarController tabController = null;
    /**
     * Darts of the current turn in throw order. ReloadDart appends one per throw, giving indices 0
     * to 2; ClearDarts empties the list at each turn change; the award sweep reads indices 0 to 2
     * directly.
     */
    private ArrayList<Dart> m_vectorDart = new ArrayList<Dart>();    //ダーツたち

    /**
     * Aim point that shots are computed from and sent with. Every place that moves it keeps it 8
     * units above m_v3CameraTarget in Y.
     */
    private Vec3 m_v3Target = new Vec3(0, 0, 0);    //三角マーク位置
    /**
     * Camera target saved by ShotDart in aim mode. SetCameraMode(3, false) restores it, so the
     * next dart of the turn starts where the previous one was aimed.
     */
    private Vec3 m_v3LastCameraTarget = new Vec3(0, 0, 0);
    private Point cursor_center;            //カーソルのセンター座標
    private Point m_vec2CursorPos;            //カーソル座標

    /**
     * Camera-target X/Y history with index 0 newest. The entries are allocated in the constructor
     * and then updated in place, not replaced.
     */
    private PointF[] m_v2CameraLog;        //カメラログ
    /**
     * FIFO of Command_ShotDart parameters received over Bluetooth. Throw part 5 fires and removes
     * the head entry, one per update.
     */
    private ArrayList<SShotParam> m_vecShotStack = new ArrayList<SShotParam>();

    /**
     * Milliseconds since the last drag in aim mode. OnFingerMove resets it to 0, update adds the
     * frame time and caps it at 100, and OnFingerUp only snaps the aim while it is still below
     * 100.
     */
    private int m_nLogTime;            //カメラログ用、最終操作時の累積時間
    private boolean m_bCameraZoomAim;    //ズーム（ジャイロで狙う状態）フラグ
    /**
     * Zoom progress from 0 to 90. update moves it by 15 per frame, so a full zoom in or out takes
     * six updates.
     */
    private float m_fZoomPow;                //ズーム遷移度合い
    private Sprite m_pBlack;                //画面フェード用
    /**
     * Millisecond countdown that holds throw parts 0, 1 and 20. Each update subtracts the frame
     * time, and the part waits while the value is above 0.
     */
    private int stopTime = 0;
    /**
     * True from beginWaitSensorBack until the next accelerometer sample arrives. While it is set,
     * update calls waitSensorBack every frame.
     */
    private boolean isWaitSensorBack = false;

    //光源
    private FloatBuffer fbL0Ambient;    //環境成分
    /**
     * Light and material buffers. initGLLight builds them once and setGLLight sends them to GL.
     */
    private FloatBuffer fbL0Diffuse;    //拡散成分
    private FloatBuffer fbL0Position; //位置(X,Y,Z,W)
    private FloatBuffer fbL0Specular;    //鏡面反射成分
    private FloatBuffer fbMatAmbient;    //環境成分
    private FloatBuffer fbMatDiffuse;    //拡散成分
    private FloatBuffer fbMatSpecular;    // 鏡面反射率

    /**
     * Bluetooth session, set only when playModeType is 3 and null otherwise. The send paths in
     * this class check that mode before they use it.
     */
    private SessionHelper sessionBT;
    /**
     * Latest accelerometer sample, kept in static fields. SetAccel writes the values and raises
     * the flag; getAccel uses the sample and clears the flag.
     */
    private static boolean accelUpdateFlag = false;
    private static float accel_nowX, accel_nowY, accel_nowZ;
    /**
     * accel_lastZ keeps the previous Z reading, from which getAccel takes the per-update
     * difference it adds up.
     */
    private static float accel_lastX, accel_lastY, accel_lastZ;
    private static float accel_lastPow = 0.0f;

    /**
     * Scratch vectors that SetDartCamera and update reuse each frame instead of allocating new
     * ones. Because they are static, every instance of the scene shares them.
     */
    private static Vec3 dartCamVec3_1 = new Vec3(0, 0, 0);
    private static Vec3 renderVec3_1 = new Vec3(0, 0, 0);
    private static Vec3 renderVec3_2 = new Vec3(0, 0, 0);
    private static Vec3 renderVec3_3 = new Vec3(0, 0, 0);
    /**
     * Sensor-wait timers. counterSensorWait counts milliseconds within the current second, and
     * stepSensorWait counts whole seconds up to re-registration after five.
     */
    private static int counterSensorWait = 0;
    private static int stepSensorWait = 0;

    private DartsGameData g_gameData;    //ゲーム全体情報
    private DartsSound g_soundManager;    //サウンド管理

    private Dart m_pCurrentDart;                //現在のダーツ

    private XFile m_pDartBoard;            //ダーツボード

    private TargetMark m_pTargetMark;            //三角マーク
    private PlayerArea m_pPlayerArea;            //プレイヤーエリア
    private PointTag m_pPointTag;                    //ポイントタグ
    private PowerGauge m_pPowerGauge;            //パワーゲージ
    private PlayerChange m_pPlayerChange;    //プレイヤーチェンジバナー
    private FlashDraw m_pFlashRule;            //ルールフラッシュ
    private Sprite m_pGameRuleImage;    //ゲーム種類画像
    private Sprite m_pGameSubRuleImage;    //ゲームステージ画像
    private FlashDraw m_pFlashAward;            //アワードフラッシュ
    private FlashDraw m_pFlashPlayGame;    //プレイゲームフラッシュ

    private HitScore m_pHitScore;                //ヒットスコア

    private int m_nRoundNo;                        //現在のラウンド数
    /**
     * Set only in GameInitialize when bFirst is true. While it is 0, part 19 also stops
     * incrementing m_nRoundNo, so an unlimited game stays in round 1.
     */
    private int m_nRoundMax;                    //ラウンド数上限（0なら無限）
    private int m_nPlayerTurn;                    //現在プレイヤー
    /**
     * Darts thrown in the current turn, not in the whole game. ShotDart increments it, a bust
     * decrements it and part 19 resets it to 0. m_sThrowScore is indexed by this count minus 1.
     */
    private int m_nThrowCount;                    //ダーツを投げた総数
    /**
     * Main state: 1 opening, 2 throwing turns, 5 result. update dispatches on it.
     */
    private int m_nStep;                            //メインループ制御
    /**
     * Sub-state within the current step. The method for each step switches on it and moves it
     * forward.
     */
    private int m_nPart;                            //サブループ制御
    /**
     * Millisecond timer shared by whichever part is waiting. Each part resets it before it hands
     * over.
     */
    private long m_nGameTime;                            //ゲーム経過時間
    /**
     * True from the moment part 4 loads a dart until the shot. It gates getAccel, touch aiming and
     * zoom.
     */
    private boolean m_bThrowOk;				    //ダーツ投げ実行
    /**
     * Starts at -1 so that the same-mode check in SetCameraMode cannot skip the first call.
     */
    private int m_nCameraMode;                    //カメラ状態
    private Vec3 m_v3CameraNext;            //次のカメラ位置
    private float m_fChaseSpeed;				    //追従カメラの追従スピード
    /**
     * Accumulated downward swing built from Z accelerometer differences. It grows more negative as
     * the phone is swung, decays back toward 0 each update, and triggers a throw below -1.8.
     */
    private float m_fAccelPower;			    //物理現象用操作力
    /**
     * Set once CreateCpuTarget has chosen this throw's target, and cleared by CpuTargetting after
     * the shot, so a target is chosen once per dart.
     */
    private boolean m_bIsCpuCreateTarget;    //CPUのターゲット生成フラグ
    private Vec3 m_v3CpuTarget;            //CPUのターゲット

    /**
     * Time the CPU has spent on its aim animation, clamped at 1000 ms. When it reaches 1000,
     * CpuTargetting throws.
     */
    private int m_nCpuTargrtAnime;            //CPUターミングアニメ時間用変数
    private Vec3 m_v3ScorePos;                    //スコアテキストの位置
    /**
     * Cricket marks gained this turn, counting only marks up to closing. AwardCheck tests it
     * against 9 and 5.
     */
    private int m_nCricketCount;                    //クリケット、ショットしたダーツの数を数える
    /**
     * One slot per dart of the turn, reset in part 0. Each slot holds the hit number and
     * multiplier for AvgCheck and AwardCheck.
     */
    private ThrowScoreData[] m_sThrowScore;        //1ターン内のスコア情報
    /**
     * Fade command read by update. 1 and 2 fade in to alpha 0.75 and 1.0, 3 fades back to clear, 4
     * hides at once, 5 and 6 jump to 0.75 and 1.0. update sets it back to 0 when the fade is done.
     */
    private int m_nBlackMode;                    //画面フェード状態
    /**
     * Fade position in milliseconds; alpha is this value divided by 1000. It stays at its end
     * value, so a later mode 3 fades back from there.
     */
    private int m_nBlackTime;                    //画面フェード時間
    /**
     * Award chosen by AwardCheck: 0 for none, 1 to 9 otherwise. It also selects the award flash,
     * the voice and whether the camera sweep runs.
     */
    private int m_byGetAward;                    //アワード種類
    private boolean m_bIsCreateErrorDlg;    //エラーダイアログを出しているか
    private boolean m_bGameEnd;                //GAME ENDフラグ
    private boolean m_bNPCMode;                //CPUが動いているモードか
    private boolean debugShotLooping = false;
    /**
     * Finishing plan for rule 2. Each entry is read as an optional T or D prefix followed by a
     * number or B, where B means 25. The head entry is the next dart to aim for.
     */
    private ArrayList<String> m_vectorHint;            //ZeroOneゲームでの、上がり配置ベクター

    //受信したショット情報
    private class SShotParam {
        /**
         * Target X/Y as sent, which is the aim point 8 above the camera target in Y, followed by
         * power, yaw and pitch, in the same order as the message arguments.
         */
        public PointF v2Target = new PointF();
        public float fPower;
        public float fYaw;
        public float fPitch;
    }

    //クリケット用スコアデータ
    private class CRICKET_SCOREDATA {
        /**
         * Cricket row index 0 to 6, where 0 to 5 stand for 15 to 20 and 6 for the bull, together
         * with a mark count used as the sort key.
         */
        public int nIndex;
        public int nCount;
    }

    //クリケットデータのソート
    private class CricketScoreComparator implements Comparator {
        /**
         * Sorts by mark count, lowest first. Ties use a key of 0 for the bull and (15 + index) * 3
         * for the other rows, e.g. 45 for 15 and 60 for 20, so the bull comes first and then the
         * numbers from 15 up.
         */
        @Override
        public int compare(Object left, Object right) {
            CRICKET_SCOREDATA rec1 = (CRICKET_SCOREDATA) left;
            CRICKET_SCOREDATA rec2 = (CRICKET_SCOREDATA) right;
            if (rec1.nCount == rec2.nCount) {
                int n1 = rec1.nIndex;
                int n2 = rec2.nIndex;
                if (n1 == 6) n1 = 0;
                else n1 = ((20 - (5 - n1)) * 3);
                if (n2 == 6) n2 = 0;
                else n2 = ((20 - (5 - n2)) * 3);
                return (n1 - n2);
            }
            return (rec1.nCount - rec2.nCount);
        }
    }

    //クリケットデータのソート
    private class CricketScore2Comparator implements Comparator {
        /**
         * Same tie-break as CricketScoreComparator, but counts sort highest first. For example,
         * counts 1 and 2 put the row with 2 first.
         */
        @Override
        public int compare(Object left, Object right) {
            CRICKET_SCOREDATA rec1 = (CRICKET_SCOREDATA) left;
            CRICKET_SCOREDATA rec2 = (CRICKET_SCOREDATA) right;
            if (rec1.nCount == rec2.nCount) {
                int n1 = rec1.nIndex;
                int n2 = rec2.nIndex;
                if (n1 == 6) n1 = 0;
                else n1 = ((20 - (5 - n1)) * 3);
                if (n2 == 6) n2 = 0;
                else n2 = ((20 - (5 - n2)) * 3);
                return (n1 - n2);
            }
            return (rec2.nCount - rec1.nCount);
        }
    }

    //クリケットデータ対戦相手NPCのみのソート
    private class CricketScore3Comparator implements Comparator {
        /**
         * Ignores counts and sorts by the index key alone, so an open bull always comes first,
         * then 15 up to 20.
         */
        @Override
        public int compare(Object left, Object right) {
            CRICKET_SCOREDATA rec1 = (CRICKET_SCOREDATA) left;
            CRICKET_SCOREDATA rec2 = (CRICKET_SCOREDATA) right;
            int n1 = rec1.nIndex;
            int n2 = rec2.nIndex;
            if (n1 == 6) n1 = 0;
            else n1 = ((20 - (5 - n1)) * 3);
            if (n2 == 6) n2 = 0;
            else n2 = ((20 - (5 - n2)) * 3);
            return (n1 - n2);
        }
    }

    /**
     * Sets every field to its idle value. The scene cannot be played until setTabbarController and
     * Initialize have run.
     */
    public GameScene(GameThread gameThread) {
        DLog.log(DLog.Level.D, "GameScene : constructered.");
        this.gameThread = gameThread;
        g_gameData = DartsGameData.getInstance();
        g_soundManager = GameGlobal.g_soundManager;
        m_pCurrentDart = null;
        m_pDartBoard = null;
        m_pTargetMark = null;
        m_pPlayerArea = null;
        m_pPointTag = null;
        m_pPowerGauge = null;
        m_pPlayerChange = null;
        m_pFlashRule = null;
        m_pGameRuleImage = null;
        m_pGameSubRuleImage = null;
        m_pFlashAward = null;
        m_nRoundNo = 0;
        m_nRoundMax = 0;
        m_nPlayerTurn = 0;
        m_nThrowCount = 0;
        m_nStep = 0;
        m_nPart = 0;
        m_nGameTime = 0;
        m_bThrowOk = false;
        m_nCameraMode = -1;
        m_v3CameraNext = new Vec3(0, 0, 0);
        m_bIsCpuCreateTarget = false;
        m_v3CpuTarget = new Vec3(0, -4, 0);
        m_nCpuTargrtAnime = 0;
        m_v3ScorePos = new Vec3(0, -136, 0);
        m_nCricketCount = 0;
        // Three slots, one per dart of a turn, starting empty.
        m_sThrowScore = new ThrowScoreData[3];
        int i = 0;
        for (i = 0; i < 3; i++) {
            m_sThrowScore[i] = new ThrowScoreData();
            m_sThrowScore[i].nScore = 0;
            m_sThrowScore[i].nTimes = 0;
        }
        m_nBlackMode = 0;
        m_nBlackTime = 0;
        m_byGetAward = 0;
        m_bIsCreateErrorDlg = false;
        m_bGameEnd = false;
        m_bNPCMode = false;
        m_v2CameraLog = new PointF[CURSOR_RECORD];
        m_bCameraZoomAim = false;
        m_fZoomPow = 0f;

        // Entries exist from the start so that update and OnFingerUp can read and overwrite them
        // in place.
        for (i = 0; i < CURSOR_RECORD; i++)
            m_v2CameraLog[i] = new PointF(0f, 0f);
        //BT設定
        if (g_gameData.playModeType == 3) {
            sessionBT = SessionHelper.getInstance();
            sessionBT.setListener(this);
            sessionBT.m_localEcho = true;
        } else {
            sessionBT = null;
        }
    }

    /**
     * Must be called before Initialize, because GameInitialize calls the controller without a null
     * check.
     */
    public void setTabbarController(GameTabbarController cnt) {
        tabController = cnt;
    }

    //初期化
    @Override
    public void Initialize() {
        // Queues GameRenderer.guarding(true) on the GL thread while the scene is being built.
        // GameInitialize(true) queues the matching guarding(false) once loading is finished.
        DLog.log(DLog.Level.D, "GameScene : Initialize()");
        DisplayGlobal.glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                GameRenderer.guarding(true);
            }
        });
        GraphicUtil.clearScreen();
        //レイヤー準備
        this.m_layer3DGame = new Layer(3);
        this.m_vecLayer.add(m_layer3DGame);
        this.m_layer2DGame = new Layer(2);
        this.m_vecLayer.add(m_layer2DGame);
        this.m_layerDialog = new Layer(2);
        this.m_vecLayer.add(m_layerDialog);
        //ゲーム初期化
        GameInitialize(true);
    }

    //ゲーム初期化
    public void GameInitialize(boolean bFirst) {
        // Builds the board and HUD sprites on every call. Only when bFirst is true does it also
        // build the opening flashes, set the round limit, reset round, turn and scores, clear
        // awards and start the opening. The cursor center is at X 320 and Y half the screen height
        // plus 90.
        cursor_center = new Point(320, (int) (DisplayGlobal.MONITOR_SIZE_Y / 2.0f + 26.0f + 64.0f));

        // Play mode 0 always runs rule 0, and only rules 1 and 2 keep a sub-rule.
        if (g_gameData.playModeType == 0) {
            g_gameData.gameRule = 0;
        }

        if ((g_gameData.gameRule != 1) &&
                (g_gameData.gameRule != 2)) {
            g_gameData.gameSubRule = 0;
        }

        g_soundManager.playBgm(101, true);
        // Reset here so the SetCameraMode(3) call further down cannot be skipped by its same-mode
        // check.
        m_nCameraMode = -1;

        //ダーツボードのロード
        m_pDartBoard = new XFile();
        String strXFileName;
        boolean bCustom = false;
        MasterDataNPC pNpc = new MasterDataNPC();
        Map<Integer, MasterDataNPC> g_masterDataNPCs = GameGlobal.g_masterData.g_masterDataNPC;
        // In a CPU match the NPC master record is looked up, and a non-zero event number switches
        // the board to that record's custom textures.
        if (g_gameData.playModeType == 1) {
            pNpc = g_masterDataNPCs.get(g_gameData.npcNo);
            if (pNpc != null && 0 != pNpc.m_nEventNo)
                bCustom = true;
        }
        // Rules 0, 1 and 2 load the first board model; any other rule loads the second.
        if ((g_gameData.gameRule == 1) ||
                (g_gameData.gameRule == 2) ||
                (g_gameData.gameRule == 0))
            strXFileName = "xfiles/dartboard/dartboard001.X";
        else
            strXFileName = "xfiles/dartboard/dartboard002.X";
        if (true == bCustom) {
            m_pDartBoard.Initialize(strXFileName.toString(), pNpc.m_szTexture, pNpc.m_szTextureBg, pNpc.m_szTextureLine);
        } else {
            m_pDartBoard.Initialize(strXFileName.toString(), true);
        }

        // ライトを当てない
        m_pDartBoard.EnableLight(false);
        m_layer3DGame.AddImage(m_pDartBoard);

        //ターゲットマーク
        m_vec2CursorPos = cursor_center;
        m_pTargetMark = new TargetMark();
        m_pTargetMark.Create();
        m_pTargetMark.SetPos(m_vec2CursorPos);
        m_pTargetMark.SetVisible(false);
        m_layer2DGame.AddImage(m_pTargetMark);

        //ポイントタグ
        m_pPointTag = new PointTag();
        m_pPointTag.Create(tabController);
        m_pPointTag.SetInit();

        //ゲージ系作成
        m_pPowerGauge = new PowerGauge();
        m_pPowerGauge.Create();
        m_pPowerGauge.SetVisible(false);
        m_layer2DGame.AddImage(m_pPowerGauge);

        //ヒットスコア
        m_pHitScore = new HitScore();
        m_pHitScore.Create();
        m_pHitScore.SetVisible(false);
        m_layer2DGame.AddImage(m_pHitScore);

        //プレイヤーエリアの作成
        m_pPlayerArea = new PlayerArea();
        m_layer2DGame.AddImage(m_pPlayerArea);

        // Full-screen black overlay, one pixel larger than the screen in each direction. It starts
        // visible with alpha 0 and with touch enabled.
        m_pBlack = new Sprite();
        m_pBlack.Create((int) DisplayGlobal.MONITOR_SIZE_X + 1, (int) DisplayGlobal.MONITOR_SIZE_Y + 1);
        m_pBlack.SetColor(0f, 0f, 0f, 0f);
        m_pBlack.SetVisible(true);
        m_pBlack.SetTouchEnable(true);
        m_layer2DGame.AddImage(m_pBlack);

        //プレイヤーチェンジバナー
        m_pPlayerChange = new PlayerChange();
        m_pPlayerChange.Create();
        m_layer2DGame.AddImage(m_pPlayerChange);

        //ライト設定
        initGLLight();

        // Opening assets are built only for a new game. A retry through ContinuePlay builds none
        // of them.
        if (bFirst) {
            //プレイアニメーション
            m_pFlashPlayGame = new FlashDraw();
            m_pFlashPlayGame.Create(1);
            m_pFlashPlayGame.SetBlend(1);
            m_pFlashPlayGame.SetVisible(false);
            m_layer2DGame.AddImage(m_pFlashPlayGame);
            //ルール説明
            m_pFlashRule = new FlashDraw();
            m_pFlashRule.Create(0);
            m_pFlashRule.SetVisible(false);
            m_pFlashRule.SetPartVisible(1, false);
            m_layer2DGame.AddImage(m_pFlashRule);
            m_pGameRuleImage = new Sprite();
            String sRuleName;
            // Picks the rule title image. Rules 0 to 4 map to the practice, count-up, zero-one,
            // cricket and cut-throat images; any other value gives an empty path.
            switch (g_gameData.gameRule) {
                case 0:
                    sRuleName = "flash/game_rule/game_rule_name_practice.png";
                    break;
                case 1:
                    sRuleName = "flash/game_rule/game_rule_name_countup.png";
                    break;
                case 2:
                    sRuleName = "flash/game_rule/game_rule_name_zeroone.png";
                    break;
                case 3:
                    sRuleName = "flash/game_rule/game_rule_name_cricket.png";
                    break;
                case 4:
                    sRuleName = "flash/game_rule/game_rule_name_cutthroat.png";
                    break;
                default:
                    sRuleName = "";
                    break;
            }
            m_pGameRuleImage.Create(sRuleName);
            m_pGameRuleImage.SetCenterPos(0.625f, 0.46875f);
            m_pFlashRule.AddChild(m_pGameRuleImage);

            String sSubRuleName;
            switch (g_gameData.gameSubRule) {
                case 1:
                    sSubRuleName = "flash/game_rule/game_rule_sub_countup_01.png";
                    break;
                case 2:
                    sSubRuleName = "flash/game_rule/game_rule_sub_countup_02.png";
                    break;
                case 3:
                    sSubRuleName = "flash/game_rule/game_rule_sub_zeroone_01.png";
                    break;
                case 4:
                    sSubRuleName = "flash/game_rule/game_rule_sub_zeroone_02.png";
                    break;
                default:
                    sSubRuleName = "";
                    break;
            }
            // The sub-rule image exists only for sub-rules 1 to 4, and PlayOpening checks it for
            // null before using it.
            if (0 != sSubRuleName.length()) {
                m_pGameSubRuleImage = new Sprite();
                m_pGameSubRuleImage.Create(sSubRuleName);
                m_pGameSubRuleImage.SetCenterPos(0.625f, 0.46875f);
                m_pFlashRule.AddChild(m_pGameSubRuleImage);
            }
            // Round limit: sub-rules 1 to 4 give 4, 8, 10 and 15 rounds, rules 3 and 4 give 20,
            // and everything else gives 0, which part 19 treats as no limit.
            switch (g_gameData.gameSubRule) {
                case 1:
                    m_nRoundMax = 4;
                    break;
                case 2:
                    m_nRoundMax = 8;
                    break;
                case 3:
                    m_nRoundMax = 10;
                    break;
                case 4:
                    m_nRoundMax = 15;
                    break;
                default:
                    if ((g_gameData.gameRule == 3) ||
                            (g_gameData.gameRule == 4)) {
                        m_nRoundMax = 20;
                    } else {
                        m_nRoundMax = 0;
                    }
                    break;
            }
            m_nRoundNo = 1;
            m_nPlayerTurn = 0;
            m_nThrowCount = 0;
            ClearDarts();
            m_pCurrentDart = null;
            m_bGameEnd = false;
            m_bThrowOk = false;
            tabController.initGamePoint();
            tabController.hideAllButtons();
        }
        m_v3ScorePos.set(0, -136, 0);
        m_pPlayerArea.Create(22);
        //変数初期化
        if (bFirst) {
            // Resets each player. Under rule 2 the starting total is 301 for sub-rule 3 and 501
            // otherwise. The last total is set to the same value, so a bust on the first turn
            // returns to the start.
            for (int i = 0; i < g_gameData.playerCount; i++) {
                g_gameData.playerData.get(i).m_bEndOfResult = false;
                g_gameData.playerData.get(i).clearScore();
                switch (g_gameData.gameRule) {
                    case 2:
                        if (g_gameData.gameSubRule == 3) {
                            g_gameData.playerData.get(i).m_nTotalScore = 301;
                        } else {
                            g_gameData.playerData.get(i).m_nTotalScore = 501;
                        }
                        g_gameData.playerData.get(i).m_nLastTotalScore = g_gameData.playerData.get(i).m_nTotalScore;
                        break;
                }
            }
        }
        // Records the start time and resets and hides every HUD part. Part 0 of the first turn
        // shows them again.
        g_gameData.gameStartTime = System.currentTimeMillis();
        tabController.scoreUpdate();
        m_pPointTag.SetInit();
        m_pPointTag.SetHide(0, true);
        m_pPowerGauge.Init();
        m_pPowerGauge.SetHide(3, true);
        m_pPlayerArea.SetHide(0, true);
        tabController.hidePlayer();
        m_pPowerGauge.SetPos(608.0f, 56.0f);
        m_pPointTag.SetPos(0, 0);
        tabController.hideArrangeView();

        if (bFirst) {
            //アワード獲得数をクリア
            for (int i = 0; i < 10; i++) {
                g_gameData.byAwardCount[i] = 0;
            }
        }

        //カメラ初期化
        SetCameraMode(3);

        //ゲーム開始処理（２回目以上の再戦時は飛ばす）
        if (bFirst) {
            // Only a new game starts the opening and lifts the render guard. In Bluetooth mode it
            // then asks the session to deliver any untreated messages it holds.
            GameStepStart();
            DisplayGlobal.glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    GameRenderer.guarding(false);
                }
            });
            if (g_gameData.playModeType == 3) {
                sessionBT.callUntreatedMessage();
            }
        }
    }

    /**
     * Only builds native float buffers; nothing reaches GL until setGLLight runs, which applies
     * the material values to both front and back faces.
     */
    @Override
    protected void initGLLight() {
        // 光源の初期化
        // 光源の位置を設定【X,Y,Z,W】
        // ※W＝１のときは、XYZは位置
        // 　W＝0のときは光源が「平行光」となります。このときXYZは、光の方向（向き）を表します
        fbL0Position = GraphicUtil.makeFloatBuffer(new float[]{
                -0.25f, 0.75f, 0.25f, 0.0f
        });

        // 光源の赤、緑、青、強さの初期化【R,G,B,A】
        fbL0Diffuse = GraphicUtil.makeFloatBuffer(new float[]{
                1.0f, 1.0f, 1.0f, 1.0f
        });

        fbL0Ambient = GraphicUtil.makeFloatBuffer(new float[]{
                0.75f, 0.75f, 0.75f, 1.0f
        });

        fbL0Specular = GraphicUtil.makeFloatBuffer(new float[]{
                1.0f, 1.0f, 1.0f, 1.0f
        });

// 物体の色を設定
        fbMatDiffuse = GraphicUtil.makeFloatBuffer(new float[]{
                0.85f, 0.85f, 0.85f, 1.0f	// ディフーズ（色の強さ）
        });

        fbMatAmbient = GraphicUtil.makeFloatBuffer(new float[]{
                0.6f, 0.6f, 0.6f, 1.0f	// アンビエント（環境光の強さ）
        });

        fbMatSpecular = GraphicUtil.makeFloatBuffer(new float[]{
                1.0f, 1.0f, 1.0f, 1.0f	// スペキュラー（　ハイライト強さ）
        });

    }

    //ライト設定
    @Override
    protected void setGLLight() {
        //光源の設定
        GL10 gl = DisplayGlobal.gl;
        // Needs a valid DisplayGlobal.gl, so it belongs on the render path. It sends the same
        // buffers again on every call.
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, fbL0Position);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, fbL0Diffuse);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, fbL0Ambient);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, fbL0Specular);
        // 物体の色を設定
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, fbMatDiffuse);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, fbMatAmbient);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, fbMatSpecular);

    }

    //ゲーム最初の処理
    private void GameStepStart() {
        // Restarts the opening by setting step 1, part 0 and timer 0.
        m_nStep = 1;
        m_nPart = 0;
        m_nGameTime = 0;
    }

    //現在のプレイヤーを取得
    public DartsPlayerData GetCurrentPlayer() {
        // Player whose turn it is. m_nPlayerTurn runs from 0 to playerCount minus 1 and is
        // advanced in part 19.
        return g_gameData.playerData.get(m_nPlayerTurn);
    }

    // 加速度センサーの状態取得
    public void SetAccel(float xx, float yy, float zz) {
        // Stores the raw reading for the next getAccel. Any sample also ends the sensor-wait mode,
        // since the sensor is clearly delivering again.
        accel_nowZ = zz;
        accel_nowY = yy;
        accel_nowX = xx;
        accelUpdateFlag = true;
        endWaitSensorBack();
    }

    /**
     * Drops the pending sample so the next getAccel ignores stale readings. Part 4 calls it right
     * after loading a dart.
     */
    public void clearAccel() {
        accelUpdateFlag = false;
    }

    /**
     * Runs each update in throw part 5 and turns Z accelerometer changes into a swing. While Z is
     * below -0.5, the change since the last sample, times accelPower/100, is added to
     * m_fAccelPower; a positive Z clears it. Example with accelPower 100: Z going from -0.6 to
     * -2.6 adds -2.0, which passes -1.8 with a drop larger than 0.1. The dart then flies at power
     * 20, with yaw equal to minus X and pitch 2.0 - 2.5 = -0.5.
     */
    private void getAccel(){
        // Debug looping mode (event 12) fires a straight shot on every call.
        if(debugShotLooping)    OnEvent(9, true, 0);

        if (accelUpdateFlag) {
            // Samples taken outside the throwing step are discarded.
            if (m_nStep != 2) {
                clearAccel();
                return;
            }
            // The sample is used only on a human turn, in the aim camera, with a dart ready; in
            // any other case the swing is reset.
            if (!GetCurrentPlayer().m_bIsCpu &&
                    m_nCameraMode == 3 && m_bThrowOk) {
                // In Bluetooth play the local sensor is ignored during the other player's turn.
                if (g_gameData.playModeType == 3) {
                    if (GetCurrentPlayer().m_nSNo != g_gameData.SNo) {
                        clearAccel();
                        return;
                    }
                }

                if (accel_nowZ < -0.5f) {
                    m_fAccelPower += (accel_nowZ - accel_lastZ) * g_gameData.accelPower / 100f;
                }
                if (accel_nowZ > 0.0f)
                    m_fAccelPower = 0.0f;
                if (m_fAccelPower < -1.8f && accel_nowZ - accel_lastZ < -0.1f) {
                    float power = 20.0f;
                    float yaw = -accel_nowX * 1.0f;
                    float pitch = -m_fAccelPower - 2.5f;
                    // In Bluetooth play the shot is sent rather than fired here. Part 5 fires
                    // shots from the received queue, with the five values in the order
                    // messageReceived reads them.
                    if (g_gameData.playModeType == 3) {
                        ArrayList<String> arrString = new ArrayList<String>();
                        arrString.add(new String(String.valueOf(m_v3Target.fX)));
                        arrString.add(new String(String.valueOf(m_v3Target.fY)));
                        arrString.add(new String(String.valueOf(power)));
                        arrString.add(new String(String.valueOf(yaw)));
                        arrString.add(new String(String.valueOf(pitch)));
                        sessionBT.sendMessage("Command_ShotDart", arrString);
                    } else {
                        ShotDart(power, yaw,  pitch, 0);
                    }
                    // Input is closed and the sensor switched off at once, so later samples from
                    // the same motion cannot trigger another shot.
                    m_bThrowOk = false;
                    gameThread.unregistAccerometer();
                    DLog.log(DLog.Level.D, "Sensor OFF");
                } else {
                    // Below the threshold, the current swing only drives the power gauge.
                    m_pPowerGauge.SetPower2(m_fAccelPower);
                }

                // Each update the swing decays toward 0 by a step that getDurationPerFrame builds
                // from 0.02, and it is capped at 0.
                m_fAccelPower += GameGlobal.getDurationPerFrame(0.02f);
                if (m_fAccelPower > 0.0f) m_fAccelPower = 0.0f;
                accel_lastPow = accel_nowZ - accel_lastZ;
                accel_lastZ = accel_nowZ;
                accel_lastY = accel_nowY;
                accel_lastX = accel_nowZ;
            } else {
                m_fAccelPower = 0.0f;
            }

            // The gauge tilts 45 degrees per unit of X; for example, X 0.5 gives -22.5.
            if (null != m_pPowerGauge)
                m_pPowerGauge.SetAng(-accel_nowX * 45.0f);
            clearAccel();
        }
    }

    //ダーツ再装填
    public void ReloadDart() {
        // Adds a fresh dart for the next throw. Its index equals the number of darts already
        // thrown this turn and its model is the one the current player selected. The new dart
        // becomes current, is aimed from the camera, and the swing power is zeroed.
        Dart dart;
        dart = new Dart();
        dart.Create(m_vectorDart.size(), GetCurrentPlayer().m_nSelectDart, m_layer3DGame);
        m_vectorDart.add(dart);
        m_layer3DGame.AddImage(dart);
        m_pCurrentDart = dart;
        SetDartCamera();
        m_fAccelPower = 0f;
    }

    //ダーツカメラの位置の設定
    public void SetDartCamera() {
        // Aims the current dart from the camera target's X/Y and the camera's Z. Each axis angle
        // is acos(v / sqrt(v^2 + z^2)) in degrees plus 90. Example: a target X equal to the camera
        // Z gives acos(0.707) = 45, so Aim receives 135; X 0 gives 90, so Aim receives 180.
        if (m_pCurrentDart != null) {
            Vec3 sinV3 = dartCamVec3_1;
            sinV3.set(m_v3CameraTarget.fX, m_v3CameraTarget.fY, m_v3CameraPos.fZ);
            float cosX = sinV3.fX / (float) Math.sqrt(sinV3.fX * sinV3.fX + sinV3.fZ * sinV3.fZ);
            float cosY = sinV3.fY / (float) Math.sqrt(sinV3.fY * sinV3.fY + sinV3.fZ * sinV3.fZ);
            // vecAng reuses the same scratch vector as sinV3. This works only because cosX and
            // cosY are computed before the vector is overwritten.
            Vec3 vecAng = dartCamVec3_1;
            vecAng.set(
                    -(GameUtil.degree((float) Math.acos(cosX)) + 90.0f),
                    (GameUtil.degree((float) Math.acos(cosY)) + 90.0f),
                    0f);
            m_pCurrentDart.Aim(-vecAng.fX, vecAng.fY);
        }
    }

    //処理の更新
    public void update(int past) {
        // While paused, the frame time is 0, so timers and darts hold still while the camera, fade
        // and layers keep updating.
        if (GameGlobal.isPause) {
            past = 0;
        }

        //センサ待ち状態
        if(isWaitSensorBack){
            // Sensor-wait timing runs in every step.
            waitSensorBack(past);
        }

        // Dispatches on the main step; any other step value does nothing here.
        switch (m_nStep) {
            case 1:
                tabController.hideAllButtons();
                PlayOpening(past);    //オープニング
                break;
            case 2:
                //ダーツ系更新
                int size = m_vectorDart.size();
                // Every dart of the turn keeps playing, including those already stuck in the
                // board.
                for (int i = 0; i < size; i++) {
                    if (m_vectorDart.get(i) != null) {
                        m_vectorDart.get(i).Play(past);
                    }
                }

                PlayThrowTurn(past);
                break;
            case 5:
                PlayResult(past);
                break;
        }


        //ズーム処理
        if (m_nCameraMode == 3) {
            if (m_bCameraZoomAim) {
                m_fZoomPow += 15f;
                if (m_fZoomPow > 90f) m_fZoomPow = 90f;
            } else {
                m_fZoomPow -= 15f;
                if (m_fZoomPow < 0f) m_fZoomPow = 0f;
            }
        } else {
            m_fZoomPow = 0f;
        }

        //ズーム反映
        float fZp = m_fZoomPow / 90f;
        Vec3 vMove = renderVec3_1;
        vMove.set(
                (m_v3CameraTarget.fX - m_v3CameraPos.fX) * (fZp * 0.25f),
                (m_v3CameraTarget.fY + 8.0f - m_v3CameraPos.fY) * (fZp * 0.25f),
                (m_v3CameraTarget.fZ - m_v3CameraPos.fZ) * (fZp * 0.25f)
        );
        Vec3 vCamera = renderVec3_2;
        vCamera.set(m_v3CameraPos);
        vCamera.add(vMove);
        Vec3 vTarget = renderVec3_3;
        vTarget.set(m_v3CameraTarget);
        vTarget.add(vMove);
        setCamera(vCamera, vTarget, m_fCameraFov);

        // Fade step, timed in milliseconds, with alpha = m_nBlackTime / 1000. Mode 1 stops at 750
        // (alpha 0.75) and mode 2 at 1000. Mode 3 counts down from wherever the last mode left the
        // time; from 750 it clears in 750 ms and then hides the sprite. m_pBlack is null after
        // PlayResult frees the layers, which is why it is checked here.
        if (null != m_pBlack) {
            switch (m_nBlackMode) {
                case 1:
                    //黒フェード挿入
                    m_nBlackTime += past;
                    if (m_nBlackTime > 750) {
                        SetBlackMode(0);
                        m_nBlackTime = 750;
                    }
                    m_pBlack.SetColor(0, 0, 0, ((float) (m_nBlackTime) / 1000.0f));
                    break;
                case 2:
                    //黒フェードアウト
                    m_nBlackTime += past;
                    if (m_nBlackTime > 1000) {
                        SetBlackMode(0);
                        m_nBlackTime = 1000;
                    }
                    m_pBlack.SetColor(0, 0, 0, ((float) (m_nBlackTime) / 1000.0f));
                    break;
                case 3:
                    //通常戻し
                    m_nBlackTime -= past;
                    if (m_nBlackTime < 0) {
                        SetBlackMode(0);
                        m_nBlackTime = 0;
                        m_pBlack.SetVisible(false);
                    }
                    if (m_nBlackTime > 0) {
                        m_pBlack.SetColor(0, 0, 0, ((float) (m_nBlackTime) / 1000.0f));
                    } else {
                        m_pBlack.SetColor(0, 0, 0, 0.0f);
                    }
                    break;
                case 4:
                    //瞬時消去
                    m_pBlack.SetVisible(false);
                    m_nBlackMode = 0;
                    break;
                case 5:
                    //瞬時フェードアウト
                    m_nBlackTime = 750;
                    m_pBlack.SetVisible(true);
                    m_pBlack.SetColor(0, 0, 0, 0.75f);
                    m_nBlackMode = 0;
                    break;
                case 6:
                    //瞬時最大フェードアウト
                    m_nBlackTime = 1000;
                    m_pBlack.SetVisible(true);
                    m_pBlack.SetColor(0, 0, 0, 1.0f);
                    m_nBlackMode = 0;
                    break;
            }
        }

        // Flash animations advance only while they are shown.
        if (m_pFlashPlayGame != null && m_pFlashPlayGame.GetVisible())
            m_pFlashPlayGame.Update();

        if (m_pFlashAward != null && m_pFlashAward.GetVisible())
            m_pFlashAward.Update();

        //クリックでカメラ固着時のログ処理
        if (m_nCameraMode == 3) {
            m_nLogTime += past;
            if (m_nLogTime > 100)
                m_nLogTime = 100;
            for (int i = CURSOR_RECORD - 1; i >= 1; i--)
                m_v2CameraLog[i].set(m_v2CameraLog[i - 1].x, m_v2CameraLog[i - 1].y);
            m_v2CameraLog[0].x = m_v3CameraTarget.fX;
            m_v2CameraLog[0].y = m_v3CameraTarget.fY;
        }
        // Layers update last, so they see this frame's camera, fade and sprite changes.
        super.updateLayer();
    }

    //描画処理
    @Override
    public void Render(int past) {
        //レイヤー処理
        RenderLayer();
    }

    /**
     * Opening sequence. Part 0 holds the black overlay at 0.75 for 500 ms. Part 1 waits for the
     * rule flash to load and plays it. Part 2 waits for the flash to end, then removes and frees
     * it and its images. Part 3 hands over to the throwing step with the first player shown.
     */
    public void PlayOpening(int past) {
        switch (m_nPart) {
            case 0:
                // Mode 5 is applied again on every frame of the wait, which keeps the overlay at
                // 0.75.
                SetBlackMode(5);
                m_nGameTime += past;
                if (m_nGameTime > 500) {
                    m_nGameTime = 0;
                    m_nPart++;
                }
                break;
            case 1:
                if (m_pFlashRule.isLoaded()) {
                    m_pFlashRule.Play(false);
                    m_pFlashRule.SetVisible(true);
                    m_nPart++;
                }
                break;
            case 2:
                if (m_pFlashRule.isLoaded()) {
                    if (m_pFlashRule.IsPlay() == false) {
                        m_pFlashRule.SetVisible(false);
                        m_pFlashRule.RemoveChild(m_pGameRuleImage);
                        if (null != m_pGameSubRuleImage) {
                            m_pFlashRule.RemoveChild(m_pGameSubRuleImage);
                        }
                        m_layer2DGame.RemoveImage(m_pFlashRule);
                        m_pFlashRule.CleanUp();
                        // Nulled after cleanup; the block below checks for null, so it stops
                        // updating the freed flash.
                        m_pFlashRule = null;
                        m_nPart++;
                    }
                }
                break;
            case 3:
                m_nPart = 0;
                m_nGameTime = 0;
                m_nStep = 2;
                m_pPlayerArea.SetPlayerData(GetCurrentPlayer());
                break;
        }

        // While the rule flash runs, its part 1 frame drives the rule images. Y is flipped against
        // the screen height, and flash alpha is scaled by 1/256, so 128 gives 0.5 and 0 or less
        // gives 0. The colour channels receive the same value as alpha.
        if (m_pFlashRule != null && m_pFlashRule.isLoaded() && m_pFlashRule.GetVisible() == true) {
            m_pFlashRule.Update();
            FlashFrame frame = m_pFlashRule.GetPartFlashFrame(1);
            m_pGameRuleImage.SetPos(frame.posX, DisplayGlobal.MONITOR_SIZE_Y - frame.posY);
            float alpha = 0f;
            if (frame.alpha > 0)
                alpha = (float) frame.alpha / 256.0f;
            m_pGameRuleImage.SetColor(alpha, alpha, alpha, alpha);
            if (null != m_pGameSubRuleImage) {
                m_pGameSubRuleImage.SetPos(frame.posX, DisplayGlobal.MONITOR_SIZE_Y - frame.posY);
                m_pGameSubRuleImage.SetColor(alpha, alpha, alpha, alpha);
            }
        }
    }

    //投げるターンの処理
    private void PlayThrowTurn(int past) {
        // Turn state machine in m_nPart. Part 0 starts a turn, 1 and 2 run the player-change
        // banner and the first-turn start flash, 3 shows the player, and 4 loads a dart. Part 5
        // aims until ShotDart moves on to 6, and 6 scores the landed dart. Parts 7 to 15 handle
        // awards and CPU comments, 16 checks for a win and 17 handles a bust. Part 18 picks the
        // next throw, turn or end, 19 changes turn and round, and 20 delays a round change.
        Map<Integer, MasterDataNPC> g_masterDataNPCs = GameGlobal.g_masterData.g_masterDataNPC;
        int i;
        if (GameGlobal.isPause) {
            past = 0;
        }
        // The label lets the bust path leave the outer switch from inside the rule switch,
        // skipping the shared hit display and the move to part 7.
        loop:
        switch (m_nPart) {
            case 0:
                //開始処理（０：フェードアウト、１：プレイヤー交代、２：ターンアニメーション、３：プレイヤー交代ウェイト、４：ターン情報更新）
                if (stopTime > 0) {
                    stopTime -= past;
                    break;
                }
                // Practice keeps only the current turn's total.
                if (g_gameData.gameRule == 0) {
                    GetCurrentPlayer().m_nTotalScore = 0;
                }
                for (i = 0; i < 3; i++) {
                    m_sThrowScore[i].nScore = 0;
                    m_sThrowScore[i].nTimes = 0;
                }
                m_nCricketCount = 0;
                SetCameraMode(3);
                m_pPlayerArea.SetHide(0);
                m_pPowerGauge.SetHide(0);
                m_pPointTag.SetHide(0);
                m_pPowerGauge.Init();
                m_pPointTag.SetInit();
                tabController.hideArrangeView();
                // Turns outside practice fade to 0.75 and play the player-change banner, and part
                // 1 then waits 500 ms after it. Practice goes straight to part 3 with the gauge
                // and HUD shown.
                if (g_gameData.gameRule != 0) {
                    //フェードアウト→プレイヤーチェンジボード→フェードイン
                    SetBlackMode(1);
                    m_pPlayerChange.Play(m_nPlayerTurn, GetCurrentPlayer(), m_nRoundNo);
                    m_nPart = 1;
                    stopTime = 500;
                } else {
                    m_pPowerGauge.SetVisible(true);
                    m_pPowerGauge.SetHide(1);
                    m_pPointTag.SetHide(1);
                    tabController.showPlayer();
                    tabController.initGamePoint();
                    m_nPart = 3;
                }
                if (tabController.isPause())
                    tabController.hidePauseMenu();
                break;
            case 1:
                // Once the banner has finished and stopTime has run out, the first throw of the
                // game gets the start flash. Every other turn goes to part 3 through the
                // controller's turn change.
                if (m_pPlayerChange.IsPlay() == false) {
                    //プレイヤーエリアアニメーション
                    if (stopTime > 0) {
                        stopTime -= past;
                        break;
                    }
                    if ((m_nRoundNo == 1) &&
                            (m_nPlayerTurn == 0) &&
                            (m_nThrowCount == 0)) {
                        //第１ターンのみ、ゲームスタート演出
                        m_nPart = 2;
                        m_pFlashPlayGame.Play(false);
                        m_pFlashPlayGame.SetVisible(true);
                        g_soundManager.voice(26);
                        break;
                    }
                    tabController.turnChange();
                    m_nPart = 3;
                    m_pPowerGauge.SetVisible(true);
                    m_pPowerGauge.SetHide(1);
                    tabController.showPlayer();
                    tabController.initGamePoint();
                }
                break;
            case 2:
                //ゲームスタート演出
                if (m_pFlashPlayGame.isLoaded()) {
                    if (m_pFlashPlayGame.IsPlay() == false) {
                        m_nPart = 3;
                        m_pFlashPlayGame.SetVisible(false);
                        m_layer2DGame.RemoveImage(m_pFlashPlayGame);
                        m_pFlashPlayGame.CleanUp();
                        m_pFlashPlayGame = null;
                        // Rules 3 and 4 also show the scoreboard once the start flash is gone.
                        if ((g_gameData.gameRule == 3) ||
                                (g_gameData.gameRule == 4)) {
                            tabController.showScoreBoard();
                        }
                        m_pPowerGauge.SetVisible(true);
                        m_pPowerGauge.SetHide(1);
                        tabController.showPlayer();
                        tabController.initGamePoint();
                    }
                }
                break;
            case 3:
                SetBlackMode(3);
                m_pPlayerArea.SetHide(1);
                m_pPlayerArea.SetPlayerData(GetCurrentPlayer());
                m_pPointTag.SetHide(1);
                //CPUのターン開始ボイス
                if (GetCurrentPlayer().m_bIsCpu) {
                    // At the start of a CPU turn, a comment index is chosen by comparing players 0
                    // and 1. Under rules 1 and 3 it is 1 if player 0 is lower and 2 otherwise;
                    // under other rules the two are swapped. The two tests are complementary, so
                    // one of them always applies. No comment is shown in round 1, and both players
                    // 0 and 1 must exist.
                    if (0 == m_nThrowCount) {
                        int nWin = 0;
                        if ((g_gameData.gameRule == 1) ||
                                (g_gameData.gameRule == 3)) {
                            if (g_gameData.playerData.get(0).m_nTotalScore < g_gameData.playerData.get(1).m_nTotalScore) {
                                nWin = 1;
                            } else if (g_gameData.playerData.get(0).m_nTotalScore >= g_gameData.playerData.get(1).m_nTotalScore) {
                                nWin = 2;
                            }
                        } else {
                            if (g_gameData.playerData.get(0).m_nTotalScore < g_gameData.playerData.get(1).m_nTotalScore) {
                                nWin = 2;
                            } else if (g_gameData.playerData.get(0).m_nTotalScore >= g_gameData.playerData.get(1).m_nTotalScore) {
                                nWin = 1;
                            }
                        }
                        if (nWin > 0) {
                            if (m_nRoundNo != 1) {
                                tabController.npcTalk(m_pPlayerArea.getComment(g_masterDataNPCs.get(g_gameData.npcNo).m_cComment[nWin]));
                            }
                        }
                    }
                }
                m_nPart = 4;
                break;
            case 4:
                {
                    //ターンボタンのリセット（フォーカスを外す）
                    tabController.showAllButtons();
                    tabController.initCameraChecked();

                    // あがり方アドバイス
                    int count = 3-m_nThrowCount;
                    if (g_gameData.gameRule == 2) {
                        // The finishing plan is rebuilt only at the start of a turn. Part 16 trims
                        // or rebuilds it after each dart.
                        if (count == 3) {
                            // 新しい持ち点に対しての、あがり方を取得
                            m_vectorHint = ZeroOneGame.GetArrangeTable(GetCurrentPlayer().m_nTotalScore);
                        }

                        //残り本数で上がれない場合、またはあがり方がない場合配置は隠す
                        if( m_vectorHint.size() == 0 || m_vectorHint.size() > count ){
                            // The plan is hidden when there is none or when it needs more darts
                            // than remain, e.g. a two-entry plan with one dart left.
                            tabController.hideArrangeView();
                        }else{
                            tabController.showArrangeView( ZeroOneGame.GetArrangeString(m_vectorHint) );
                        }
                    }

                    //ダーツロード
                    ReloadDart();
                    //パワーゲージ初期化
                    m_pPowerGauge.Init();
                    // Decides who controls this dart. On the other player's turn in Bluetooth
                    // play, the mark and gauge are hidden. In a CPU match, turns other than player
                    // 0 show the CPU mark style. Otherwise the local player aims and the
                    // accelerometer is switched on.
                    if ((g_gameData.playModeType == 3) &&
                            (GetCurrentPlayer().m_nSNo != g_gameData.SNo)) {
                        //相手の場合
                        m_pTargetMark.SetVisible(false);
                        m_pPowerGauge.SetVisible(false);
                    } else if ((g_gameData.playModeType == 1) &&
                            (m_nPlayerTurn != 0)) {
                        //CPUの場合
                        m_pTargetMark.SetVisible(true);
                        m_pTargetMark.DrawType(1);
                    } else {
                        //自分の操作
                        m_pTargetMark.SetVisible(true);
                        m_pTargetMark.DrawType(0);
                        m_pPowerGauge.SetVisible(true);

                        //センサーの登録
                        gameThread.registAccerometer();
                        DLog.log(DLog.Level.D, "Sensor ON");
                    }
                    m_bThrowOk = true;
                    // Restores the last aim if the camera has left mode 3. For the first dart of a
                    // turn, part 0 has already set mode 3, so this call returns early and the
                    // default target stays.
                    SetCameraMode(3, false);
                    //センサ補正
                    clearAccel();
                    m_nPart++;
                }
                break;
            case 5:
                // In a CPU match, CPU aiming runs on the CPU's turns, or on every turn when NPC
                // mode is on. In other modes, NPC mode automates only the local player's turns.
                if (g_gameData.playModeType == 1) {
                    if (GetCurrentPlayer().m_bIsCpu || m_bNPCMode) {
                        //ＣＰＵ（ＮＰＣ）操作
                        CpuTargetting(past);
                    }
                } else if ((m_bNPCMode == true) &&
                        (GetCurrentPlayer().m_nSNo == g_gameData.SNo)) {
                    //センサー操作オートモード
                    CpuTargetting(past);
                }
                // With two or more shots queued, the global game speed doubles to work through
                // them; otherwise it returns to 1.
                if (g_gameData.playModeType == 3) {
                    int size = m_vecShotStack.size();
                    if (size >= 2)
                        GameGlobal.g_gameSpeed = 2f;
                    else
                        GameGlobal.g_gameSpeed = 1f;
                }
                // Fires the oldest received shot. The camera target's Y is the sent Y minus 8,
                // which removes the aim offset; the dart is then aimed and shot with the sent
                // values. One queued shot fires per update, and local sensor input is skipped
                // while any are waiting.
                if ((m_vecShotStack.size() > 0) &&
                        (g_gameData.playModeType == 3)) {
                    SShotParam param = m_vecShotStack.get(0);
                    SetCameraMode(3, false);
                    m_v3CameraTarget.fX = param.v2Target.x;
                    m_v3CameraTarget.fY = param.v2Target.y - 8.0f;
                    m_v3Target.fX = param.v2Target.x;
                    m_v3Target.fY = param.v2Target.y;
                    SetDartCamera();
                    ShotDart(param.fPower, param.fYaw, param.fPitch, 0.0f);
                    m_vecShotStack.remove(0);
                } else {
                    //センサ状態取得
                    getAccel();
                }
                break;
            // Each update of part 6 follows the flying dart with the camera until the dart reports
            // state 3, then scores it.
            case 6:
                //ヒット判定状態
                tabController.hideCameraButton();
                gameThread.setKeepScreenOn();
                m_nGameTime = 0;
                switch (m_nCameraMode) {
                    // Mode 5 eases 20% of the remaining gap per update toward the dart position
                    // plus (5, 5, 35).
                    case 5:
                        m_v3CameraTarget.set(m_pCurrentDart.GetPos());
                        m_v3CameraNext.set(m_v3CameraTarget);
                        m_v3CameraNext.add(5, 5, 35);
                        m_v3CameraPos.add((m_v3CameraNext.fX - m_v3CameraPos.fX) * 0.2f,
                                (m_v3CameraNext.fY - m_v3CameraPos.fY) * 0.2f,
                                (m_v3CameraNext.fZ - m_v3CameraPos.fZ) * 0.2f
                        );
                        break;
                    // Mode 6 moves m_fChaseSpeed of the gap toward the dart plus (0, 5, 35).
                    // SetCameraMode(6) sets the speed to 1.0, so the camera lands on that point
                    // each update, and the clamp keeps the speed at least 0.2.
                    case 6:
                        m_v3CameraTarget.set(m_pCurrentDart.GetPos());
                        m_v3CameraNext.set(m_v3CameraTarget);
                        m_v3CameraNext.add(0, 5, 35);
                        m_v3CameraPos.add((m_v3CameraNext.fX - m_v3CameraPos.fX) * m_fChaseSpeed,
                                (m_v3CameraNext.fY - m_v3CameraPos.fY) * m_fChaseSpeed,
                                (m_v3CameraNext.fZ - m_v3CameraPos.fZ) * m_fChaseSpeed
                        );
                        if (m_fChaseSpeed < 0.2f) m_fChaseSpeed = 0.2f;
                        break;
                    // Other modes place the camera directly at the offset point.
                    default:
                        m_v3CameraTarget.set(m_pCurrentDart.GetPos());
                        m_v3CameraPos.set(m_v3CameraTarget);
                        m_v3CameraPos.add(0, 5, 35);
                        break;
                }
                if (m_pCurrentDart != null && m_pCurrentDart.GetDartState() == 3) {
                    int nHitScore, nTimes;
                    // GetScore fills the dart's scoreScore (hit number, with 25 for the bull) and
                    // scoreTimes (multiplier).
                    m_pCurrentDart.GetScore(0, 0);
                    nHitScore = m_pCurrentDart.scoreScore;
                    nTimes = m_pCurrentDart.scoreTimes;
                    //スコアタグ更新
                    m_pPointTag.SetScore(m_nThrowCount - 1, nHitScore, nTimes);
                    // ShotDart has already counted this throw, so its slot is the throw count
                    // minus 1.
                    m_sThrowScore[m_nThrowCount - 1].nScore = nHitScore;
                    m_sThrowScore[m_nThrowCount - 1].nTimes = nTimes;
                    // Points for the hit; a triple 20 gives 60.
                    int nAddScore = (nHitScore * nTimes);
                    //ゲームルール別ヒット判定
                    switch (g_gameData.gameRule) {
                        case 0:
                            m_pHitScore.PlayAnime(nHitScore, nTimes);
                            GetCurrentPlayer().m_nTotalScore += nAddScore;
                            break;
                        case 1:
                            //ヒットアニメ
                            m_pHitScore.PlayAnime(nHitScore, nTimes);
                            //Add the score.
                            GetCurrentPlayer().m_nTotalScore += nAddScore;
                            // The round's points so far are the total minus the total at the end
                            // of the previous turn, stored by round; e.g. a total of 250 after 190
                            // stores 60.
                            GetCurrentPlayer().m_nScore[m_nRoundNo - 1] = GetCurrentPlayer().m_nTotalScore - GetCurrentPlayer().m_nLastTotalScore;
                            break;
                        // Rule 2 subtracts the hit. The result stands if it is 0 or more, is not
                        // 1, and reaches 0 only with a double; anything else is a bust. Example:
                        // with 41 left, two single 20s leave 1, which busts; with 40 left, a
                        // double 20 leaves 0, which stands.
                        case 2:
                            //Subtract the score.
                            GetCurrentPlayer().m_nTotalScore -= nAddScore;
                            if (GetCurrentPlayer().m_nTotalScore >= 0) {
                                if (GetCurrentPlayer().m_nTotalScore == 1) {
                                    //1点残しは認めない
                                } else if ((GetCurrentPlayer().m_nTotalScore == 0) && (nTimes != 2)) {
                                    //0点でダブル以外は認めない
                                } else {
                                    //ヒットアニメ
                                    m_pHitScore.PlayAnime(nHitScore, nTimes);
                                    break;
                                }
                            }
                            // A bust plays the bust animation and jumps to part 16. There the
                            // total is neither a double-out nor above 1, so play moves on to the
                            // bust handling in part 17.
                            g_soundManager.se(114);
                            //バーストアニメ
                            m_pHitScore.PlayAnime(-2, 0);
                            m_pHitScore.SetVisible(true);
                            m_nPart = 16;
                            break loop;
                        case 3:
                        case 4:
                            // Cricket rules score only hits of 15 and up. The row index is the
                            // number minus 15, and 25 maps to bull row 6. Lower hits play the miss
                            // animation.
                            if (nHitScore >= 15) {
                                //ヒットアニメ
                                m_pHitScore.PlayAnime(nHitScore, nTimes);
                                int index = nHitScore - 15;
                                if (nHitScore == 25)
                                    //ブルの添え字に合わせる
                                    index = 6;
                                boolean bIsBlank = false;
                                // bIsBlank becomes true if any other player still has fewer than 3
                                // marks on this row.
                                for (i = 0; i < g_gameData.playerCount; i++) {
                                    DartsPlayerData playerData = g_gameData.playerData.get(i);
                                    if (playerData == GetCurrentPlayer())
                                        continue;    //自分のプレイヤーは無視
                                    if (playerData.m_byCricketScore[index] < 3) {
                                        bIsBlank = true;    //ひとりでも閉じていない人がいたら得点
                                        break;
                                    }
                                }
                                // On a row the thrower has already closed, rule 3 gives the points
                                // to the thrower while any opponent is still open. Rule 4 instead
                                // gives them to each opponent who has not closed the row.
                                if (GetCurrentPlayer().m_byCricketScore[index] >= 3) {
                                    if (g_gameData.gameRule == 3) {
                                        //通常ルールは自分が有利（他人のスコアは上がらない）
                                        if (bIsBlank)
                                            GetCurrentPlayer().m_nTotalScore += nAddScore;
                                    } else {
                                        //カットスロートは自分が不利（他人のスコアが上がる）
                                        for (i = 0; i < g_gameData.playerCount; i++) {
                                            DartsPlayerData playerData = g_gameData.playerData.get(i);
                                            if (playerData == GetCurrentPlayer())
                                                continue;//自分のプレイヤーは無視
                                            if (playerData.m_byCricketScore[index] != 3)
                                                //閉じていない人は得点
                                                playerData.m_nTotalScore += nAddScore;
                                        }
                                    }
                                } else {
                                    //閉じていなければスコア認定
                                    if ((GetCurrentPlayer().m_byCricketScore[index] + nTimes) > 3) {
                                        //閉じたのみカウント
                                        m_nCricketCount += (3 - GetCurrentPlayer().m_byCricketScore[index]);
                                    } else {
                                        m_nCricketCount += nTimes;
                                    }
                                    // Marks are added and then capped at 3, and marks past closing
                                    // score under the same split. Example: with 2 marks, a triple
                                    // 20 adds 1 to m_nCricketCount and reaches 5 marks. The count
                                    // is set back to 3 and the 2 extra marks score 40.
                                    GetCurrentPlayer().m_byCricketScore[index] += nTimes;
                                    //３を超えた分は得点
                                    if (GetCurrentPlayer().m_byCricketScore[index] > 3) {
                                        int add = (GetCurrentPlayer().m_byCricketScore[index] - 3);
                                        //３は閉じた印
                                        GetCurrentPlayer().m_byCricketScore[index] = 3;
                                        nAddScore = (nHitScore * add);
                                        if (g_gameData.gameRule == 3) {
                                            //通常ルールは自分が有利（他人のスコアは上がらない）
                                            if (bIsBlank)
                                                GetCurrentPlayer().m_nTotalScore += nAddScore;
                                        } else {
                                            //カットスロートは自分が不利（他人のスコアが上がる）
                                            for (i = 0; i < g_gameData.playerCount; i++) {
                                                DartsPlayerData playerData = g_gameData.playerData.get(i);
                                                if (playerData == GetCurrentPlayer())
                                                    continue;//自分のプレイヤーは無視
                                                if (playerData.m_byCricketScore[index] != 3)
                                                    //閉じていない人は得点
                                                    playerData.m_nTotalScore += nAddScore;
                                            }
                                        }
                                    }
                                }
                            } else {
                                //対象外の得点はＭＩＳＳを鳴らす
                                m_pHitScore.PlayAnime(-1, 0);
                            }
                            break;
                    }
                    m_pHitScore.SetVisible(true);
                    tabController.scoreUpdate();
                    m_nPart = 7;
                }
                break;
            case 7:
                // Part 7 waits 700 ms, then starts the score count-up and checks for an award. An
                // award counts only after the third dart of a turn.
                gameThread.unsetKeepScreenOn();
                m_nGameTime += past;
                if (m_nGameTime > 700) {
                    m_nGameTime = 0;
                    //スコアアニメ開始
                    m_pPlayerArea.SetScore(GetCurrentPlayer().m_nTotalScore);
                    //アワードチェック
                    m_byGetAward = AwardCheck();
                    // The local player's award tally is raised, except in practice and in play
                    // mode 2.
                    if ((m_nThrowCount >= 3) && (m_byGetAward > 0)) {
                        m_nPart = 8;
                        if ((g_gameData.gameRule != 0) &&
                                (g_gameData.playModeType != 2) &&
                                (GetCurrentPlayer().m_nSNo == g_gameData.SNo)) {
                            //自分のアワード獲得数を加算
                            g_gameData.byAwardCount[m_byGetAward]++;
                        }
                        break;
                    }
                    // After a CPU's third dart outside the final round, a comment is shown if the
                    // CPU's total crossed player 0's during this turn, judged against the CPU's
                    // total at the end of its last turn; never in round 1. Under rules other than
                    // 1 and 3 that means going from above player 0 to below; under rules 1 and 3,
                    // from below to above.
                    if (GetCurrentPlayer().m_bIsCpu && (3 == m_nThrowCount) &&
                            (m_nRoundNo != m_nRoundMax)) {
                        //前ターンよりスコアが進んだか
                        if ((g_gameData.gameRule != 1) &&
                                (g_gameData.gameRule != 3)) {
                            if ((g_gameData.playerData.get(0).m_nTotalScore > g_gameData.playerData.get(1).m_nTotalScore) &&
                                    (g_gameData.playerData.get(0).m_nTotalScore < g_gameData.playerData.get(1).m_nLastTotalScore) &&
                                    (m_nRoundNo != 1)) {
                                tabController.npcTalk(m_pPlayerArea.getComment(g_masterDataNPCs.get(g_gameData.npcNo).m_cComment[3]));
                                m_nPart = 15;
                                break;
                            }
                        } else if ((g_gameData.playerData.get(0).m_nTotalScore < g_gameData.playerData.get(1).m_nTotalScore) &&
                                (g_gameData.playerData.get(0).m_nTotalScore > g_gameData.playerData.get(1).m_nLastTotalScore) &&
                                (m_nRoundNo != 1)) {
                            tabController.npcTalk(m_pPlayerArea.getComment(g_masterDataNPCs.get(g_gameData.npcNo).m_cComment[3]));
                            m_nPart = 15;
                            break;
                        }
                    }
                    // With no award and no comment, play goes straight to the win check.
                    m_nPart = 16;
                }
                break;
            case 8:
                //文字アニメ
                if (m_pPlayerArea.GetFinishScoreAnime() >= 30.0f)    //全てのアニメーションが終わってから
                {
                    // The award flash id is 5 plus the award number, so award 1 loads flash 6. The
                    // flash is created once, after the score animation reaches 30.
                    if (m_pFlashAward == null) {
                        m_pFlashAward = new FlashDraw();
                        m_pFlashAward.Create(6 + m_byGetAward - 1);
                        m_pFlashAward.SetVisible(false);
                        m_pFlashAward.SetPos(0, 0);
                        m_layer2DGame.AddImage(m_pFlashAward);
                    }
                    m_nGameTime += past;
                    if (m_nGameTime > 600) {
                        tabController.hidePlayer();
                        m_nGameTime = 0;
                        m_nPart = 9;
                    }
                }
                break;
            case 9:
                if (m_pPlayerArea.GetFinishScoreAnime() >= 30.0f) {
                    m_pHitScore.SetVisible(false);
                    // Award 9 shows flash part 1 instead of part 0.
                    if (m_byGetAward == 9) {
                        m_pFlashAward.SetPartVisible(0, false);
                        m_pFlashAward.SetPartVisible(1, true);
                    } else {
                        m_pFlashAward.SetPartVisible(0, true);
                        m_pFlashAward.SetPartVisible(1, false);
                    }
                    m_nGameTime = 0;
                    //３投した後、アワード集計
                    switch (m_byGetAward) {
                        // Awards 1 and 2 play the flash at once with voice award + 33 and then
                        // wait in part 12. Higher awards first hide the three darts and start the
                        // camera sweep in part 13 from yaw 135. Darts 0 to 2 exist at this point
                        // because awards only get here after three throws.
                        case 1:
                        case 2:
                            {
                                m_pFlashAward.Play(false);
                                m_pFlashAward.SetVisible(true);
                                g_soundManager.voice(m_byGetAward + 34 - 1);
                                if (m_byGetAward >= 3)
                                    g_soundManager.se(113);    //演出が少し長いもの用効果音
                                else
                                    g_soundManager.se(112);
                                m_nPart = 12;
                                SetCameraMode(0);
                            }
                            break;
                        default:
                            //ダーツを回り込みで見せる演出
                            m_nPart = 13;
                            m_cameraYaw = 135f;
                            for (i = 0; i < 3; i++) {
                                m_vectorDart.get(i).SetVisible(false);
                            }
                            SetCameraMode(0);
                            break;
                    }
                }
                break;
            case 10:
                {
                    //アワードフラッシュ
                    m_nGameTime += past;
                    if (m_nGameTime > 3500) {
                        m_nGameTime = 0;
                        m_nPart = 16;
                    }
                }
                break;
            // Part 11 cuts between the three darts over 3 seconds and shows the whole board until
            // 4.5 seconds. It then hides the overlay and the award flash and goes to part 16.
            case 11:
                {
                    //アワードカメラ処理
                    m_nGameTime += past;
                    m_fCameraFov = 64.8f;
                    if (m_nGameTime < 500) {
                        m_v3CameraPos.set(m_vectorDart.get(0).GetPos());
                        m_v3CameraPos.add(10, 6, 40);
                        m_v3CameraTarget.set(m_vectorDart.get(0).GetPos());
                    } else if (m_nGameTime < 1000) {
                        m_v3CameraPos.set(m_vectorDart.get(1).GetPos());
                        m_v3CameraPos.add(-10, 6, 40);
                        m_v3CameraPos.set(m_vectorDart.get(1).GetPos());
                    } else if (m_nGameTime < 3000) {
                        m_v3CameraPos.set(m_vectorDart.get(2).GetPos());
                        m_v3CameraPos.add(00, 10, 40);
                        m_v3CameraTarget.set(m_vectorDart.get(2).GetPos());
                    } else if (m_nGameTime < 4500) {
                        m_v3CameraPos.set(0, 10, 140);
                        m_v3CameraTarget.set(0, 0, 0);
                    } else {
                        SetBlackMode(4);
                        m_pFlashAward.SetVisible(false);
                        m_nGameTime = 0;
                        m_nPart = 16;
                    }
                }
                break;
            // When the flash ends, a CPU player outside round 1 gets an award comment, held by
            // part 14. Everyone else goes straight to the win check.
            case 12:
                {
                    //アワードボード挿入
                    if (m_pFlashAward.IsPlay() == false) {
                        if (GetCurrentPlayer().m_bIsCpu) {
                            if (m_nRoundNo != 1) {
                                //cpuのアワードコメント
                                tabController.showPlayer();
                                tabController.npcTalk(m_pPlayerArea.getComment(g_masterDataNPCs.get(g_gameData.npcNo).m_cComment[4]));
                                m_nPart = 14;
                            } else {
                                m_nPart = 16;
                            }
                        } else {
                            m_nPart = 16;
                        }
                        m_pFlashAward.SetVisible(false);
                        m_nGameTime = 0;
                    }
                }
                break;
            // Camera sweep: yaw falls from 135 toward 45 by a frame-scaled step while the camera
            // circles the board at radius 47 and height 0. The darts reappear one at a time at
            // 300, 500 and 700 ms, each restarted and played at time 0.
            case 13:
                {
                    //回り込み演出
                    m_fCameraFov = 64.8f;
                    m_cameraYaw -= GameGlobal.getDurationPerFrame(1.0f);
                    if (m_cameraYaw < 45.0f) {
                        m_cameraYaw = 45.0f;
                    }
                    m_v3CameraPos.fX = (float) Math.cos(GameUtil.radian(m_cameraYaw)) * 47.0f;
                    m_v3CameraPos.fY = 0;
                    m_v3CameraPos.fZ = (float) Math.sin(GameUtil.radian(m_cameraYaw)) * 47.0f;
                    m_v3CameraTarget.set(0, 0, 0);
                    m_nGameTime += past;
                    if (m_nGameTime > 300) {
                        if (m_vectorDart.get(0).GetVisible() != true) {
                            m_vectorDart.get(0).Start(0, false);
                            m_vectorDart.get(0).Play(0);
                            m_vectorDart.get(0).SetVisible(true);
                        }
                    }
                    if (m_nGameTime > 500) {
                        if (m_vectorDart.get(1).GetVisible() != true) {
                            m_vectorDart.get(1).Start(0, false);
                            m_vectorDart.get(1).Play(0);
                            m_vectorDart.get(1).SetVisible(true);
                        }
                    }
                    if (m_nGameTime > 700) {
                        if (m_vectorDart.get(2).GetVisible() != true) {
                            m_vectorDart.get(2).Start(0, false);
                            m_vectorDart.get(2).Play(0);
                            m_vectorDart.get(2).SetVisible(true);
                        }
                    }
                    //100°まで回ったらアワード表示
                    if (m_cameraYaw <= 100.0f) {
                        // From yaw 100, about 35 degrees into the sweep, the award flash plays
                        // once. When it ends, a CPU player gets a comment, except in round 1 and
                        // in the last rounds of sub-rules 1 and 2 (rounds 4 and 8).
                        if (false == m_pFlashAward.GetVisible()) {
                            m_pFlashAward.Play(false);
                            m_pFlashAward.SetVisible(true);
                            g_soundManager.voice(m_byGetAward + 34 - 1);
                            if (m_byGetAward >= 3)
                                g_soundManager.se(113);    //演出が少し長いもの用効果音
                            else
                                g_soundManager.se(112);
                        } else if (false == m_pFlashAward.IsPlay()) {
                            if (GetCurrentPlayer().m_bIsCpu) {
                                if ((m_nRoundNo != 1) &&
                                        !((g_gameData.gameSubRule == 1) &&
                                                (m_nRoundNo == 4)) &&
                                        !((g_gameData.gameSubRule == 2) &&
                                                (m_nRoundNo == 8))) {
                                    //cpuのアワードコメント
                                    tabController.showPlayer();
                                    tabController.npcTalk(m_pPlayerArea.getComment(g_masterDataNPCs.get(g_gameData.npcNo).m_cComment[4]));
                                    m_nPart = 14;
                                } else {
                                    m_nPart = 16;
                                }
                            } else {
                                m_nPart = 16;
                            }
                            m_pFlashAward.SetVisible(false);
                            m_nGameTime = 0;
                        }
                    }
                }
                break;
            // Holds the CPU award comment for 2.5 s.
            case 14:
                //cpuのアワードコメント
                m_nGameTime += past;
                if (m_nGameTime > 2500) {
                    m_nGameTime = 0;
                    m_nPart = 16;
                }
                break;
            // Holds a CPU comment for 2.1 s.
            case 15:
                //cpuのただコメント
                m_nGameTime += past;
                if (m_nGameTime > 2100) {
                    m_nPart = 16;
                }
                break;
            // Part 16 frees any award flash, reads the last dart's hit again, and decides by rule
            // between a win, a bust (rule 2 only) and the normal path through part 18.
            case 16:
                {
                    //アワードフラッシュ消去、勝利判定
                    if (m_pFlashAward != null) {
                        m_layer2DGame.RemoveImage(m_pFlashAward);
                        m_pFlashAward.CleanUp();
                        m_pFlashAward = null;
                    }
                    int nHitScore, nTimes;
                    m_pCurrentDart.GetScore(0, 0);
                    nHitScore = m_pCurrentDart.scoreScore;
                    nTimes = m_pCurrentDart.scoreTimes;
                    switch (g_gameData.gameRule) {
                        case 0:
                        case 1:
                            //ヒットアニメ表示
                            m_nPart = 18;
                            break;
                        // Rule 2 wins on exactly 0 with a double and records the average. A total
                        // above 1 continues and updates the finishing plan; anything else is a
                        // bust.
                        case 2:
                            //勝利ダーツ
                            if ((GetCurrentPlayer().m_nTotalScore == 0) &&
                                    (nTimes == 2)) {
                                //Declare a winner
                                m_nPart = 0;
                                m_bGameEnd = true;
                                //ヒットアニメ
                                m_nPart = 18;
                                AvgCheck();
                            } else if (GetCurrentPlayer().m_nTotalScore > 1) {
                                m_nPart = 18;
                                // If the dart hit the plan's head entry, that entry is dropped;
                                // otherwise the plan is rebuilt for the new total. Example: with a
                                // plan of T20 then D20, a triple 20 leaves only D20.
                                if (m_vectorHint.size() > 0) {
                                    // 前のヒントと一致していれば、一つ削除　一致しない場合は再計算
                                    String num;
                                    int num1, num2;
                                    // Parses the head entry: a T prefix means multiplier 3, a D
                                    // prefix means 2, anything else 1. B after the prefix, or a
                                    // leading B, means 25.
                                    if (m_vectorHint.get(0).startsWith("T")) {
                                        num = new String(m_vectorHint.get(0).substring(1));
                                        if (num.equals("B")) num1 = 25;
                                        else num1 = Integer.parseInt(num);
                                        num2 = 3;
                                    } else if (m_vectorHint.get(0).startsWith("D")) {
                                        num = new String(m_vectorHint.get(0).substring(1));
                                        if (num.equals("B")) num1 = 25;
                                        else num1 = Integer.parseInt(num);
                                        num2 = 2;
                                    } else {
                                        if (m_vectorHint.get(0).startsWith("B")) num1 = 25;
                                        else num1 = Integer.parseInt(m_vectorHint.get(0));
                                        num2 = 1;
                                    }
                                    if ((nHitScore == num1) && (nTimes == num2)) {
                                        m_vectorHint.remove(0);
                                    } else {
                                        m_vectorHint.clear();
                                        m_vectorHint = ZeroOneGame.GetArrangeTable(GetCurrentPlayer().m_nTotalScore);
                                    }
                                }
                            } else {
                                m_nPart = 17;
                            }
                            break;
                        // Rule 3 checks only once the thrower has closed every row. The game ends
                        // if every player has closed all rows, or if no player's total is above
                        // the thrower's. Example: the thrower has closed everything and leads 60
                        // to 40, so the game ends.
                        case 3:
                            {
                                //全員の閉じチェック
                                if (GetCurrentPlayer().isAllClearCricket()) {
                                    boolean bIsAllMember = true;
                                    //全員を調べる
                                    for (i = 0; i < g_gameData.playerCount; i++) {
                                        if (!(g_gameData.playerData.get(i).isAllClearCricket())) {
                                            bIsAllMember = false;
                                            break;
                                        }
                                    }
                                    if (true == bIsAllMember) {
                                        //全員が閉じきってたならゲーム終了
                                        m_nPart = 0;
                                        m_bGameEnd = true;//Declare a winner
                                        //ヒットアニメ
                                        m_nPart = 18;
                                        break;
                                    } else {
                                        //自分のポイントが他人よりも上にいるか
                                        bIsAllMember = false;
                                        //全員を調べる
                                        for (i = 0; i < g_gameData.playerCount; i++) {
                                            if (GetCurrentPlayer().m_nTotalScore < g_gameData.playerData.get(i).m_nTotalScore) {
                                                //他人よりも上にいなかったらアウト
                                                bIsAllMember = true;
                                                break;
                                            }
                                        }
                                        if (bIsAllMember == false) {
                                            m_nPart = 0;
                                            m_bGameEnd = true;
                                            //ヒットアニメ
                                            m_nPart = 18;
                                            break;
                                        }
                                    }
                                }
                                //ヒットアニメ
                                m_nPart = 18;
                            }
                            break;
                        // Rule 4 ends the game when every player has closed every row, or when a
                        // player who has closed every row has no other player below them. Example:
                        // a closed player on 0 against an opponent on 40 ends it.
                        case 4:
                            {
                                //全員の閉じチェック
                                if (GetCurrentPlayer().isAllClearCricket()) {
                                    boolean bIsAllMember = true;
                                    //全員を調べる
                                    for (i = 0; i < g_gameData.playerCount; i++) {
                                        if (!(g_gameData.playerData.get(i).isAllClearCricket())) {
                                            bIsAllMember = false;
                                            break;
                                        }
                                    }
                                    if (true == bIsAllMember) {
                                        //全員が閉じきってたならゲーム終了
                                        m_nPart = 0;
                                        m_bGameEnd = true;
                                        //ヒットアニメ
                                        m_nPart = 18;
                                        break;
                                    }
                                }
                                //ヒットアニメ
                                m_nPart = 18;
                                for (i = 0; i < g_gameData.playerCount; i++) {
                                    if (false == g_gameData.playerData.get(i).isAllClearCricket()) {
                                        continue;
                                    }
                                    //他人の得点が自分より下の場合
                                    boolean bIsAllMember = false;
                                    //全員を調べる
                                    for (int j = 0; j < g_gameData.playerCount; j++) {
                                        if (i == j)
                                            continue;//自分は無視
                                        if (g_gameData.playerData.get(j).m_nTotalScore < g_gameData.playerData.get(i).m_nTotalScore) {
                                            bIsAllMember = true;
                                            break;
                                        }
                                    }
                                    if (bIsAllMember == false) {
                                        m_nPart = 0;
                                        m_bGameEnd = true;
                                        //ヒットアニメ
                                        m_nPart = 18;
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                }
                break;
            case 17:
                {
                    //バースト演出表示
                    m_nGameTime += past;
                    // After 1.5 s, the bust reverts the total to its value at the end of the last
                    // turn, clears this dart's slot and takes it off the count, then ends the turn
                    // through part 19.
                    if (m_nGameTime > 1500) {
                        m_nGameTime = 0;
                        m_pHitScore.SetVisible(false);
                        m_nPart = 19;
                        GetCurrentPlayer().m_nTotalScore = GetCurrentPlayer().m_nLastTotalScore;
                        m_pPlayerArea.SetPlayerData(GetCurrentPlayer());
                        tabController.scoreUpdate();
                        m_sThrowScore[m_nThrowCount - 1].nScore = 0;
                        m_sThrowScore[m_nThrowCount - 1].nTimes = 0;
                        m_nThrowCount--;
                        tabController.initGamePoint();
                    }
                }
                break;
            case 18:
                {
                    // Waits for the score count-up, then picks one of three paths. The game ends,
                    // or the turn ends after three darts with the total recorded as the last
                    // total, or the next dart loads through part 3.
                    if (m_pPlayerArea.GetFinishScoreAnime() >= 30.0f)    //全てのアニメーションが終わってから
                    {
                        m_pHitScore.SetVisible(false);
                        m_nGameTime = 0;
                        //ゲーム終了でないなら次ターンへ
                        if (m_bGameEnd) {
                            m_nPart = 0;
                            m_nStep = 5;
                        } else if (m_nThrowCount >= 3) {
                            //３本投げ終わったら次ターンへ
                            m_nPart = 19;
                            GetCurrentPlayer().m_nLastTotalScore = GetCurrentPlayer().m_nTotalScore;
                        } else {
                            //まだ３本投げきってないので、次の投擲へ移行
                            m_nPart = 3;
                        }
                    }
                }
                break;
            case 19:
                {
                    //ターン切り替え
                    AvgCheck();
                    // The average is computed before the throw count is reset, because AvgCheck
                    // scales by that count.
                    m_nThrowCount = 0;
                    m_nPlayerTurn++;
                    // Wrapping past the last player ends a round. With a limit, the game ends once
                    // the round number reaches it and otherwise the round advances. With limit 0
                    // the round number stays as it is.
                    if (m_nPlayerTurn >= g_gameData.playerCount) {
                        //次のラウンド
                        m_nPlayerTurn = 0;
                        if ((m_nRoundMax != 0) && m_nRoundMax <= m_nRoundNo) {
                            //ゲーム終了
                            m_nPart = 0;
                            m_nStep = 5;
                        } else {
                            if (m_nRoundMax != 0)
                                m_nRoundNo++;
                            tabController.goNextRound();
                        }
                    }
                    ClearDarts();
                    m_pCurrentDart = null;
                    // A round change that did not end the game adds a fade to full black and a 200
                    // ms delay through part 20. If the game ended, part 0 and step 5 were already
                    // set, so the else branch runs.
                    if ((m_nPart != 0) && (m_nPlayerTurn == 0)) {
                        //ラウンド切り替えのみディレイを入れる
                        m_nPart = 20;
                        SetBlackMode(2);
                        stopTime = 200;
                    } else {
                        m_nPart = 0;
                    }
                    // Outside play mode 0, the player panel is hidden between turns.
                    if (g_gameData.playModeType != 0) {
                        tabController.hidePlayer();
                    }
                }
                break;
            case 20:
                {
                    // Part 20 waits 200 ms and reloads GL resources through the game thread, then
                    // part 0 waits another 200 ms.
                    if (stopTime > 0) {
                        stopTime -= past;
                        break;
                    }
                    gameThread.glReload();
                    m_nPart = 0;
                    stopTime = 200;
                }
                break;
        }
    }

    //平均スコアの計算を行う
    public void AvgCheck() {
        // Keeps each player's three-dart average for rules 1 and 2. The turn's points are scaled
        // to three darts: times 3 for one dart, times 1.5 for two, so 60 over two darts counts as
        // 90. Round 1 stores the result directly. Later rounds blend it as (avg * (round - 1) +
        // points) / round, e.g. average 80 in round 3 with 110 gives 90. If the blended total is
        // zero, the average is left unchanged.
        if (g_gameData.gameRule == 1 || g_gameData.gameRule == 2) {
            int i, add = 0;
            for (i = 0; i < 3; i++) {
                add += (m_sThrowScore[i].nScore * m_sThrowScore[i].nTimes);
            }
            if (m_nThrowCount == 1)
                add *= 3;
            else if (m_nThrowCount == 2) {
                add = (int) (add * 1.5f);
            }
            if (m_nRoundNo == 1) {
                GetCurrentPlayer().m_f3DartsAvg = add;
                return;
            }
            float total = (GetCurrentPlayer().m_f3DartsAvg * (m_nRoundNo - 1)) + add;
            if (total != 0) {
                GetCurrentPlayer().m_f3DartsAvg = total / (float) (m_nRoundNo);
            }
        }
    }

    //CPUのターゲット計算
    public void CreateCpuTarget() {
        // Chooses this dart's CPU target once per throw from the NPC's logic values and the rule.
        // It then converts the chosen segment's angle and distance into board X/Y in
        // m_v3CpuTarget. nScoreLead is player 1's total minus player 0's.
        Map<Integer, MasterDataNPC> g_masterDataNPCs = GameGlobal.g_masterData.g_masterDataNPC;
        if (m_bIsCpuCreateTarget == false) {
            int nScoreLead, nTargetStage, nTargetBoard = 0, i, nLogic;
            nScoreLead = g_gameData.playerData.get(1).m_nTotalScore - g_gameData.playerData.get(0).m_nTotalScore;
            float ang = 0, length = 0;
            nTargetStage = 1;
            int nNpcNo = g_gameData.npcNo;
            // In NPC auto mode without an NPC number, the settings of NPC 5 are used.
            if ((m_bNPCMode == true) && (nNpcNo <= 0)) {
                nNpcNo = 5;
            }
            switch (g_gameData.gameRule) {
                case 1:
                    {
                        nLogic = g_masterDataNPCs.get(nNpcNo).m_nLogic[0];
                        int nMax = 0;
                        if (g_gameData.gameSubRule == 1)
                            nMax = 4;
                        if (g_gameData.gameSubRule == 2)
                            nMax = 8;
                        // On the last dart of the final round of sub-rule 1 or 2, the CPU aims at
                        // the entry CountUpGame gives for -nScoreLead. The break leaves the rule
                        // switch, so the logic-based choice below cannot replace it. A T or D
                        // entry takes one or two characters after the prefix, B meaning 25, and
                        // any other length reads as 0.
                        if ((m_nRoundNo == nMax) &&
                                (m_nThrowCount == 2)) {
                            //最終ラウンドの最後の１投は逆転に必要な点を狙う
                            String str;
                            String strNum;
                            str = CountUpGame.GetArrangeTableCU(-nScoreLead);
                            nTargetStage = str.length();
                            if (str.startsWith("T")) {
                                if (nTargetStage == 2)
                                    strNum = str.substring(1, 2);
                                else if (nTargetStage == 3)
                                    strNum = str.substring(1, 3);
                                else
                                    strNum = "0";
                                if (strNum.equals("B"))
                                    nTargetBoard = 25;
                                else
                                    nTargetBoard = Integer.parseInt(strNum);
                                ang = GameUtil.GetDartsScoreAng(nTargetBoard);
                                length = GameUtil.GetDartsScoreLength(nTargetBoard, 3);
                                break;
                            } else if (str.startsWith("D")) {
                                if (nTargetStage == 2)
                                    strNum = str.substring(1, 2);
                                else if (nTargetStage == 3)
                                    strNum = str.substring(1, 3);
                                else
                                    strNum = "0";
                                if (strNum.equals("B"))
                                    nTargetBoard = 25;
                                else
                                    nTargetBoard = Integer.parseInt(strNum);
                                ang = GameUtil.GetDartsScoreAng(nTargetBoard);
                                length = GameUtil.GetDartsScoreLength(nTargetBoard, 2);
                                break;
                            } else {
                                if (str.equals("B"))
                                    nTargetBoard = 25;
                                else
                                    nTargetBoard = Integer.parseInt(str);
                                length = GameUtil.GetDartsScoreLength(nTargetBoard, 1);
                                ang = GameUtil.GetDartsScoreAng(nTargetBoard);
                                break;
                            }
                        }
                        // Logic 2 aims at triple 14 when 140 or more ahead and at triple 20
                        // otherwise. Logic 3 aims at triple 20 when 100 or more behind and at the
                        // bull with stage 2 otherwise; other values aim at triple 20. Stages 3, 2
                        // and 1 go to GetDartsScoreLength just as for T, D and plain plan entries.
                        switch (nLogic) {
                            case 2:
                                if (nScoreLead >= 140) {
                                    nTargetBoard = 14;
                                    nTargetStage = 3;
                                } else {
                                    nTargetBoard = 20;
                                    nTargetStage = 3;
                                }
                                break;
                            case 3:
                                if (nScoreLead <= -100) {
                                    nTargetBoard = 20;
                                    nTargetStage = 3;
                                } else {
                                    nTargetBoard = 25;
                                    nTargetStage = 2;
                                }
                                break;
                            default:
                                {
                                    nTargetBoard = 20;
                                    nTargetStage = 3;
                                }
                                break;
                        }
                        ang = GameUtil.GetDartsScoreAng(nTargetBoard);
                        length = GameUtil.GetDartsScoreLength(nTargetBoard, nTargetStage);
                    }
                    break;
                case 2:
                    // Rule 2 with no plan aims at the bull for logic 2 and at triple 20 otherwise.
                    // With a plan it aims at the head entry, read from its T or D prefix and its
                    // number or B.
                    nLogic = g_masterDataNPCs.get(nNpcNo).m_nLogic[1];
                    if (m_vectorHint.size() == 0) {
                        switch (nLogic) {
                            case 2:
                                nTargetBoard = 25;
                                nTargetStage = 2;
                                break;
                            default:
                                {
                                    nTargetBoard = 20;
                                    nTargetStage = 3;
                                }
                                break;
                        }
                        ang = GameUtil.GetDartsScoreAng(nTargetBoard);
                        length = GameUtil.GetDartsScoreLength(nTargetBoard, nTargetStage);
                    } else {
                        String strNum;
                        if (m_vectorHint.get(0).startsWith("T")) {
                            strNum = m_vectorHint.get(0).substring(1);
                            if (strNum.equals("B"))
                                nTargetBoard = 25;
                            else
                                nTargetBoard = Integer.parseInt(strNum);
                            ang = GameUtil.GetDartsScoreAng(nTargetBoard);
                            length = GameUtil.GetDartsScoreLength(nTargetBoard, 3);
                        } else if (m_vectorHint.get(0).startsWith("D")) {
                            nTargetStage = m_vectorHint.get(0).length();
                            if (nTargetStage == 2)
                                strNum = m_vectorHint.get(0).substring(1, 2);
                            else if (nTargetStage == 3)
                                strNum = m_vectorHint.get(0).substring(1, 3);
                            else
                                strNum = "0";
                            if (strNum.equals("B"))
                                nTargetBoard = 25;
                            else
                                nTargetBoard = Integer.parseInt(strNum);
                            ang = GameUtil.GetDartsScoreAng(nTargetBoard);
                            length = GameUtil.GetDartsScoreLength(nTargetBoard, 2);
                        } else {
                            if (m_vectorHint.get(0).equals("B"))
                                nTargetBoard = 25;
                            else
                                nTargetBoard = Integer.parseInt(m_vectorHint.get(0));
                            length = GameUtil.GetDartsScoreLength(nTargetBoard, 1);
                            ang = GameUtil.GetDartsScoreAng(nTargetBoard);
                        }
                    }
                    break;
                case 3:
                    {
                        nLogic = g_masterDataNPCs.get(nNpcNo).m_nLogic[2];
                        int idx = 0;
                        int nIndex = 0;
                        ArrayList<Integer> vectorNonClosePlayer = new ArrayList<Integer>();
                        ArrayList<Integer> vectorNonCloseNpc = new ArrayList<Integer>();
                        CRICKET_SCOREDATA data;
                        ArrayList<CRICKET_SCOREDATA> vectorCount = new ArrayList<CRICKET_SCOREDATA>();
                        ArrayList<CRICKET_SCOREDATA> vectorCount2 = new ArrayList<CRICKET_SCOREDATA>();
                        // Lists the rows that are still open, meaning fewer than 3 marks, for
                        // player 0 and for the CPU as player 1.
                        for (i = 0; i < 7; i++) {
                            if (g_gameData.playerData.get(0).m_byCricketScore[i] != 3) {
                                vectorNonClosePlayer.add(i);
                            }
                            if (g_gameData.playerData.get(1).m_byCricketScore[i] != 3) {
                                vectorNonCloseNpc.add(i);
                            }
                        }
                        // When the CPU has closed every row, it aims at player 0's open rows
                        // ordered by index key alone: the bull first, then 15 upward. The bull is
                        // aimed with stage 2 and numbers as a triple.
                        if (vectorNonCloseNpc.size() == 0) {
                            for (i = 0; i < 7; i++) {
                                boolean bHit = false;
                                for (int j = 0; j < vectorNonClosePlayer.size(); j++) {
                                    if (vectorNonClosePlayer.get(j) == i) {
                                        bHit = true;
                                        break;
                                    }
                                }
                                if (bHit) {
                                    //対戦相手が閉じていない所のみ
                                    data = new CRICKET_SCOREDATA();
                                    data.nIndex = i;
                                    data.nCount = g_gameData.playerData.get(1).m_byCricketScore[i];
                                    vectorCount.add(data);
                                }
                            }
                            Collections.sort(vectorCount, new CricketScore3Comparator());
                            idx = 0;
                            nIndex = vectorCount.get(idx).nIndex;
                            if (nIndex == 6) {
                                nTargetStage = 2;
                            } else {
                                nTargetStage = 3;
                            }
                        } else if (vectorNonClosePlayer.size() == 0) {
                            //相手がすべて閉じているのでCPUの残りを狙う
                            idx = 0;
                            // When player 0 has closed every row, the CPU takes its own first open
                            // row in index order, so 15 comes before 20 and the bull is last.
                            nIndex = vectorNonCloseNpc.get(idx);
                            if (nIndex == 6) {
                                nTargetStage = 2;
                            } else {
                                nTargetStage = 3;
                            }
                        } else {
                            // Both sides still open. Under logic 2 and ahead, the CPU works on its
                            // own open rows in bull-first order: a row where it has 2 marks gets a
                            // single, others a triple. Not ahead, it picks the row, among player
                            // 0's open ones, where it has the fewest marks, with ties going bull
                            // first. Under logic 2 the bull always uses stage 2.
                            switch (nLogic) {
                                case 2:
                                    if (nScoreLead > 0) {
                                        for (i = 0; i < vectorNonCloseNpc.size(); i++) {
                                            data = new CRICKET_SCOREDATA();
                                            data.nIndex = vectorNonCloseNpc.get(i);
                                            data.nCount = g_gameData.playerData.get(1).m_byCricketScore[vectorNonCloseNpc.get(i)];
                                            vectorCount.add(data);
                                        }
                                        Collections.sort(vectorCount, new CricketScore3Comparator());
                                        idx = 0;
                                        nIndex = vectorCount.get(idx).nIndex;
                                        if (2 == vectorCount.get(idx).nCount) {
                                            if (nIndex == 6) {
                                                nTargetStage = 2;
                                            } else {
                                                nTargetStage = 1;
                                            }
                                        } else {
                                            if (nIndex == 6) {
                                                nTargetStage = 2;
                                            } else {
                                                nTargetStage = 3;
                                            }
                                        }
                                    } else {
                                        for (i = 0; i < 7; i++) {
                                            boolean bHit = false;
                                            for (int j = 0; j < vectorNonClosePlayer.size(); j++) {
                                                if (vectorNonClosePlayer.get(j) == i) {
                                                    bHit = true;
                                                    break;
                                                }
                                            }
                                            if (bHit) {
                                                data = new CRICKET_SCOREDATA();
                                                data.nIndex = i;
                                                data.nCount = g_gameData.playerData.get(1).m_byCricketScore[i];
                                                vectorCount.add(data);
                                            }
                                        }
                                        Collections.sort(vectorCount, new CricketScoreComparator());
                                        idx = 0;
                                        nIndex = vectorCount.get(idx).nIndex;
                                        if (nIndex == 6) {
                                            nTargetStage = 2;
                                        } else {
                                            nTargetStage = 3;
                                        }
                                    }
                                    break;
                                // Default logic, when ahead: among the CPU's open rows it picks
                                // the one where player 0 has the fewest marks. A row where the CPU
                                // has 2 marks gets a single, or stage 2 for the bull; other rows
                                // get stage 3. When not ahead: among player 0's open rows it picks
                                // the one where the CPU has the fewest marks.
                                default:
                                    if (nScoreLead > 0) {
                                        for (i = 0; i < 7; i++) {
                                            boolean bHit = false;
                                            for (int j = 0; j < vectorNonCloseNpc.size(); j++) {
                                                if (vectorNonCloseNpc.get(j) == i) {
                                                    bHit = true;
                                                    break;
                                                }
                                            }
                                            if (bHit) {
                                                data = new CRICKET_SCOREDATA();
                                                data.nIndex = i;
                                                data.nCount = g_gameData.playerData.get(0).m_byCricketScore[i];
                                                vectorCount.add(data);
                                            }
                                        }
                                        Collections.sort(vectorCount, new CricketScoreComparator());
                                        idx = 0;
                                        nIndex = vectorCount.get(idx).nIndex;
                                        if (2 == g_gameData.playerData.get(1).m_byCricketScore[nIndex]) {
                                            if (nIndex == 6) {
                                                nTargetStage = 2;
                                            } else {
                                                nTargetStage = 1;
                                            }
                                        } else {
                                            nTargetStage = 3;
                                        }
                                    } else {
                                        for (i = 0; i < 7; i++) {
                                            boolean bHit = false;
                                            for (int j = 0; j < vectorNonClosePlayer.size(); j++) {
                                                if (vectorNonClosePlayer.get(j) == i) {
                                                    bHit = true;
                                                    break;
                                                }
                                            }
                                            if (bHit) {
                                                data = new CRICKET_SCOREDATA();
                                                data.nIndex = i;
                                                data.nCount = g_gameData.playerData.get(1).m_byCricketScore[i];
                                                vectorCount.add(data);
                                            }
                                        }
                                        Collections.sort(vectorCount, new CricketScoreComparator());
                                        // Ties on the lowest CPU count are ranked again by player
                                        // 0's marks, highest first. Example: the CPU has 0 marks
                                        // on both 17 and 19 while player 0 has 1 and 2, so 19 is
                                        // chosen.
                                        if ((vectorCount.size() != 1) &&
                                                (vectorCount.get(0).nCount == vectorCount.get(1).nCount)) {
                                            //数が同じ場合は相手のマークが多い方
                                            for (i = 0; i < vectorCount.size(); i++) {
                                                if (i == 0) {
                                                    data = new CRICKET_SCOREDATA();
                                                    data.nIndex = vectorCount.get(0).nIndex;
                                                    data.nCount = g_gameData.playerData.get(0).m_byCricketScore[vectorCount.get(0).nIndex];
                                                    vectorCount2.add(data);
                                                } else {
                                                    if (vectorCount.get(0).nCount == vectorCount.get(i).nCount) {
                                                        data = new CRICKET_SCOREDATA();
                                                        data.nIndex = vectorCount.get(i).nIndex;
                                                        data.nCount = g_gameData.playerData.get(0).m_byCricketScore[vectorCount.get(i).nIndex];
                                                        vectorCount2.add(data);
                                                    }
                                                }
                                            }
                                            Collections.sort(vectorCount2, new CricketScore2Comparator());
                                            idx = 0;
                                            nIndex = vectorCount2.get(idx).nIndex;
                                            if (nIndex == 6) {
                                                nTargetStage = 2;
                                            } else {
                                                nTargetStage = 3;
                                            }
                                        } else {
                                            idx = 0;
                                            nIndex = vectorCount.get(idx).nIndex;
                                            if (nIndex == 6) {
                                                nTargetStage = 2;
                                            } else {
                                                nTargetStage = 3;
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                        // Converts the row index back to a board number: 6 is the bull (25),
                        // others are 15 plus the index.
                        if (nIndex == 6) {
                            i = 25;
                        } else {
                            i = 15 + nIndex;
                        }
                        ang = GameUtil.GetDartsScoreAng(i);
                        length = GameUtil.GetDartsScoreLength(i, nTargetStage);
                        vectorNonClosePlayer.clear();
                        vectorNonCloseNpc.clear();
                        vectorCount.clear();
                        vectorCount2.clear();
                    }
                    break;
                default:
                    // Any other rule aims at a random point within 15 of 0 on each of X and Y and
                    // returns before the polar conversion.
                    m_v3CpuTarget.set((float) (Math.random() * 30.0 - 15.0), (float) (Math.random() * 30.0 - 15.0), 0.0f);
                    m_bIsCpuCreateTarget = true;
                    return;
            }
            // Polar to board position, with the angle measured from straight up: X = length * sin
            // and Y = length * cos - 8. The -8 puts the point in camera-target space, whose aim
            // point sits 8 higher. Example: angle 0 and length 10 give (0, 2).
            m_v3CpuTarget.set((float) (length * Math.sin(GameUtil.radian(ang))), (float) (length * Math.cos(GameUtil.radian(ang)) - 8.0), 0.0f);
            m_bIsCpuCreateTarget = true;
        }
    }

    //CPUのダーツ投擲シミュレート（スコアごとにターゲット設定）
    public void CpuTargetting(int past) {
        // Moves the camera toward the CPU target over 1 s, then throws. Each update the camera
        // closes the fraction sin(90 * t / 1000) of the remaining gap, about 0.71 at 500 ms. The
        // fraction reaches 1 at 1000 ms, so the last step lands exactly on the target.
        Map<Integer, MasterDataNPC> g_masterDataNPCs = GameGlobal.g_masterData.g_masterDataNPC;
        if (GameGlobal.isPause) {
            past = 0;
        }
        CreateCpuTarget();

        int nNpcNo = g_gameData.npcNo;
        float mul;
        if ((m_bNPCMode == true) && (nNpcNo <= 0)) {
            nNpcNo = 5;
        }

        boolean bIsFinish = false;
        m_nCpuTargrtAnime += past;
        if (m_nCpuTargrtAnime >= 1000) {
            m_nCpuTargrtAnime = 1000;
            bIsFinish = true;
        }
        mul = (float) Math.sin(GameUtil.radian(90 * ((float) m_nCpuTargrtAnime / 1000.0f)));
        m_v3CameraTarget.add((m_v3CpuTarget.fX - m_v3CameraTarget.fX) * mul,
                (m_v3CpuTarget.fY - m_v3CameraTarget.fY) * mul,
                (m_v3CpuTarget.fZ - m_v3CameraTarget.fZ) * mul
        );
        SetDartCamera();
        // The throw adds random scatter. nMissPow is the NPC's throw level for the rule, times 1.3
        // when player 1 leads by more than 20 under rules 1 and 3 or trails by more than 20 under
        // rule 2, and times 0.7 in the opposite case. Yaw falls within plus or minus nMissPow/2
        // and pitch within nMissPow/4, both with integer halving and times 0.01. For example, 40
        // gives yaw within 0.2 and pitch within 0.1. Rules without a case get no scatter.
        if (bIsFinish) {
            double nArc;
            Vec3 v3Ang = new Vec3(0, 0, 0);
            int nMissPow = 0;
            float shWinPoint = 1.0f;
            int nScoreLead = g_gameData.playerData.get(1).m_nTotalScore - g_gameData.playerData.get(0).m_nTotalScore;
            switch (g_gameData.gameRule) {
                case 1:
                    if (nScoreLead > 20) shWinPoint = 1.3f;
                    else if (nScoreLead < -20) shWinPoint = 0.7f;
                    nMissPow = (int) ((float) g_masterDataNPCs.get(nNpcNo).m_nThrowLv[0] * shWinPoint);
                    break;
                case 2:
                    if (nScoreLead < -20) shWinPoint = 1.3f;
                    else if (nScoreLead > 20) shWinPoint = 0.7f;
                    nMissPow = (int) ((float) g_masterDataNPCs.get(nNpcNo).m_nThrowLv[1] * shWinPoint);
                    break;
                case 3:
                    if (nScoreLead > 20) shWinPoint = 1.3f;
                    else if (nScoreLead < -20) shWinPoint = 0.7f;
                    nMissPow = (int) ((float) g_masterDataNPCs.get(nNpcNo).m_nThrowLv[2] * shWinPoint);
                    break;
            }
            nArc = Math.random();
            v3Ang.fX = (float) ((nMissPow * nArc) - (nMissPow * 0.5f)) * 0.01f;
            nArc = Math.random();
            v3Ang.fY = (float) (((nMissPow / 2) * nArc) - (nMissPow / 4)) * 0.01f;
            m_v3CameraTarget.set(m_v3CpuTarget);
            // The aim point is the target plus 8 in Y, the same offset used everywhere else.
            m_v3Target.set(m_v3CameraTarget.fX, m_v3CameraTarget.fY + 8.0f, m_v3CameraTarget.fZ);

            // In Bluetooth NPC mode the shot is sent with power 20 instead of fired locally, and
            // the queue in part 5 fires it.
            if ((g_gameData.playModeType == 3) && (m_bNPCMode == true)) {
                ArrayList<String> arrString = new ArrayList<String>();
                arrString.add(new String(String.valueOf(m_v3Target.fX)));
                arrString.add(new String(String.valueOf(m_v3Target.fY)));
                arrString.add(new String(String.valueOf(20.0f)));
                arrString.add(new String(String.valueOf(v3Ang.fX)));
                arrString.add(new String(String.valueOf(v3Ang.fY)));
                sessionBT.sendMessage("Command_ShotDart", arrString);
            } else {
                ShotDart(20.0f, v3Ang.fX,  v3Ang.fY,  v3Ang.fZ);
            }
            // Resets for the next dart so that CreateCpuTarget picks a new target.
            m_nCpuTargrtAnime = 0;
            m_bIsCpuCreateTarget = false;
        }
    }

    //結果処理進行
    public void PlayResult(int past) {
        // Result step. Part 0 fades to black and hides the HUD. Part 1, after 1 s, frees the darts
        // and both game layers and drops the overlay. Part 3 hands over to the result screen 100
        // ms later.
        if (GameGlobal.isPause) {
            past = 0;
        }
        switch (m_nPart) {
            case 0:
                SetBlackMode(2);//黒フェードアウト
                tabController.hideAllButtons();
                tabController.hideGamePoint();
                tabController.hidePlayer();
                tabController.hideScoreBoard();
                tabController.hideCenterRound();
                tabController.hideArrangeView();
                m_nPart++;
                m_nGameTime = 0;
                break;
            case 1:
                m_nGameTime += past;
                if (m_nGameTime > 1000) {
                    m_nGameTime = 0;
                    m_nPart++;
                    ClearDarts();
                    if (null != m_layer2DGame) {
                        m_layer2DGame.CleanUp();
                        // The overlay sprite was added to the 2D layer that was just cleaned, so
                        // it is nulled, and update's fade block then does nothing.
                        m_pBlack = null;
                    }
                    if (null != m_layer3DGame) {
                        m_layer3DGame.CleanUp();
                    }
                }
                break;
            case 2:
                m_nGameTime = 0;
                DLog.log(DLog.Level.D, "Result Activity Call....CASE 2");
                m_nPart++;
                break;
            case 3:
                m_nGameTime += past;
                if (m_nGameTime > 100) {
                    //結果モードへ
                    gameThread.goResultGame();
                }
                break;
        }
    }

    //タッチアップ
    @Override
    public void OnFingerUp(Point location) {
        // Ends zoom aiming. In aim mode, suppose the finger moved within the last 100 ms but the
        // target is within 5 units of where it was CURSOR_RECORD - 1 updates ago. Then the target
        // snaps back to that older point and the dart is aimed again, so a short, small drag is
        // undone.
        m_bCameraZoomAim = false;
        //カメラ固着を判定→クリックが短時かつ短移動の場合、クリック地点にそのままカメラを持って行く
        if (m_nCameraMode == 3) {
            //クリックでカメラ固着時のログ処理
            if (GameUtil.GetLength2D(m_v2CameraLog[CURSOR_RECORD - 1].x, m_v2CameraLog[CURSOR_RECORD - 1].y,
                    m_v3CameraTarget.fX, m_v3CameraTarget.fY) < 5 && m_nLogTime < 100) {
                m_v3CameraTarget.fX = m_v2CameraLog[CURSOR_RECORD - 1].x;
                m_v3CameraTarget.fY = m_v2CameraLog[CURSOR_RECORD - 1].y;
                m_v3Target.fX = m_v3CameraTarget.fX;
                m_v3Target.fY = m_v3CameraTarget.fY + 8.0f;
                SetDartCamera();
            }
        }
        super.OnFingerUp(location);
    }

    //タッチダウン
    @Override
    public void OnFingerDown(Point location) {
        // A finger down starts zoom aiming only on a human turn with a dart ready. OnFingerMove
        // aims only while this flag is set.
        if ((GetCurrentPlayer().m_bIsCpu == false) &&
                (m_bThrowOk == true)) {
            //ポイントをジャイロ感度に
            m_bCameraZoomAim = true;
        }
        super.OnFingerDown(location);
    }

    //タッチムーブ
    @Override
    public void OnFingerMove(Point oldLocation, Point newLocation) {
        super.OnFingerMove(oldLocation, newLocation);
        // Finger movement is halved here and scaled again per mode. Nothing moves unless zoom
        // aiming began on finger down.
        float diffX = (newLocation.x - oldLocation.x) * 0.5f;
        float diffY = (newLocation.y - oldLocation.y) * 0.5f;
        if ((GetCurrentPlayer().m_bIsCpu == false) &&
                (m_bThrowOk == true)) {
            if (m_bCameraZoomAim) {
                switch (m_nCameraMode) {
                    // Mode 0 orbits: a quarter of the finger movement changes the yaw and the
                    // camera length.
                    case 0:
                        m_cameraYaw -= diffX * 0.5f;
                        m_cameraLength += diffY * 0.5f;
                        DLog.log(DLog.Level.D, "OnFingerMove() CameraMode.Free : " + m_cameraYaw + "/" + m_cameraLength);
                        break;
                    // Mode 1 moves the 2D cursor by a quarter of the finger movement, with Y
                    // inverted.
                    case 1:
                        m_vec2CursorPos.x += diffX * 0.5f;
                        m_vec2CursorPos.y += (-diffY) * 0.5f;
                        m_pTargetMark.SetPos(m_vec2CursorPos);
                        if (null != m_pCurrentDart) {
                            m_pCurrentDart.Aim(0.0f, 0.0f);
                        }
                        DLog.log(DLog.Level.D, "OnFingerMove() CameraMode.Aim : " + m_vec2CursorPos.x + "/" + m_vec2CursorPos.y);
                        break;
                    // Mode 2 orbits at radius 47, with yaw kept within 45 to 135 and pitch within
                    // -30 to 30. Each moves by 0.1 of the finger movement.
                    case 2:
                        m_cameraYaw -= diffX * 0.2f;
                        m_cameraPitch -= diffY * 0.2f;

                        //camera direction is limitted in Specific range.
                        float yaw = 45;
                        float pitch = 30;
                        if (m_cameraYaw < yaw) {
                            m_cameraYaw = yaw;
                        }
                        if (m_cameraYaw > 180 - yaw) {
                            m_cameraYaw = 180 - yaw;
                        }
                        if (m_cameraPitch < -pitch) {
                            m_cameraPitch = -pitch;
                        }
                        if (m_cameraPitch > pitch) {
                            m_cameraPitch = pitch;
                        }

                        m_v3CameraPos.fX = (float) Math.cos(GameUtil.radian(m_cameraYaw)) * 47.0f;
                        m_v3CameraPos.fY = (float) Math.sin(GameUtil.radian(m_cameraPitch)) * 47.0f;
                        m_v3CameraPos.fZ = (float) Math.sin(GameUtil.radian(m_cameraYaw)) * 47.0f;
                        DLog.log(DLog.Level.D, "OnFingerMove() CameraMode.Zoom : " + m_cameraYaw + "/" + m_cameraLength);
                        break;
                    // Mode 3 pans the camera target by 0.1 of the finger movement with X inverted,
                    // clamps it to X -30..30 and Y -34..26, puts the aim point 8 above it, and
                    // aims the dart again. Example: a 20-pixel drag to the right moves X by -2.
                    case 3:
                        if (m_bThrowOk == true) {
                            // Resets the drag clock that OnFingerUp reads.
                            m_nLogTime = 0;
                            m_v3CameraTarget.fX += (-diffX) * 0.2f;
                            m_v3CameraTarget.fY += (diffY) * 0.2f;
                            m_v3Target.fX += (-diffX) * 0.2f;
                            m_v3Target.fY += (diffY) * 0.2f;
                            if (m_v3CameraTarget.fX > 30.0f) m_v3CameraTarget.fX = 30.0f;
                            if (m_v3CameraTarget.fX < -30.0f) m_v3CameraTarget.fX = -30.0f;
                            if (m_v3CameraTarget.fY > 26.0f) m_v3CameraTarget.fY = 26.0f;
                            if (m_v3CameraTarget.fY < -34.0f)
                                m_v3CameraTarget.fY = -34.0f;
                            m_v3Target.fX = m_v3CameraTarget.fX;
                            m_v3Target.fY = m_v3CameraTarget.fY + 8.0f;
                            //ダーツ演算
                            SetDartCamera();
                        }
                        DLog.log(DLog.Level.D, "OnFingerMove() CameraMode.Aim2 : " + m_v3CameraTarget.fX + "/" + m_v3CameraTarget.fY);
                        break;
                }
            }
        }
    }

    //ダーツ投擲
    public void ShotDart(float power, float yaw, float pitch, float roll) {
        // Fires the current dart only while it is still in state 0, so repeated calls for the same
        // dart do nothing. It expects to run in throw part 5, since it advances m_nPart to scoring
        // part 6. Camera modes other than 1 and 3 return without throwing.
        if (m_pCurrentDart != null &&
                m_pCurrentDart.GetDartState() == 0) {
            switch (m_nCameraMode) {
                // Mode 1 turns the cursor's offset from cursor_center into angles at 0.0805 per
                // pixel, then adds the given yaw, pitch and roll. For example, 100 pixels to the
                // right adds about -8.05 to yaw.
                case 1:
                    {
                        // スローのときは射出角度調整
                        final float fff = 0.08050848f;
                        m_pCurrentDart.Shot(
                                power,
                                -((m_pTargetMark.GetPos().x - cursor_center.x) * fff) + yaw,
                                (((m_pTargetMark.GetPos().y - cursor_center.y) * fff) + pitch),
                                (0.0f + roll),
                                m_vectorDart
                        );
                    }
                    break;
                // Mode 3 derives angles from the aim point and the default camera Z. Horizontal is
                // -(90 - acos(x / sqrt(x^2 + z^2))) in degrees plus yaw; vertical is 90 - acos(y /
                // ...) plus pitch. Example: X 0 gives 0 + yaw, and X equal to Z gives -45 + yaw.
                // The camera target is saved first so the next dart can start from it.
                case 3:
                    {
                        Vec3 camera = new Vec3(GameUtil.CAMERA_DEFAULT_POS);
                        m_v3LastCameraTarget.set(m_v3CameraTarget);
                        m_pPowerGauge.SetAng(45.0f * yaw);
                        m_pPowerGauge.SetPower(pitch);
                        m_pCurrentDart.Shot(
                                power,
                                -(90 - GameUtil.degree((float) Math.acos(m_v3Target.fX / Math.sqrt(m_v3Target.fX * m_v3Target.fX + camera.fZ * camera.fZ)))) + yaw,
                                (90 - GameUtil.degree((float) Math.acos(m_v3Target.fY / Math.sqrt(m_v3Target.fY * m_v3Target.fY + camera.fZ * camera.fZ))) + pitch),
                                (yaw),
                                m_vectorDart
                        );
                    }
                    break;
                default:
                    return;
            }
            // After the throw, input is closed, the throw counted, the mark hidden and the dart
            // shown. The camera switches to chase mode and play moves to part 6.
            m_bThrowOk = false;
            m_nThrowCount++;
            m_pTargetMark.SetVisible(false);
            m_pCurrentDart.SetVisible(true);
            SetCameraMode(6);
            g_soundManager.se(105);
            m_nPart++;
        }
    }

    public void OnEvent(int eventId) {
        OnEvent(eventId, true);
    }

    public void OnEvent(int eventId, boolean isTrue) {
        OnEvent(eventId, isTrue, 0);
    }

    /**
     * Dispatches HUD and debug events. 0 closes the pause menu, 2 switches a human's view between
     * orbit camera 2 and aim camera 3, 3 moves the power gauge, and 5 restarts. 8 opens the pause
     * menu, 9 shoots straight at power 20, 10 jumps to the result, 11 toggles NPC auto mode and 12
     * makes getAccel shoot on every call.
     */
    public void OnEvent(int eventId, boolean isTrue, int value) {
        switch (eventId) {
            case 0:
                if (tabController.isPause())
                    tabController.hidePauseMenu();
                break;
            case 1:
                if (isTrue) {
                    int nType = g_gameData.playModeType;
                }
                break;
            case 2:
                if (GetCurrentPlayer().m_bIsCpu == false) {
                    if (isTrue) {
                        SetCameraMode(2);
                    } else {
                        SetCameraMode(3);
                    }
                }
                break;
            case 3:
                if (isTrue) {
                    m_pPowerGauge.MoveUp(168);
                } else {
                    m_pPowerGauge.MoveDown();
                }
                break;
            case 5:
                ContinuePlay();
                break;
            case 8:
                tabController.showPauseMenu();
                break;
            case 9:
                // Event 9 follows the same send-or-fire split as a sensor throw, with zero yaw and
                // pitch.
                if ((g_gameData.playModeType == 3)) {
                    ArrayList<String> arrString = new ArrayList<String>();
                    arrString.add(new String(String.valueOf(m_v3Target.fX)));
                    arrString.add(new String(String.valueOf(m_v3Target.fY)));
                    arrString.add(new String(String.valueOf(20.0f)));
                    arrString.add(new String(String.valueOf(0.0f)));
                    arrString.add(new String(String.valueOf(0.0f)));
                    sessionBT.sendMessage("Command_ShotDart", arrString);
                } else {
                    ShotDart( 20.0f, 0.0f, 0.0f, 0.0f);
                }
                break;
            case 10:
                // Skipping to the result starts with that step's part 0 fade.
                m_nPart = 0;
                m_nStep = 5;
                break;
            case 11:
                if (m_bNPCMode == true) {
                    m_bNPCMode = false;
                } else {
                    m_bNPCMode = true;
                }
                break;
            case 12:
                debugShotLooping = true;
                break;
        }
    }

    //カメラ設定
    public void SetCameraMode(int mode) {
        // The single-argument form resets the aim to the default target when it enters mode 3.
        SetCameraMode(mode, true);
    }

    /**
     * Returns early if the mode is unchanged, so isReset only matters on an actual switch. Mode 1
     * is the default view, 2 and 7 orbit at radius 47 from yaw 62.6, 3 is the aim view with field
     * of view 18, and 4 is the default view pulled back 10 in Z. Modes 5 and 6 chase the current
     * dart plus (0, 5, 35), so m_pCurrentDart must be set. Any other value changes only the stored
     * mode.
     */
    public void SetCameraMode(int mode, boolean isReset) {

        //カメラ情報が違う場合のみ設定
        if (m_nCameraMode == mode)
            return;

        m_nCameraMode = mode;
        switch (m_nCameraMode) {
            case 1:
                m_v3CameraPos.set(GameUtil.CAMERA_DEFAULT_POS);
                m_v3CameraTarget.set(GameUtil.CAMERA_DEFAULT_TARGET);
                break;
            case 2:
                m_fCameraFov = 64.8f;
                m_cameraYaw = 62.6f;
                m_cameraPitch = 0.0f;
                m_v3CameraPos.fX = (float) Math.cos(GameUtil.radian(m_cameraYaw)) * 47.0f;
                m_v3CameraPos.fY = (float) Math.sin(GameUtil.radian(m_cameraPitch)) * 47.0f;
                m_v3CameraPos.fZ = (float) Math.sin(GameUtil.radian(m_cameraYaw)) * 47.0f;
                m_v3CameraTarget.set(0, 0, 0);
                break;
            case 3:
                m_fCameraFov = 18;
                m_v3CameraPos.set(GameUtil.CAMERA_DEFAULT_POS);
                // In aim mode, a reset goes to the default target; otherwise the target saved by
                // the last ShotDart is restored. Either way the aim point goes 8 above it and the
                // dart is aimed again.
                if(isReset) {
                    m_v3CameraTarget.set(GameUtil.CAMERA_DEFAULT_TARGET);
                    m_v3Target.set(m_v3CameraTarget.fX, m_v3CameraTarget.fY + 8.0f, m_v3CameraTarget.fZ);
                } else {
                    m_v3CameraTarget.set(m_v3LastCameraTarget);
                    m_v3Target.set(m_v3CameraTarget.fX, m_v3CameraTarget.fY + 8.0f, m_v3CameraTarget.fZ);
                }
                m_vec2CursorPos.set(cursor_center.x, cursor_center.y);
                m_pTargetMark.SetPos(m_vec2CursorPos);
                SetDartCamera();
                break;
            case 4:
                m_fCameraFov = 18;
                m_v3CameraPos.set(GameUtil.CAMERA_DEFAULT_POS);
                m_v3CameraPos.fZ += 10;
                m_v3CameraTarget.set(GameUtil.CAMERA_DEFAULT_TARGET);
                break;
            case 5:
                m_fCameraFov = 32;
                m_v3CameraNext.set(m_pCurrentDart.GetPos());
                m_v3CameraNext.add(0, 5, 35);
                break;
            case 6:
                m_fCameraFov = 32;
                m_v3CameraNext.set(m_pCurrentDart.GetPos());
                m_v3CameraNext.add(0, 5, 35);
                m_fChaseSpeed = 1.0f;
                break;
            case 7:
                m_fCameraFov = 64.8f;
                m_cameraYaw = 62.6f;
                m_cameraPitch = 0.0f;
                m_v3CameraPos.fX = (float) Math.cos(GameUtil.radian(m_cameraYaw)) * 47.0f;
                m_v3CameraPos.fY = (float) Math.sin(GameUtil.radian(m_cameraPitch)) * 47.0f;
                m_v3CameraPos.fZ = (float) Math.sin(GameUtil.radian(m_cameraYaw)) * 47.0f;
                m_v3CameraTarget.set(0, 0, 0);
                break;
        }
        // While a dart is being aimed (step 2, part 5), the target mark is shown in modes 1 and 3
        // and hidden in all other modes. The exception is the other player's turn in Bluetooth
        // play, when it stays hidden.
        if (m_nStep == 2 &&
                m_nPart == 5) {
            if ((m_nCameraMode == 1) ||
                    (m_nCameraMode == 3)) {
                if ((g_gameData.playModeType == 3) &&
                        (GetCurrentPlayer().m_nSNo != g_gameData.SNo)) {
                    //相手の場合はすべて隠す
                    m_pTargetMark.SetVisible(false);
                } else {
                    if ((g_gameData.playModeType == 1) &&
                            (m_nPlayerTurn != 0)) {
                        //現在操作権はＣＰＵ
                        m_pTargetMark.SetVisible(true);
                    } else {
                        //自分操作
                        m_pTargetMark.SetVisible(true);
                    }
                }
            } else {
                m_pTargetMark.SetVisible(false);
            }
        }
    }

    //ダーツをすべて除去（再構築）
    public void ClearDarts() {
        m_vectorDart.size();
        // Removes each dart of the turn from the 3D layer and frees it, then empties the list and
        // drops the current dart, so the next ReloadDart starts again at index 0.
        for (Dart dart : m_vectorDart) {
            if (dart != null) {
                m_layer3DGame.RemoveImage(dart);
                dart.CleanUp();
            }
        }
        m_vectorDart.clear();
        m_pCurrentDart = null;
    }

    //投擲されたダーツより達成したアワードを求める
    public int AwardCheck() {
        // Finds the single award for the turn's three slots, highest priority first. Award 9 is
        // checked before any tally: rule 2, sub-rule 4, finishing at 0 in round 3. Slots for darts
        // not thrown hold 0 and count for nothing.
        if ((g_gameData.gameRule == 2) && (g_gameData.gameSubRule == 4) &&
                (m_nRoundNo == 3) && (GetCurrentPlayer().m_nTotalScore == 0)) {
            return 9;
        }
        ThrowScoreData st3InABed = new ThrowScoreData();
        int nDBull = 0, nBull = 0, nTotal = 0, n3InABed = 0, nTon80 = 0, i;
        for (i = 0; i < 3; i++) {
            nTotal += (m_sThrowScore[i].nScore * m_sThrowScore[i].nTimes);
            if (m_sThrowScore[i].nScore == 25) {
                nBull++;
                if (m_sThrowScore[i].nTimes == 2) {
                    nDBull++;
                }
            }
            if (m_sThrowScore[i].nScore == 20) {
                if (m_sThrowScore[i].nTimes == 3)
                    nTon80++;
            }
            // n3InABed starts only if the first dart is a double or triple, and under the cricket
            // rules only if it is 15 or above. It then grows for each later dart with the same
            // number and multiplier.
            if (i == 0) {
                if ((m_sThrowScore[i].nTimes == 2) ||
                        (m_sThrowScore[i].nTimes == 3)) {
                    boolean bRuleCheck = true;
                    if ((g_gameData.gameRule == 3) ||
                            (g_gameData.gameRule == 4)) {
                        if (m_sThrowScore[i].nScore < 15) {
                            bRuleCheck = false;
                        }
                    }
                    if (bRuleCheck) {
                        st3InABed.nScore = m_sThrowScore[i].nScore;
                        st3InABed.nTimes = m_sThrowScore[i].nTimes;
                        n3InABed++;
                    }
                }
            } else {
                if (n3InABed > 0) {
                    if ((st3InABed.nScore == m_sThrowScore[i].nScore) &&
                            (st3InABed.nTimes == m_sThrowScore[i].nTimes)) {
                        n3InABed++;
                    }
                }
            }
        }
        boolean bCountRule = (g_gameData.gameRule == 1) || (g_gameData.gameRule == 2);
        boolean bCricketRule = (g_gameData.gameRule == 3) || (g_gameData.gameRule == 4);
        // Priority order: 8 is three double bulls, 7 three triple 20s, 6 nine cricket marks and 5
        // three matching darts. Then 4 is a total of 150 or more, 3 three bulls, 2 five or more
        // cricket marks and 1 a total of 100 to 149. Example: T20, T20, T19 totals 177 with only
        // two matching darts, so the result is 4.
        if (nDBull == 3) {
            return 8;
        }
        if (bCountRule && nTon80 == 3) return 7;
        if (bCricketRule && m_nCricketCount == 9) return 6;
        if (n3InABed == 3) return 5;
        if (bCountRule && nTotal >= 150) return 4;
        if (nBull == 3) return 3;
        if (bCricketRule && m_nCricketCount >= 5) return 2;
        if (bCountRule && nTotal >= 100 && nTotal <= 149) return 1;
        return 0;
    }

    //続き（リトライ）処理
    public void ContinuePlay() {
        // Retry after a game. Shows the layers, orders an instant 0.75 overlay and rebuilds the
        // board and HUD without the first-game setup. Then restarts the music and runs the opening
        // again. SetBlackMode(5) only stores the mode, so update applies it to the sprite that
        // GameInitialize creates.
        m_layer2DGame.SetVisible(true);
        m_layer3DGame.SetVisible(true);
        SetBlackMode(5);
        GameInitialize(false);
        g_soundManager.playBgm(101, true);
        GameStepStart();
    }

    //黒背景モード設定
    public void SetBlackMode(int nMode) {
        // Only the fade-to-black modes make the overlay visible here. Modes 5 and 6 show it in
        // update, and modes 3 and 4 hide it there.
        m_nBlackMode = nMode;
        if ((m_nBlackMode == 1) ||
                (m_nBlackMode == 2) ||
                (m_nBlackMode == 6)) {
            m_pBlack.SetVisible(true);
        }
    }


    // センサーOFFによる待ち時間を経過した場合
    private void waitSensorBack(int past){
        // Each full second updates the waiting message. Every fifth second the accelerometer is
        // registered again and the count restarts, until a sample arrives through SetAccel and
        // ends the wait. Leftover time carries over, so 1016 ms leaves 16.
        counterSensorWait += past;
        if(counterSensorWait > 1000){
            tabController.setToggleMessage();
            ++stepSensorWait;
            counterSensorWait -= 1000;
            if(stepSensorWait >= 5){
                gameThread.registAccerometer();
                stepSensorWait = 0;
            }
        }
    }

    // 待ち時間モードを開始
    public void beginWaitSensorBack(){
        // Shows the waiting message and starts the timer only once, even when called repeatedly,
        // but switches the accelerometer off on every call.
        if(!isWaitSensorBack){
            // 演出への変更
            tabController.showMessageWait();
            // 経過時間を0に
            counterSensorWait = 0;
            // フラグON
            isWaitSensorBack = true;
        }
        // 強制センサーOFF
        gameThread.unregistAccerometer();
    }

    // 待ち時間モードを終了（入力モード）
    private void endWaitSensorBack(){
        // Hides the message and stops the wait; outside wait mode it does nothing.
        if(isWaitSensorBack){
            tabController.hideMessageWait();
            // 経過時間を0に
            counterSensorWait = 0;
            // フラグOFF
            isWaitSensorBack = false;
        }
    }

    //////////////////////////////////////////
    // BlueTooth関連
    //////////////////////////////////////////

    // メッセージの受信
    @Override
    public boolean messageReceived(long sno, String command, ArrayList<String> arr) {
        // Queues received shots. Arguments are read as floats in the order target X, target Y,
        // power, yaw, pitch, the same order every sender in this class uses. A missing argument or
        // text that cannot be parsed throws. Every message is reported as handled.
        Log.d("DARTS", "BT:messageReceived");
        if (command.equals("Command_ShotDart")) {
            //パラメータの登録
            SShotParam param = new SShotParam();
            param.v2Target.x = Float.parseFloat(arr.get(0));
            param.v2Target.y = Float.parseFloat(arr.get(1));
            param.fPower = Float.parseFloat(arr.get(2));
            param.fYaw = Float.parseFloat(arr.get(3));
            param.fPitch = Float.parseFloat(arr.get(4));
            m_vecShotStack.add(param);
        }
        return true;
    }

    @Override
    public void onFoundDevice(BluetoothDevice device) {
        // Device discovery callbacks only log here.
        Log.e("DARTS", "logic error. don't call GameScene:onFoundDevice().");
    }

    @Override
    public void onGetPlayerInfo(String address, String NickName, long SNO) {
        Log.e("DARTS", "logic error. don't call onGetPlayerInfo().");
    }

    @Override
    public void playerConnected(String inPlayerName, ArrayList<String> playerNames) {
        Log.e("DARTS", "logic error. don't call playerConnected().");
    }

    /**
     * Only logs; player loss and server loss are handled by the callbacks below.
     */
    public void onDisconnectSession() {
        Log.w("DARTS", "onDisconnectSession:");
    }

    /**
     * エラーダイアログ表示
     */
    public void ErrorDialog(int mesId) {
        // The game thread shows error dialogs, chosen by message id.
        gameThread.errorDialog(mesId);
    }

    @Override
    public boolean playerDisconnected(String playerName, ArrayList<String> players) {
        // A lost player or a lost server stops the session and shows dialog 4; a session error
        // shows dialog 5.
        sessionBT.stop();
        ErrorDialog(4);
        return true;
    }

    @Override
    public boolean serverLost() {
        sessionBT.stop();
        ErrorDialog(4);
        return true;
    }

    @Override
    public void onErrorEvent(SDartsConst.BtErrorEvent errName) {
        sessionBT.stop();
        ErrorDialog(5);
        Log.e("DARTS", "Error. sessionFailed:" + errName);
    }

    public void OnLoadEvent(String path, Object pData) {
    }

    public void gspReceived(HashMap<String, Integer> data) {
        data.get("result").intValue();
    }

    public void gspError() {
    }

    @Override
    public void CleanUp() {
        // Frees the darts, the finishing plan and any pending shots. It also clears the global
        // pause flag so the next scene does not start paused, then runs the base cleanup.
        ClearDarts();
        m_vectorDart.clear();
        if (null != m_vectorHint)
            m_vectorHint.clear();

        m_vecShotStack.clear();
        GameGlobal.isPause = false;
        super.CleanUp();
    }

}
