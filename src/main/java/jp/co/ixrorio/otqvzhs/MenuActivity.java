/*
 * Runs the main menu screen. It is a ViewFlipper of menu pages addressed by index 0 to 10, plus a
 * ViewSwitcher that slides a match-make page over them. The player picks play mode, player count,
 * NPC, rule and sub-rule before the game or practice activity is launched. Each button click goes
 * through onClickEvent, which writes the choice into the DartsGameData singleton and calls
 * flipView to slide pages. The shared animation listener releases the inherited clickLocked flag
 * once a page has slid in. In Bluetooth mode the host broadcasts each choice as a command name
 * through SessionHelper, and clients look it up in the receiver map and replay the same button
 * press on the UI thread. Icons, turn order and player records are exchanged in a fixed sequence
 * before the match-make page opens.
 */
package jp.co.ixrorio.otqvzhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.DartsPlayerData;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.datas.MasterDataDarts;
import jp.co.ixrorio.darts.datas.MasterDataEvent;
import jp.co.ixrorio.darts.datas.MasterDataNPC;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.MessageDialog;
import jp.co.ixrorio.hsp.PleaseWait;
import jp.co.ixrorio.hsp.api.Log;

public class MenuActivity extends DartsActivity {

	/*****************************************************************************
	 *
	 * プロパティ/メンバ変数
	 *
	 *****************************************************************************/

	private Animation inFromRight;
	/**
	 * Only the two incoming animations carry animationListener, so the click lock is set and
	 * released only by slides that use inFromLeft or inFromRight. The outgoing pair has no
	 * listener. The same objects are shared by menuFlipper, menuSwitcher and selectNPCFlipper.
	 */
	private Animation inFromLeft;
	private Animation outToLeft;
	private Animation outToRight;
	/**
	 * Display density, used to turn dp sizes into pixels for the event banner, the NPC grid column
	 * width and the event page banner.
	 */
	private float scale;
	private ViewFlipper menuFlipper;
	private ViewFlipper selectNPCFlipper;
	/**
	 * Index of the NPC page shown in selectNPCFlipper. Page 0 is the regular page, and page 1 is
	 * the event page when setUpUI built one.
	 */
	private int currentPage;
	private GridView npcGrid;
	/**
	 * Highest NPC page index a fling may move to. setUpUI sets it to 1 when an open event gives a
	 * second page, otherwise 0.
	 */
	private int pageCount;
	private LinearLayout pageController;
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener onGestureListener;
	/**
	 * Smallest horizontal finger travel, in pixels, that onFling accepts as a page change; set in
	 * onCreate to a fifth of the display width.
	 */
	private int minFlingMove;
	private TurnChangeView turnChangeView;

	/**
	 * Process-wide Bluetooth session obtained from SessionHelper.getInstance; this activity
	 * registers sessionListener on it so connection events and messages arrive here.
	 */
	private SessionHelper sessionHelper;
	private DeviceListAdapter peeringDeviceAdapter;
	private View hostOperating;

	/**
	 * Button pressed programmatically on a client to mirror a host command. It stays in the
	 * pressed state until the next incoming slide animation ends, when the listener releases it
	 * and resets this field to null.
	 */
	private Button clickedByHost = null;
	/**
	 * True when this device created the room, false when it joined one; set by the room create and
	 * room in buttons and read when Bluetooth enabling returns.
	 */
	private boolean isHostOfBluetooth;
	/**
	 * Seconds left in the discoverable countdown shown on page 8. Zero means no countdown is
	 * running, which onAcceptPeering uses to decide whether to restore the countdown layout.
	 */
	private int btLeftTime = 0;
	/**
	 * Dart thumbnails decoded for the match-make page. They are kept here so recycleThumbnails can
	 * free them before the page is rebound and in onDestroy.
	 */
	private ArrayList<Bitmap> thumbnails = new ArrayList<Bitmap>();
	/**
	 * Maps each Bluetooth command name to its handler. It is filled once by createMessageReceiver,
	 * and sessionListener looks commands up here.
	 */
	private HashMap<String, MessageReceiver> receiver = new HashMap<String, MessageReceiver>();
	/**
	 * Number of PlayerInfo messages received from other players since this device sent its own.
	 * sendBluetoothPlayerInfo resets it to 0.
	 */
	private int btPlayerCount = 0;
	/**
	 * Whether this device counts as inside a room. The host sets it when starting the server; a
	 * client sets it on its first member-list update. It decides whether backing out of page 8
	 * asks to leave the room.
	 */
	private boolean isEnteredRoom = false;
	/**
	 * One-shot flag set just before the session is stopped on purpose. The next onErrorEvent or
	 * serverLost callback sees it, clears it and does nothing else, so no error dialog appears for
	 * a deliberate disconnect.
	 */
	private boolean ignoreDisconnected = false;
	/**
	 * Becomes true once the host commits the member list. After that, playerDisconnected stops the
	 * session and shows an error instead of just refreshing the member list.
	 */
	private boolean isCommitMember = false;

	private PleaseWait pleaseWait = new PleaseWait();
	/**
	 * While false, messageReceived, playerDisconnected and serverLost return false without
	 * handling anything. It is cleared when the START button launches the game, so this menu stops
	 * reacting to session traffic meant for the game screen.
	 */
	private boolean handlingBtIHave;

	private ViewSwitcher menuSwitcher;
	/**
	 * Full display height in pixels. dispatchTouchEvent measures the fling band upward from it.
	 */
	private int displayHeight;

	/**
	 * Menu page that was showing when back was pressed. The animation listener clears pressed
	 * button states inside it once the slide ends, then resets it to null.
	 */
	private ViewGroup previousView = null;
	/**
	 * Current menuFlipper page, captured on every unlocked touch. The fling handler clears pressed
	 * states inside it.
	 */
	private ViewGroup currentView = null;






	/*****************************************************************************
	 *
	 * Override
	 *
	 *****************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Bluetooth listener must be registered and the receiver map built before any session
		// message can arrive. The peering list and animations are wired before the first
		// updateMenuHeader call reads the current page.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		showHgHeader();

		// Instantiate Session.
		sessionHelper = SessionHelper.getInstance();
		// Registers this activity as the session listener, disables the session's local echo, and
		// turns message handling on for this screen.
		sessionHelper.setListener(sessionListener);
		sessionHelper.m_localEcho = false;
		handlingBtIHave = true;
		hostOperating = findViewById(R.id.image_host_operation);
		
		// 受け取るMessageを定義する
		createMessageReceiver();

        // メニュー背景のキャッシュ
        ImageView menuBackground = (ImageView) findViewById(R.id.image_menu_bg);
        menuBackground.setDrawingCacheEnabled(true);

		// 画面遷移のアニメーションを定義する。
		menuSwitcher = (ViewSwitcher) findViewById(R.id.menu_switcher);
		menuFlipper = (ViewFlipper) findViewById(R.id.menu_flipper);
		// Each animation is loaded once and reused by several flippers. The listener attached to
		// the two incoming ones therefore fires for every page slide that uses them, which is how
		// clickLocked is released.
		inFromLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_left);
		inFromLeft.setAnimationListener(animationListener);
		inFromRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right);
		inFromRight.setAnimationListener(animationListener);
		outToLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_left);
		outToRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_right);

		// 画面密度
		scale = this.getBaseContext().getResources().getDisplayMetrics().density;

		selectNPCFlipper = (ViewFlipper) findViewById(R.id.select_npc_flipper);
		// Of all gesture callbacks only onFling acts; the others return false or do nothing, so
		// taps and scrolls still reach the grid through the normal dispatch.
		onGestureListener = new GestureDetector.OnGestureListener() {

			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			public void onShowPress(MotionEvent e) {}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { return false; }

			public void onLongPress(MotionEvent e) {}

			// Flips NPC pages on a horizontal swipe. Example: on a 480 px wide screen minFlingMove
			// is 96, so a swipe from x=300 to x=180 (dx -120) with velocityX -900 and velocityY
			// 200 moves to the next page if currentPage is below pageCount.
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				boolean ret = false;

				if (e1 != null && e2 != null) {
				    // onFling処理
					Log.d("OnGestureListener.onFling", "onFling!");
					
					int dx = (int) (e2.getX() - e1.getX());
					Log.d("OnGestureListener.onFling", "dx : " + dx);

					// The swipe must travel at least minFlingMove pixels sideways, and its
					// horizontal speed must be at least its vertical speed, so mostly vertical
					// flings are ignored.
					if (Math.abs(dx) >= minFlingMove && !(Math.abs(velocityX) < Math.abs(velocityY))) {
						Log.d("OnGestureListener.onFling", "velocityX -> " + velocityX);
						Log.d("OnGestureListener.onFling", "e1.X -> " + e1.getX() + ", e2.x -> " + e2.getX());
						Log.d("OnGestureListener.onFling", "beforePage -> " + currentPage);
						
						boolean isAnim = false;
						
						// A positive velocityX means the finger moved right, which shows the
						// previous page. A negative or zero velocityX moves to the next page.
						// Either move happens only while the page index stays within 0 to
						// pageCount.
						if (velocityX > 0) {
							if (currentPage > 0) {
								isAnim = true; 
								selectNPCFlipper.setInAnimation(inFromLeft);
								selectNPCFlipper.setOutAnimation(outToRight);
								selectNPCFlipper.showPrevious();
								setPage(--currentPage);
							}
						} else {
							if (currentPage < pageCount) {
								isAnim = true;
								selectNPCFlipper.setInAnimation(inFromRight);
								selectNPCFlipper.setOutAnimation(outToLeft);
								selectNPCFlipper.showNext();
								setPage(++currentPage);
							}
						}
						
						// After a real page change, every NPC on the newly shown grid is
						// unselected, pressed states are cleared and the decide button is
						// disabled. This keeps a choice made on one page from carrying over to the
						// other.
						if (isAnim) {
							// Each NPC page built by setUpUI is a LinearLayout holding a
							// LinearLayout whose second child is the GridView; the first child is
							// the banner ImageView.
							LinearLayout llView = (LinearLayout) selectNPCFlipper.getCurrentView();
							LinearLayout llView2 = (LinearLayout) llView.getChildAt(0);
							
							GridView gridView = (GridView) llView2.getChildAt(1);
							((SelectNpcAdapter) gridView.getAdapter()).notifyDataSetChanged();
							SelectNpcAdapter ada =  (SelectNpcAdapter) gridView.getAdapter();
							for (int cnt = 0; cnt < ada.getCount(); cnt++) {
								((NpcBindData)ada.getItem(cnt)).isSelected = false;
							}
							buttonPressedClear();
							clearPressing(currentView);
							menuFlipper.getCurrentView().findViewById(R.id.btn_decide_npc).setEnabled(false);
													
						}
						
						buttonPressedClear();
						
						Log.d("OnGestureListener.onFling", "afterPage -> " + currentPage);
						ret = true;
					}

				} else {
					Log.d("OnGestureListener.onFling", "MotionEvent Null.");
				}

				return ret;
			}

			public boolean onDown(MotionEvent e) { return false; }
		};
		gestureDetector = new GestureDetector(getApplicationContext(), onGestureListener);
		// As in suvMyDartsActivity: a page fling needs a fifth of the display width, and
		// dispatchTouchEvent measures its lower band from the display height.
		android.view.Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		displayHeight = display.getHeight();
		// Example: a 480 x 800 display gives displayHeight 800 and minFlingMove 96.
		minFlingMove = display.getWidth() / 5;

		pageController = (LinearLayout) findViewById(R.id.select_npc_page_control);

		// サイコロ
		turnChangeView = (TurnChangeView) findViewById(R.id.turnChangeView);

		// Setup Bluetooth peering list
		peeringDeviceAdapter = new DeviceListAdapter(getApplicationContext(), R.layout.device_list_row);
		// Menu page 9 holds the bonded-device list. Its adapter and click listener are set up
		// here, and its rows are filled each time flipView shows page 9.
		ListView peeringDeviceList = (ListView) menuFlipper.getChildAt(9).findViewById(R.id.peering_device_list);

		// Set an EventListener for the devices list
		peeringDeviceList.setOnItemClickListener(itemClickListener);
		peeringDeviceList.setAdapter(peeringDeviceAdapter);

		// タイトル付け
		updateMenuHeader(0, R.string.select_play_mode);

		// オンラインユーザーはリザルトデータを取ってくる。
		if (HSPImpl.getInstance().isOnline()) {

			// For an online user, checkAndLoadServerData returning true shows a notice dialog
			// after a 500 ms delay and forces myDartNo to 1, since 0 means no dart is chosen.
			// Otherwise local records are synchronised with the server.
			if (GameRecord.getInstance().checkAndLoadServerData(getApplicationContext())) {
				handler.postDelayed(new Runnable() {
					public void run() {
						new MessageDialog(MenuActivity.this, R.string.dialog_title_notice, R.string.dialog_message_load_record, R.string.dialog_button_ok, -1, false);
					}

				}, 500);

				// 強制 0は未選択状態やから１初期化する。
				DartsGameData.getInstance().myDartNo = 1;

			} else {
				GameRecord.getInstance().syncServer(getApplicationContext());
			}
		}
	} // end onCreate



	protected void onResume() {
		super.onResume();
		// Restarts the menu background music in looping mode each time the activity returns to the
		// foreground.
		DartsSound.getInstance().playBgm(100, true);
	}



	/**
	 * Each NPC page's adapter is cleared and detached before the thumbnails and dice view are
	 * released and the rest of the view tree is cleaned up. This relies on the page structure
	 * built in setUpUI.
	 */
	protected void onDestroy() {

		// メモリ解放
		for (int i = 0; i < selectNPCFlipper.getChildCount(); i++) {
			LinearLayout linearLayout1 = (LinearLayout) selectNPCFlipper.getChildAt(i);
			LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
			GridView gridView = (GridView) linearLayout2.getChildAt(1);
			SelectNpcAdapter adp = (SelectNpcAdapter) gridView.getAdapter();
			adp.clear();
			gridView.setAdapter(null);
		}

		// サムネイルのBitmapを解放する
		recycleThumbnails();

		// サイコロリリース
		turnChangeView.release();

		// リリース
		cleanupView(findViewById(R.id.activity_menu_root));

		super.onDestroy();
	}



	/**
	 * Back is consumed on every press. While clicks are locked or the host-operating overlay is
	 * showing, it does nothing.
	 */
	public boolean onKeyDown(final int keyCode, KeyEvent event) {

        boolean ret = true;

        if( keyCode == KeyEvent.KEYCODE_BACK ) {

        	Log.d(getClass().getSimpleName(), "++++++++++ onKeyDown");

        	// On the top page (menu_top), back saves local data and returns to the title screen.
        	// On any other page it goes through onBackEvent, just like the on-screen back button.
        	// clickLocked is set first so a repeated press is ignored until the lock is released.
        	if (!clickLocked && !isHostOperating()) {
        		clickLocked = true;
        		if (menuFlipper.getCurrentView().getId() == R.id.menu_top) {
                    DartsGameData.getInstance().saveLocalData(getApplicationContext());
                    launchActivity(TitleActivity.class, true);
                } else {
                	onBackEvent();
                }
        	}

        } else {
        	ret = super.onKeyDown(keyCode, event);
        }

        return ret;

	}



	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		Log.d(getClass().getSimpleName() + "[child]", "++++++++++ dispatchTouchEvent");

		boolean ret = false;

		// While the host-operating overlay is visible or clicks are locked, every touch is
		// reported as handled without being dispatched, which blocks all input on the menu.
		if (isHostOperating() || clickLocked) {
			Log.d(getClass().getSimpleName() + "[child]", "click locked!!!!!");
			ret = true;
		} else {

			// Fling handling applies only on the NPC selection page, and only to touches in a band
			// at the bottom of the screen.
			currentView = (ViewGroup) menuFlipper.getCurrentView();

			if (currentView == findViewById(R.id.menu_npc)) {
				Log.d(getClass().getSimpleName(), "dispatchTouchEvent");

				float eventY = event.getY();
				View tmp = selectNPCFlipper.getCurrentView();

				Log.d(getClass().getSimpleName(), "eventY:" + eventY + " displayHeight:" + displayHeight + " grid height:" + tmp.getHeight() + " page height:" + pageController.getHeight());

				// Example: displayHeight 800, a current NPC page 600 px tall and a page control 40
				// px tall give a threshold of 800 - (200 + 40) = 560. Touches at y >= 560 go to
				// the gesture detector first; a recognised fling ends dispatch there.
				if (eventY >= displayHeight - (tmp.getHeight() / 3 + pageController.getHeight())) {
					Log.d(getClass().getSimpleName(), "dispatchTouchEvent onGridView");

					if (gestureDetector.onTouchEvent(event)) {
						return true;
					}

				}

			}

			ret = super.dispatchTouchEvent(event);
		}

		return ret;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request 100: on RESULT_OK, continue the path waiting for Bluetooth, either starting the
		// server for a host or opening the device list for a joiner. On RESULT_CANCELED, show a
		// failure dialog instead.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {

				// マッチングならアクセプトピアリング、入室ならデバイス一覧へ
				if (isHostOfBluetooth) {
					onStartServer();
				} else {
					onMoveSelectHost();
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {
				new MessageDialog(this, R.string.dialog_title_notice, R.string.dialog_message_bt_failed, R.string.dialog_button_ok, -1, false);
			}
		} else if (requestCode == 102) {

			// suvDeviceListActivityからの戻りのみ
			sessionHelper.setListener(sessionListener);

			// Only a returned intent carrying a non-null device_address starts a client
			// connection; any other return just keeps the listener registered.
			if (data != null) {
				String address = data.getStringExtra("device_address");
				if (address != null) {
					Log.d(getClass().getSimpleName(), "+++++ Connect To:" + address);
					onStartClient(address);
				}
			}

		} else if (requestCode == 101) {
			// Result code 120 matches the 120-second countdown started in onStartDiscoverable; any
			// other result leaves the accept screen unchanged.
			if (resultCode == 120) {
				Log.d(getClass().getSimpleName(), "Request Discoverable Success.");
				onStartDiscoverable();
			}
		}

	}






	/*****************************************************************************
	 *
	 * 内部メソッド
	 *
	 *****************************************************************************/


	private void clearPressing(ViewGroup vgForPressedClear) {
		// Walks the view tree depth first and resets the pressed state of every Button found.
		// Non-button leaves are skipped, and a null root does nothing.
		if (vgForPressedClear != null) {

			for (int i = 0; i < vgForPressedClear.getChildCount(); i++) {
				View targetButton = vgForPressedClear.getChildAt(i);

				if (targetButton instanceof Button) {
					targetButton.setPressed(false);
				} else if (targetButton instanceof ViewGroup) {
					clearPressing((ViewGroup) targetButton);
				}

			}

		}

	}


	/**
	 * 表示しているビューをよしなに判断しながら次画面へ進ませる
	 */
	public synchronized void onClickEvent(View view) {

		Log.d(getClass().getSimpleName(), "++++++++++ onClickEvent");

        // The lock is taken before any branch runs. It is released by the animation listener when
        // the next slide ends, by flipView when no slide is needed, or directly by branches such
        // as accept peering.
        clickLocked = true;

		// クリックサウンドの再生
        playClickSound(view.getId());

        switch (view.getId()) {

			// マイダーツ
	        case R.id.btn_mydarts: launchActivity(suvMyDartsActivity.class, false); break;

	        // マイデータ
	        case R.id.btn_mydata: launchActivity(suvMyDataActivity.class, false); break;

	        // ランキング
	        case R.id.btn_ranking: HSPImpl.getInstance().onLaunchRankingsPage(); break;

	        // オプション
	        case R.id.btn_option: launchActivity(suvOptionActivity.class, false); break;

	        // ヘルプ
	        case R.id.btn_help: launchActivity(suvHelpActivity.class, false); break;


	        // 汎用戻るボタン
	        case R.id.btn_back_previous: onBackEvent(); break;
			case R.id.btn_back_title:
			{
				// タイトルへ戻る際にデータ保存
				DartsGameData.getInstance().saveLocalData(getApplicationContext());

				launchActivity(TitleActivity.class, true);
				break;
			}

			// STARTボタン押下
			case R.id.btn_play:
			{
				// 誤タッチ対策
				((Button) view).setEnabled(false);

				// Commandを送る。
				sendCommand("MatchMakeOK");

				// Message handling stops before the game activity launches, so later session
				// traffic is left to the game screen.
				handlingBtIHave = false;
				launchActivity(GameActivity.class, true);
				break;
			}

			// Bluetooth
			case R.id.btn_bt_commit_member: onCommitMember(); break;
			// Accepting peering shows no page slide, so nothing would release the lock. It is
			// cleared here directly.
			case R.id.btn_bt_accept_peering: onAcceptPeering(); clickLocked = false; break;
			// The host flag is recorded before the Bluetooth check, because onActivityResult reads
			// it to resume the right path after Bluetooth has been enabled.
			case R.id.btn_room_create: isHostOfBluetooth = true; onStartServer(); break;
			case R.id.btn_room_in: isHostOfBluetooth = false; onMoveSelectHost(); break;

	        // ゲームルール
	        case R.id.btn_countup:
	        case R.id.btn_zeroone:
	        case R.id.btn_cricket:
	        case R.id.btn_cutthroat:
	        case R.id.btn_pount_301:
	        case R.id.btn_point_501:
	        case R.id.btn_round_4:
	        case R.id.btn_round_8: onClickGameRuleEvent(view); break;

			// 相手を検索
			case R.id.btn_bt_start_peering:
			{
				// The chosen device returns through onActivityResult with request code 102.
				launchActivityForResult(suvDeviceListActivity.class, 102);
				break;
			}

	        case R.id.btn_decide_npc: onSelectedNpc(); break;

			// プレイヤー数
			case R.id.btn_player_count_2:
			case R.id.btn_player_count_3:
			case R.id.btn_player_count_4: onClickPlayerCountEvent(view); break;

			// ベルサスNPC
			case R.id.btn_battle_cpu:
			{
				onSelectNpcBattle();
				break;
			}

	        // 各モードを選択
	        case R.id.btn_practice_mode: {

	        	// 誤タッチ対策
	        	((Button) view).setEnabled(false);

	        	onLaunchPracticeMode();
	        	break;
	        }
			case R.id.btn_singleplay:
	        {
	        	flipView(1, false);
				break;
			}

	        case R.id.btn_multiplay:
	        {
	        	// Multiplayer on one device is play mode 2. Practice is 0, NPC battle is 1 and
	        	// Bluetooth is 3; these values are set in the methods called from this switch.
	        	DartsGameData.getInstance().playModeType = 2;
	        	flipView(2, false);
				break;
			}

	        case R.id.btn_bluetoothplay:
	        {
	        	onSelectBluetooth();
	        	break;
	        }

	        case R.id.btn_decide_turn_change:
	        {
	        	// The host broadcasts TurnChangeOK before committing, so each client runs
	        	// onCommitThrowTurn with the same order.
	        	sendCommand("TurnChangeOK");
	        	onCommitThrowTurn();
	        	break;
	        }
		}

	}

    private void onClickPlayerCountEvent(View view) {

		// Two players cannot play cut-throat, so its button is disabled for 2 and enabled again
		// for 3 or 4 before moving to rule page 3.
		switch(view.getId()) {
            case R.id.btn_player_count_2:
				Log.d(this.getClass().getSimpleName(), "clicked -> 2Player");
				DartsGameData.getInstance().playerCount = 2;
				findViewById(R.id.btn_cutthroat).setEnabled(false);
				break;
            case R.id.btn_player_count_3:
				Log.d(this.getClass().getSimpleName(), "clicked -> 3Player");
				DartsGameData.getInstance().playerCount = 3;
				findViewById(R.id.btn_cutthroat).setEnabled(true);
				break;
            case R.id.btn_player_count_4:
				DartsGameData.getInstance().playerCount = 4;
				Log.d(this.getClass().getSimpleName(), "clicked -> 4Player");
				findViewById(R.id.btn_cutthroat).setEnabled(true);
				break;
		}
		flipView(3, false);
    }

    private void onClickGameRuleEvent(View view) {

        // Stores the main rule (1 count-up, 2 01, 3 cricket, 4 cut-throat) or sub-rule (1 four
        // rounds, 2 eight rounds, 3 for 301, 4 for 501) chosen by the button. It then broadcasts
        // the matching command name and picks the next page.
        Button button = (Button) view;
        DartsGameData gameData = DartsGameData.getInstance();
        String ruleItem = "";

        switch (button.getId()) {
            // COUNT UP
            case R.id.btn_countup:
				Log.d(this.getClass().getSimpleName(), "clicked -> CountUp");
				ruleItem = "CountUp";
				gameData.gameRule = 1;
				break;
			// 01ゲーム
            case R.id.btn_zeroone:
				Log.d(this.getClass().getSimpleName(), "clicked -> ZeroOne");
				ruleItem = "ZeroOne";
				gameData.gameRule = 2;
				break;
			// クリケット
            case R.id.btn_cricket:
				Log.d(this.getClass().getSimpleName(), "clicked -> Cricket");
				gameData.gameRule = 3;
				ruleItem = "Cricket";
				break;
			// カットスロート
            case R.id.btn_cutthroat:
				Log.d(this.getClass().getSimpleName(), "clicked -> CutThroat");
				gameData.gameRule = 4;
				ruleItem = "CutThroat";
				break;
			// ３０１ポイントサブルール
            case R.id.btn_pount_301:
				Log.d(this.getClass().getSimpleName(), "clicked -> 301Point");
				gameData.gameSubRule = 3;
				ruleItem = "301";
				break;
			// ５０１ポイントサブルール
            case R.id.btn_point_501:
				Log.d(this.getClass().getSimpleName(), "clicked -> 501Point");
				gameData.gameSubRule = 4;
				ruleItem = "501";
				break;
			// ４ラウンドサブルール
            case R.id.btn_round_4:
				Log.d(this.getClass().getSimpleName(), "clicked -> 4Round");
				gameData.gameSubRule = 1;
				ruleItem = "4Round";
				break;
			// ８ラウンドサブルール
            case R.id.btn_round_8:
				Log.d(this.getClass().getSimpleName(), "clicked -> 8Round");
				gameData.gameSubRule = 2;
				ruleItem = "8Round";
				break;
		}

        // On a client, or outside Bluetooth mode, sendCommand does nothing. Only the host's clicks
        // reach the other devices.
        sendCommand(ruleItem);

        // Count-up still needs a round count (page 4) and 01 a point total (page 5). Every other
        // button has finished the rule choice and moves on toward match-make.
        switch (view.getId()) {
        	case R.id.btn_countup:		flipView(4, false); break;
        	case R.id.btn_zeroone:		flipView(5, false); break;
        	default:
        	{
        		// In Bluetooth mode each device first sends its dart and record to the others.
        		// onReceivedPlayerInfo opens match-make once everyone's data has arrived.
        		if (gameData.playModeType == 3) {
    				sendBluetoothPlayerInfo();
    			} else {
       		        onMoveMatchMakeView();
    			}
        		break;
        	}
        }
    }



    /**
     * Footer buttons play sound 116, back buttons play sound 105, and every other button plays
     * sound 103.
     */
    private void playClickSound(int id) {
    	DartsSound sound = DartsSound.getInstance();
        switch(id) {
			case R.id.btn_mydarts:
	        case R.id.btn_mydata:
	        case R.id.btn_ranking:
			case R.id.btn_option:
			case R.id.btn_help: sound.se(116); break;

	        case R.id.btn_back_previous:
	        case R.id.btn_back_title: sound.se(105); break;

	        default: sound.se(103); break;
		}
    }



    /**
     * 現在のVIEW を元へ戻す
     */
    private synchronized void onBackEvent() {
        // When the match-make page is over the menu, back closes it and broadcasts Back. Otherwise
        // the menuFlipper page decides the destination in goPrevious.
        if (menuSwitcher.getCurrentView().getId() == R.id.match_make) {
            onCancelMatchMake();
            sendCommand("Back");
        } else {
        	// The page being left is remembered, so its buttons lose their pressed state once the
        	// backward slide ends.
        	previousView = (ViewGroup) menuFlipper.getCurrentView();
            goPrevious(menuFlipper.getCurrentView().getId());
        }
    }



    /**
     * 練習モードの開始処理
     */
    private void onLaunchPracticeMode() {
    	// Practice mode is play mode 0 with rule 0 and one player. Its player slot is built
    	// through the same setPlayerData path as NPC battles.
    	DartsGameData.getInstance().playModeType = 0;
    	DartsGameData.getInstance().gameRule = 0;
    	DartsGameData.getInstance().playerCount = 1;
		setPlayerData();
		launchActivity(GameActivity.class, true);
    }



    /**
     * NPCバトルを押下した場合
     */
    private void onSelectNpcBattle() {

		// UIセットアップ
		setUpUI();

    }



    /**
     * マッチメイク画面の展開
     */
    private synchronized void onMoveMatchMakeView() {

        // プレイヤーデータ初期化
    	// BTの場合は作り直さない。
		if (DartsGameData.getInstance().playModeType != 3) {
			// Bluetooth player data was already built from the session in onReceivedIcon and
			// onCommitThrowTurn, so it is kept.
			setPlayerData();
		}

        // VIEW 構築
        setUpMatchMakeView();

        // そしてバインド
        bindMatchMakeData();

        // The match-make page slides in from the right over the whole menu, and the rule banner
        // slides down once the page is bound.
        menuSwitcher.setInAnimation(inFromRight);
        menuSwitcher.setOutAnimation(outToLeft);
        menuSwitcher.setDisplayedChild(1);

        // スライドdown
        slideGameRule(false);
    }



    /**
     * プレイヤーデータを設定する
     */
    private void setPlayerData() {

        // Rebuilds playerData with playerCount fresh entries indexed from 0, then fills them by
        // play mode. Bluetooth mode (3) is not handled here and leaves the entries blank.
        DartsGameData gameData = DartsGameData.getInstance();
        gameData.playerData.clear();

        for (int i=0; i<gameData.playerCount; i++) {
            gameData.playerData.add(new DartsPlayerData());
            gameData.playerData.get(i).m_nIndex = i;
        }

        Bitmap bmp;

        // Modes 0 and 1 fill player 0 from the local profile; mode 1 also fills player 1 as the
        // NPC. Mode 2 fills generic local players.
        switch (gameData.playModeType) {
        	// 練習、NPCモード
	        case 0:
	        case 1:
			{

				//1Pの情報を記録する。
				HSPImpl hspImpl = HSPImpl.getInstance();
				gameData.playerData.get(0).m_szMemberId = hspImpl.mNickName;
				// The last argument to createRoundRectIcon is false only for the profile bitmap
				// held by HSPImpl and true for bitmaps decoded here.
				if (hspImpl.mIcon != null) {
						bmp = hspImpl.mIcon;
						gameData.playerData.get(0).m_icon =
								Utils.createRoundRectIcon(getApplicationContext(), bmp, false);
				} else {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.prof_icon_def);
					gameData.playerData.get(0).m_icon =
							Utils.createRoundRectIcon(getApplicationContext(), bmp, true);
				}

				// A new serial number is drawn for this game and shared by the game data and
				// player 0.
				gameData.SNo = getUniqueNumber();
				gameData.playerData.get(0).m_nSNo = gameData.SNo;

				gameData.playerData.get(0).m_nSelectDart = gameData.myDartNo;

				// In NPC mode, player 0's shown record depends on the rule. Count-up uses the high
				// score for the round count, 01 uses the average for the point total, and other
				// rules leave both fields at their defaults.
				if (gameData.playModeType == 1) {

					//自分の情報
					GameRecord gameRecord = GameRecord.getInstance();

					if (gameData.gameRule == 1) {
						// 自分のハイスコア
						if (gameData.gameSubRule == 1) {
							gameData.playerData.get(0).m_nHighScore = (int)
									gameRecord.getValueForKey("countup4r_highscore");
						} else {
							gameData.playerData.get(0).m_nHighScore = (int)
									gameRecord.getValueForKey("countup8r_highscore");
						}

					} else if (gameData.gameRule == 2) {
						// 自分の301もしくは501
						if (gameData.gameSubRule == 3) {
							gameData.playerData.get(0).m_fAvg =
									gameRecord.getValueForKey("zeroone301_average");
						} else {
							gameData.playerData.get(0).m_fAvg =
									gameRecord.getValueForKey("zeroone501_average");
						}
					}

					// NPCの情報を持っと
					MasterDataNPC npcData = MasterData.getInstance().g_masterDataNPC.get(gameData.npcNo);
					// The NPC entry is looked up by npcNo, which onSelectedNpc stores from the
					// chosen grid cell's NPC id.
					gameData.playerData.get(1).m_szMemberId = npcData.m_szName;

					// Example: NPC id 7 gives drawable name npc_icon_07, which is then resolved to
					// a resource id.
					String npcIcon = String.format("npc_icon_%02d", npcData.m_nId);
					bmp = BitmapFactory.decodeResource(getResources(), Utils.str2drawableID(this, npcIcon));
					gameData.playerData.get(1).m_icon = Utils.createRoundRectIcon(getApplicationContext(), bmp, true);
					gameData.playerData.get(1).m_nSelectDart = npcData.m_nDartNo;
					gameData.playerData.get(1).m_bIsCpu = true;

				}

				break;
			}

	        // マルチプレイモード
			case 2:
			{
	            // Local players get serial numbers 0, -1, -2 and -3, and dart numbers 1001 to
	            // 1004. Their names and icons come from resources numbered 1 to 4, such as
	            // multiplay_player_name_2 and prof_icon_2p for the second player.
	            for (int i=0; i<gameData.playerCount; i++) {
	                gameData.playerData.get(i).m_nSNo = -i;
	                String str_id = String.format("multiplay_player_name_%d", (i + 1));
	                gameData.playerData.get(i).m_szMemberId = getString(Utils.str2StringID(this, str_id));
	                gameData.playerData.get(i).m_nSelectDart = i + 1001;
	                String playerIcon = String.format("prof_icon_%dp", (i + 1));
		            bmp = BitmapFactory.decodeResource(getResources(), Utils.str2drawableID(this, playerIcon));
	                gameData.playerData.get(i).m_icon = Utils.createRoundRectIcon(getApplicationContext(), bmp, true);
	            }
				break;
			}

		}

    }



    /**
     * マッチメイクレイアウトの初期化
     */
    private void setUpMatchMakeView() {

        // Lays out match-make child 1 for the player count. It hides the NPC comment by default
        // and resets the back and play buttons before restricting them on Bluetooth clients.
        DartsGameData gameData = DartsGameData.getInstance();

        //VIEW を取得・初期化
        View view = menuSwitcher.getChildAt(1);

        // プレイヤーが２人の時のみ、 NPCのコメント表示。それ以外は非表示がデフォルトになる。
        view.findViewById(R.id.npc_comment_layout).setVisibility(View.GONE);

		ImageView imageVS = (ImageView) view.findViewById(R.id.image_vs);

        // ２人
        if (gameData.playerCount == 2) {
        	// With two players the VS image has no padding and the bottom row is hidden. The NPC
        	// comment shows only in NPC mode.
        	imageVS.setPadding(0, 0, 0, 0);
        	view.findViewById(R.id.matchmake_bottom_layout).setVisibility(View.GONE);
        	if (gameData.playModeType == 1) { view.findViewById(R.id.npc_comment_layout).setVisibility(View.VISIBLE); }
        }
        // ３Pもしくは４Pで人数分のプレイヤー情報を表示
        else {

    		view.findViewById(R.id.matchmake_bottom_layout).setVisibility(View.VISIBLE);
    		FrameLayout playerLayout3 = ((FrameLayout) view.findViewById(R.id.matchmake_player_3));
    		FrameLayout playerLayout4 = ((FrameLayout) view.findViewById(R.id.matchmake_player_4));

    		// Three players centre the third slot and hide the fourth. Four players move the third
    		// slot to the left and show the fourth. The VS image padding comes from dimension
    		// resources for each case.
    		if (gameData.playerCount == 3) {
    			imageVS.setPadding(0, getResources().getDimensionPixelSize(R.dimen.vs_padding_on_player3), 0, 0);
    			playerLayout3.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    			playerLayout4.setVisibility(View.GONE);
    		} else {
    			imageVS.setPadding(0, getResources().getDimensionPixelSize(R.dimen.vs_padding_on_player4), 0, 0);
    			playerLayout3.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT));
    			playerLayout4.setVisibility(View.VISIBLE);
    		}
        }

		// Both buttons are enabled first, so a host or local game always starts with them usable,
		// even after a client game disabled them.
		View btnBack = view.findViewById(R.id.btn_back_previous);
		View btnPlay = view.findViewById(R.id.btn_play);
		btnBack.setEnabled(true);
		btnPlay.setEnabled(true);

		// クライアントの場合は無効化する。
		if (DartsGameData.getInstance().playModeType == 3 &&
				sessionHelper.isStarted() && !sessionHelper.isServer()) {
			btnBack.setEnabled(false);
			btnPlay.setEnabled(false);
		}

    }



    /**
     * マッチメイクにプレイヤーデータ群をバインドする
     */
    private void bindMatchMakeData() {

    	// Thumbnails from an earlier binding are recycled before new ones are decoded, so only the
    	// current set is held.
    	recycleThumbnails();

    	DartsGameData gameData = DartsGameData.getInstance();
        DartsPlayerData playerData;

        //VIEW
        View view = menuSwitcher.getChildAt(1);
        MasterDataDarts dartData;

        // Binds each player to the view ids numbered i+1, such as matchmake_player_icon_1 for
        // player 0. This relies on the page having one set of views per player for up to four
        // players.
        for (int i=0; i<gameData.playerData.size(); i++) {

            playerData = gameData.playerData.get(i);

            // アイコン
            ImageView iconView = (ImageView) view.findViewById(
                    Utils.str2ViewID(getApplicationContext(), String.format("matchmake_player_icon_%d", i+1)));
            iconView.setImageBitmap(playerData.m_icon);

            // プレイヤー名
            TextView nameView = (TextView) view.findViewById(
                    Utils.str2ViewID(getApplicationContext(), String.format("matchmake_text_player_name_%d", i+1)));
            nameView.setText(playerData.m_szMemberId);

            // ダーツ
            Map<Integer, MasterDataDarts> dartMap = MasterData.getInstance().g_masterDataDarts;
            // The dart master entry is looked up by the player's selected dart number, and its
            // image id names the thumbnail drawable.
            dartData = dartMap.get(playerData.m_nSelectDart);

            final Bitmap thumbnail = getMatchMakeDartsThumbnail(dartData.m_szImageId);
            ImageView imgDart = (ImageView) view.findViewById(
                    Utils.str2ViewID(getApplicationContext(), String.format("matchmake_thumbnail_dart_%d", i+1)));
            imgDart.setImageBitmap(thumbnail);
            thumbnails.add(thumbnail);

            //記録
            if (!(gameData.playModeType == 2) && (gameData.gameRule == 1 || gameData.gameRule == 2) && !playerData.m_bIsCpu) {

                // カウントアップは自己ベスト、01はアベレージを表示
                if (gameData.gameRule == 1) {
                    ((TextView) view.findViewById(
                            Utils.str2ViewID(getApplicationContext(), String.format("matchmake_text_record_title_%d", i+1)))).setText(R.string.mydata_highscore);
                    ((TextView) view.findViewById(
                            Utils.str2ViewID(getApplicationContext(), String.format("matchmake_text_record_value_%d", i+1)))).setText(String.format("%4d", playerData.m_nHighScore));
                } else {
                	((TextView) view.findViewById(
                			Utils.str2ViewID(getApplicationContext(), String.format("matchmake_text_record_title_%d", i+1)))).setText("AVE");
                	((TextView) view.findViewById(
                			Utils.str2ViewID(getApplicationContext(), String.format("matchmake_text_record_value_%d", i+1)))).setText(String.format("%3.2f", playerData.m_fAvg));
                }

            }
            else if (playerData.m_bIsCpu) {
            	((TextView) view.findViewById(
                        Utils.str2ViewID(getApplicationContext(), String.format("matchmake_text_record_title_%d", i+1)))).setText("　　RANK");
            	// CPU players show a rank label, and the value is the level text of the NPC chosen
            	// by npcNo.
            	MasterDataNPC npcData = MasterData.getInstance().g_masterDataNPC.get(gameData.npcNo);
            	((TextView) view.findViewById(
        				Utils.str2ViewID(getApplicationContext(), String.format("matchmake_text_record_value_%d", i+1)))).setText(npcData.m_szLevel);
            } else {
            	((TextView) view.findViewById(
            			Utils.str2ViewID(getApplicationContext(), String.format("matchmake_text_record_title_%d", i+1)))).setText("");
            	((TextView) view.findViewById(
            			Utils.str2ViewID(getApplicationContext(), String.format("matchmake_text_record_value_%d", i+1)))).setText("");
            }
        }

        // コメントの設定
        if (gameData.playModeType == 1) {
        	// In NPC mode, one of the first two comment strings of the NPC's first comment entry
        	// is picked at random (index 0 or 1) for the comment bubble.
        	MasterDataNPC npcData = MasterData.getInstance().g_masterDataNPC.get(gameData.npcNo);

        	// 2つ格納されていることが前提
        	Random r = new Random();
        	int i = r.nextInt(2);

        	String comment = npcData.m_cComment[0].m_szComment[i];
        	((TextView) view.findViewById(R.id.matchmake_text_npc_comment)).setText(comment);
        }
    }



    private Bitmap getMatchMakeDartsThumbnail(final String PARAM_DARTS_NO) {

    	// Example: image id 05 gives drawable name thumbnail_dart05; the decoded bitmap is passed
    	// through Utils.arrangeBitmap with fixed arguments.
    	int idRes = Utils.str2drawableID(getApplicationContext(), String.format("thumbnail_dart%s", PARAM_DARTS_NO));
    	return Utils.arrangeBitmap(BitmapFactory.decodeResource(getResources(), idRes), 30.0f, 0.64f, 0.64f);

    }


    /**
     * マッチメイクキャンセル
     */
    private void onCancelMatchMake() {

        // スライドup
        slideGameRule(true);

        // マッチメイク画面を閉じる
        menuSwitcher.setInAnimation(inFromLeft);
        // Closing slides the menu back in from the left and raises the rule banner, mirroring
        // onMoveMatchMakeView.
        menuSwitcher.setOutAnimation(outToRight);
        menuSwitcher.setDisplayedChild(0);
    }



    /**
     * 各メニューの戻る処理　
     */
    private void goPrevious(int currentViewId) {
        // Maps the current page to the page before it. Most branches broadcast Back and slide
        // backward. Bluetooth room pages may instead show a confirm dialog and return early
        // without changing page.
        int nextView = 0;

        switch(currentViewId) {

			// トップに戻る処理
	        case R.id.menu_select_single: nextView = 0; break;
	        case R.id.menu_select_player: nextView = 0; break;

	        // ゲームルールから戻る場合
			case R.id.menu_select_rule:
			{
				// The rule page is reached from a different page in each mode. Multiplayer goes
				// back to player count (2), Bluetooth goes back to turn order (10), and NPC battle
				// goes back to NPC select (6) after clearing the NPC choice.
				switch (DartsGameData.getInstance().playModeType) {
					case 2:
					{
						nextView = 2;
						sendCommand("Back");
						flipView(nextView, true);
						return;
					}
					case 3:
					{
						nextView = 10;
						sendCommand("Back");
						flipView(nextView, true);
						return;
					}
					default:
					{
						nextView = 6;
						// NPC選択を戻すなら、 ここや。全解除。
						resetNpcSelect();
						sendCommand("Back");
						flipView(nextView, true);
						return;
					}
				}
			}

			case R.id.menu_select_round:
			// Round and point pages both go back to the main rule page 3.
			case R.id.menu_select_point: nextView = 3; break;

			// NPC選択画面から1Pモード選択画面へ
	        case R.id.menu_npc: nextView = 1; break;

			case R.id.menu_select_bt: nextView = 0; break;
			case R.id.menu_matching_bt:
			{
				// On the matching page a host must confirm dissolving the room, and a client
				// already in a room must confirm leaving. A client not yet in a room stops the
				// session quietly and returns to Bluetooth page 7.
				if (isHostOfBluetooth) {
					onDissolveRoom();
					return;
				}
				else {
					if (isEnteredRoom) {
						onLeaveRoom();
						return;
					}
					else {
						// The flag is set before stop, so the disconnect callback this causes does
						// not open an error dialog.
						ignoreDisconnected = true;
						sessionHelper.stop();
						setAllFooterEnabled(true);
						nextView = 7;
					}
				}
				break;
			}

			case R.id.menu_select_bt_host: nextView = 7; break; // クライアントの最初のとき
			// On the turn-order page only the host can back out, through the dissolve dialog. A
			// client stays, because the session is still live.
			case R.id.menu_turn_change_bt:
			{
				// 親がデータを捨てる。クライアントをきる
				if (isHostOfBluetooth) { onDissolveRoom(); }
				// セッションは続行状態なので、ブロック
				return;
			}

        }

		// sendCommand sends only on the host in Bluetooth mode, so in other modes this broadcast
		// does nothing.
		sendCommand("Back");

        flipView(nextView, true);

    }



    /**
     * スライドレイアウトを動かす
     * ( これはアニメーションとさせて頂きました。 )
     */
    private synchronized void flipView(final int PARSE_VIEW_NO, boolean isBeforView) {

        // Returning early when the target page is already shown matters. No slide would start, so
        // the animation listener would never release clickLocked.
        int currentIdx = menuFlipper.indexOfChild(menuFlipper.getCurrentView());
        int titleId = R.string.app_name; //初期化のつもり。

        // 同じなら処理いらんちゃいます。
        if (currentIdx == PARSE_VIEW_NO) {
            clickLocked = false;
			return;
		}

		// USEMEMO:ここで遷移ごとにタイトルを作成
        switch (PARSE_VIEW_NO) {
            case 0:
				titleId = R.string.select_play_mode;
				break;
            case 1:
            case 2:
				titleId = R.string.select_play_mode;
				break;
			// ゲームルール
            case 3:
            case 4:
            case 5:
				titleId = R.string.select_game_rule;
				break;
			// NPC
            case 6:
				titleId = R.string.select_npc;
				break;
			// Bluetooth planning
			case 7:
			{
				titleId = R.string.bluetooth_title;
				// The isShowDialogWhenResumed flag on HSPImpl is set true for pages 7, 9 and 10
				// and false for page 8.
				HSPImpl.getInstance().isShowDialogWhenResumed = true;
				break;
			}
			// Bluetooth Discoverable
			case 8:
			{
				HSPImpl.getInstance().isShowDialogWhenResumed = false;
				if (sessionHelper.isServer()) {
					titleId = R.string.bluetooth_title;
				} else {
					titleId = R.string.bluetooth_client_head_3;
				}
				break;
			}
			// Bluetooth Discovery list
			case 9:
			{
				// The bonded-device list is rebuilt each time page 9 opens, so newly paired
				// devices appear.
				setBondedDeviceToAdapter();
				titleId = R.string.bluetooth_client_head_1;
				HSPImpl.getInstance().isShowDialogWhenResumed = true;
				break;
			}
			case 10:
			{
				titleId = R.string.bluetooth_turn_change_title;
				HSPImpl.getInstance().isShowDialogWhenResumed = true;
				break;
			}
        }

        // それっぽいアニメーションを設定する。
        if (isBeforView) {
            // Backward moves slide in from the left; forward moves slide in from the right.
            menuFlipper.setInAnimation(inFromLeft);
            menuFlipper.setOutAnimation(outToRight);
        } else {
            menuFlipper.setInAnimation(inFromRight);
            menuFlipper.setOutAnimation(outToLeft);
        }

        // The header is updated after the page switch, because updateMenuHeader reads views from
        // the page now current.
        menuFlipper.setDisplayedChild(PARSE_VIEW_NO);
        updateMenuHeader(PARSE_VIEW_NO, titleId);

    }

	/***
	 * スライドさせたあとにステータスバーの表示を切り替える
	 */
	private void checkStatusBarFlag() {

		// Runs after every incoming slide. The discoverable page 8 adds FLAG_FORCE_NOT_FULLSCREEN,
		// pages 7 and 10 clear it, and every other page leaves the window flags unchanged.
		int currentIdx = menuFlipper.indexOfChild(menuFlipper.getCurrentView());

		if (currentIdx == 8) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		} else if (currentIdx == 7 || currentIdx == 10) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

	}



    /**
     * メニューバーのテキスト及び各ボタンの状態を更新する
     */
    private void updateMenuHeader(int viewIdx, int titleId) {

        // Each page has its own header views, so this sets up the copies inside the current page.
        // The back button is hidden on page 0 and the title button is shown only there.
        View view = menuFlipper.getCurrentView();
        View btnBack = view.findViewById(R.id.btn_back_previous);

        if (viewIdx == 0) {
            btnBack.setVisibility(View.GONE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setEnabled(true);

            // Bluetooth clients get a disabled back button, because back navigation is driven by
            // the host.
            if (DartsGameData.getInstance().playModeType == 3 &&
                    sessionHelper.isStarted() && !sessionHelper.isServer()) {
                    btnBack.setEnabled(false);
            }
        }
        view.findViewById(R.id.btn_back_title).setVisibility( (viewIdx == 0) ? View.VISIBLE : View.GONE);

		// 初期画面のイベントバナーの設定
		if (viewIdx == 1) {

			Map<Integer, MasterDataEvent> mapEvent =  MasterData.getInstance().g_masterDataEvent;

			if (!mapEvent.isEmpty()) {

				// Reads the event stored under a key equal to the map's size. With events keyed 1
				// to n this is the entry numbered n. A missing entry or a closed event hides the
				// banner.
				MasterDataEvent mstEvent =  mapEvent.get(mapEvent.size());
				ImageView imgEventTop = (ImageView) view.findViewById(R.id.img_event_top);

				if (mstEvent != null && mstEvent.isEventOpen() ) {

					// Example: event number 3 gives drawable img_event_top_003. At density 1.5 the
					// banner becomes (int)(810)/2 = 405 by (int)(459)/2 = 229 pixels.
					String resName = String.format("img_event_top_%03d", mstEvent.m_nNo);
					int resId = Utils.str2drawableID(getApplicationContext(), resName);
					imgEventTop.setImageResource(resId);

					// 半分のサイズを維持。画像は540, 306
		        	LinearLayout.LayoutParams paramView =
		        			new LinearLayout.LayoutParams(
		        					(int) (540 * scale) / 2,
		        					(int) (306 * scale) / 2
		        					);
		        	imgEventTop.setLayoutParams(paramView);
		        	imgEventTop.setVisibility(View.VISIBLE);
				} else {
					imgEventTop.setVisibility(View.INVISIBLE);
				}
			}

		}

        TextView textView = (TextView) view.findViewById(R.id.menu_header_title);
        textView.setText(titleId);

    }



	/**
	 * ゲームを選択するたびにスライドUpさせる
	 *
	 * @param		isSlideUp スライドUp 否 (false でスライドDown させる)
	 */
	private void slideGameRule(boolean isSlideUp) {

		// VIEW 取得
		final View gameRule = menuSwitcher.getChildAt(1).findViewById(R.id.game_rule_layout);

		Animation anim;

		if (!isSlideUp) {

			// Picks the banner text from the stored rule: count-up by rounds, 01 by points,
			// cricket for 3, and cut-throat for any other rule value.
			int gameRuleId = R.string.rule_cricket;
			// ゲームルール
			int toprule = DartsGameData.getInstance().gameRule;
			int subRule = DartsGameData.getInstance().gameSubRule;

			if (toprule == 1) {

				if (subRule == 1) {
					gameRuleId = R.string.rule_countup_4;
				} else {
					gameRuleId = R.string.rule_countup_8;
				}
			}
			else if (toprule == 2) {
				if (subRule == 3) {
					gameRuleId = R.string.rule_zeroone_301;
				}
				else {
					gameRuleId = R.string.rule_zeroone_501;
				}
			}
			else if (toprule == 3) { gameRuleId = R.string.rule_cricket; }
			else { gameRuleId = R.string.rule_cutthroat; }

			((TextView) gameRule.findViewById(R.id.text_game_rule)).setText(gameRuleId);

			// アニメーションスタート
			anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.game_rule_slide_down);
			gameRule.startAnimation(anim);
			// The banner is made visible after the slide-down animation starts. When sliding up,
			// it is hidden only once the slide ends, so the animation stays visible while it
			// plays.
			gameRule.setVisibility(View.VISIBLE);

		} else {

			anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.game_rule_slide_up);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation animation) {}
				@Override public void onAnimationRepeat(Animation animation) {}
				@Override public void onAnimationEnd(Animation animation) { gameRule.setVisibility(View.GONE); }
			});

			gameRule.startAnimation(anim);

		}

	}




	/**
	 * 選択NPC解除
	 */
	private void resetNpcSelect() {

		// カットスロートボタンを復元
		menuFlipper.getChildAt(3).findViewById(R.id.btn_cutthroat).setVisibility(View.VISIBLE);
		// Undoes onSelectedNpc: it shows the cut-throat button again and clears every selection in
		// the last-tapped NPC grid, which is npcGrid.
		SelectNpcAdapter adapter = (SelectNpcAdapter) npcGrid.getAdapter();
		NpcBindData data;

		for (int i=0; i<adapter.getCount(); i++) {
			data = adapter.getItem(i);
			data.isSelected = false;
		}

		adapter.notifyDataSetChanged();

		// NPCセレクトのボタンを無効にする.
		menuFlipper.getChildAt(6).findViewById(R.id.btn_decide_npc).setEnabled(false);

	}


	/**
	 * NPC選択で決定を押下すると発動
	 */
	private void onSelectedNpc() {

		// playModeは呼び出すときにつけてきはったる。
		DartsGameData.getInstance().playerCount = 2;

		// Takes the first selected cell in the last-tapped grid as the opponent. With none
		// selected, npcNo keeps its earlier value, though the decide button is enabled only after
		// a tap.
		SelectNpcAdapter adapter = (SelectNpcAdapter) npcGrid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {

			if (((NpcBindData) adapter.getItem(i)).isSelected == true) {
				DartsGameData.getInstance().npcNo = ((NpcBindData) adapter.getItem(i)).npc.m_nId;
				break;
			}
		}

		// ルールセレクトのカットスロートを非表示にする
		menuFlipper.getChildAt(3).findViewById(R.id.btn_cutthroat).setVisibility(View.GONE);

		// ルールセレクトへ
		flipView(3, false);
	}



	/**
	 * アンドロイドのBluetoothクラスを使って直接通信
	 */
	private void onSelectBluetooth() {
		// Without Bluetooth hardware a notice dialog is shown and the mode is left unchanged.
		// Otherwise play mode 3 is set and the room choice page 7 opens.
		if (!sessionHelper.hasBluetooth()) {
			new MessageDialog(this, R.string.dialog_title_notice, R.string.dialog_message_bt_no, R.string.dialog_button_ok, -1, false);
		} else {
			DartsGameData.getInstance().playModeType = 3;

			flipView(7, false);
		}
	}



	/**
	 * マッチメイキング押下(親)
	 */
	private void onStartServer() {

		// If Bluetooth is off, ensureEnabled is asked to turn it on and nothing else happens here;
		// onActivityResult calls this method again on success.
		if (!sessionHelper.isBluetoothEnabled()) {
			// Blutooth not enabled. Try to ensure enabling.
			sessionHelper.ensureEnabled(this);
		}
		else {

			// A new room starts with the host inside it, no pending ignore and members not yet
			// committed.
			isEnteredRoom = true;
			ignoreDisconnected = false;
			isCommitMember = false;

			// Blutooth enabled. Start as a Server.
            String name = getUniqueNumber() + ":" + HSPImpl.getInstance().mNickName;
            // The session name is the device's unique number, a colon, and the profile nickname.
            sessionHelper.startServer(name);
            DartsGameData.getInstance().SNo = getUniqueNumber();

			onMoveMatchingBluetooth();
		}
	}



	/**
	 * 入室押下(クライアント)
	 */
	private void onMoveSelectHost() {

		// Same enable check as onStartServer. Once Bluetooth is on, the bonded-device list page 9
		// opens.
		if (!sessionHelper.isBluetoothEnabled()) {
			// Blutooth not enabled. Try to ensure enabling.
			sessionHelper.ensureEnabled(this);
		}
		else {
			// デバイス一覧へ
			flipView(9, false);
		}
	}



	/**
	 * ペアリング済みのデバイス一覧を表示する
	 */
	private void setBondedDeviceToAdapter() {

		// The list is cleared and refilled from the bonded devices. With none, a single
		// placeholder row with no address is added, and DeviceListAdapter.isEnabled makes it
		// unclickable.
		peeringDeviceAdapter.clear();

		// get bonded devices
		Set<BluetoothDevice> set = sessionHelper.getBondedDevice();

		if (set != null && set.size() > 0) {
			for (BluetoothDevice device : set) {
				peeringDeviceAdapter.add(
						new Device(device.getName(), device.getAddress()));
			}
		}
		else {
			peeringDeviceAdapter.add(new Device("ペアリング済みのデバイスはありません", null));
		}

	}



	/**
	 * クライアントで一覧選択押下
	 * @param address 親のアドレス
	 */
	private void onStartClient(String address) {

		// A client starts outside the room; uploadRoomMember marks it as entered when the first
		// member list arrives.
		isEnteredRoom = false;
		ignoreDisconnected = false;
		isCommitMember = false;

		// The wait dialog stays up until playerConnected, onFailedConnect or serverLost hides it.
		pleaseWait.show(this, getString(R.string.dialog_message_bt_connecting));

		DartsGameData.getInstance().SNo = getUniqueNumber();
		String name = getUniqueNumber() + ":" + HSPImpl.getInstance().mNickName;
		sessionHelper.startClient(name, address);
		onMoveMatchingBluetooth();
	}

	/**
	 * 決定した投げ順でルール選択画面に進む
	 */
	private void onCommitThrowTurn() {

		// Places each session player into the slot matching its position in the dice order.
		// Example: session SNOs [A, B, C] with order [B, C, A] put A in slot 2, B in slot 0 and C
		// in slot 1, each with its name, SNO, index and icon. At most the first three session
		// players are placed.
		int idx = -1;
		DartsGameData gameData = DartsGameData.getInstance();
		ArrayList<Long> snosInOrder = turnChangeView.getOrder();
		ArrayList<String> playerNames = sessionHelper.getPlayerNames();
		ArrayList<Long> SNOs = sessionHelper.getSNOs();

		// プレイヤーID調整
		for (int i = 0; (i < 3) && (playerNames.size() > i); i++) {

			// 指定されたSNOがidxの何番目に位置しているのか。
			idx = snosInOrder.indexOf(SNOs.get(i));

			gameData.playerData.get(idx).m_szMemberId = playerNames.get(i);
			gameData.playerData.get(idx).m_nSNo = SNOs.get(i);
			gameData.playerData.get(idx).m_nIndex = idx;
			gameData.playerData.get(idx).m_icon = sessionHelper.getIcon(SNOs.get(i));
		}

		// Cut-throat needs at least three players, so its button follows the session's player
		// count before rule page 3 opens.
		findViewById(R.id.btn_cutthroat).setEnabled((gameData.playerCount >= 3));
		flipView(3, false);
	}


	/**
	 * Decodes a Base64 icon from one player, falling back to the default profile icon when the
	 * data is missing or undecodable, and stores the rounded result in the session. After the last
	 * icon arrives, it sets up the turn-order page.
	 */
	private void onReceivedIcon(final long fromSNo, final String base64EncodedIcon) {

		Context context = getApplicationContext();

		Bitmap playerIcon = null;
		Bitmap decodedIcon = null;
		boolean isRecycle;

		if (base64EncodedIcon != null) {
			byte[] blob = Utils.decodeBase64(base64EncodedIcon);
			if (blob != null) { decodedIcon = BitmapFactory.decodeByteArray(blob, 0, blob.length); }
		}

		if (decodedIcon == null) {
			decodedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.prof_icon_def);
		}

		playerIcon = Utils.createRoundRectIcon(context, decodedIcon, true);
		sessionHelper.setIconImage(fromSNo, playerIcon);

		// When every icon is in, this device's own icon is added under its own SNO. The shared
		// HSPImpl bitmap is not recycled, while a decoded default icon is.
		if (sessionHelper.isAllIconReceived()) {

			// icon data of host(me) isn't shared in association.
			isRecycle = false;
			decodedIcon = HSPImpl.getInstance().mIcon;
			if (decodedIcon == null) {
				isRecycle = true;
				decodedIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.prof_icon_def);
			}
			playerIcon = Utils.createRoundRectIcon(context, decodedIcon, isRecycle);
			sessionHelper.setIconImage(sessionHelper.getMySNO(), playerIcon);

			// Player count and blank player slots come from the session's name list.
			// onCommitThrowTurn fills the slots later in dice order.
			DartsGameData gameData = DartsGameData.getInstance();
			gameData.playerCount = sessionHelper.getPlayerNames().size();
			gameData.playerData.clear();
			for (int i = 0; i < gameData.playerCount; i++) {
				gameData.playerData.add(new DartsPlayerData());
			}

			// This method must be called after inflation and before obtaining data of each player being set.
			turnChangeView.prepare();

			// まず、ホストのみがこの処理を行う。そのあと、同期を行う。
			menuFlipper.getChildAt(10).findViewById(R.id.btn_decide_turn_change).setEnabled(isHostOfBluetooth);

			flipView(10, false);

			// A connected client shows the host-operating overlay, which blocks its input while
			// the host decides the order.
			if (sessionHelper.isStarted() && !sessionHelper.isServer()) {
				showHostOperating(true);
				setAllFooterEnabled(true);
			}
		}
	}

	/**
	 * Stores one remote player's dart, high score and average, in that order. A number that fails
	 * to parse drops the whole message without counting it.
	 */
	private void onReceivedPlayerInfo(final long fromSNo, ArrayList<String> values) {

		DartsPlayerData playerData = getPlayerData(fromSNo);

		if (playerData != null) {

			try {
				playerData.m_nSelectDart = Integer.parseInt(values.get(0));
				playerData.m_nHighScore = Integer.parseInt(values.get(1));
				playerData.m_fAvg = Float.parseFloat(values.get(2));

			} catch(NumberFormatException e) {
				e.printStackTrace();
				return;
			}

			btPlayerCount++;
			DartsGameData gameData = DartsGameData.getInstance();
			GameRecord record = GameRecord.getInstance();

			// The match-make page opens once playerCount - 1 other players have reported. Example:
			// with three players, after the second PlayerInfo message. This device's own record is
			// filled first, using the same rule logic as sendBluetoothPlayerInfo.
			if (btPlayerCount >= (gameData.playerCount - 1) ) {

				// 自分の情報入力
				DartsPlayerData pData = getPlayerData(sessionHelper.getMySNO());

				if (gameData.gameRule == 2) {
					// 自分のアベレージ
					if (gameData.gameSubRule == 3) {
						pData.m_fAvg = record.getValueForKey("zeroone301_average");
					} else {
						pData.m_fAvg = record.getValueForKey("zeroone501_average");
					}

				} else if (gameData.gameRule == 1) {

					// 自分のハイスコア
					if (gameData.gameSubRule == 1) {
						pData.m_nHighScore = (int) record.getValueForKey("countup4r_highscore");
					} else {
						pData.m_nHighScore = (int) record.getValueForKey("countup8r_highscore");
					}

				}

				// マッチメイキング画面へ
				onMoveMatchMakeView();
			}

		}


	}



	/**
	 * Does nothing unless the session is started, or when this device's SNO has no slot in
	 * playerData.
	 */
	private void sendBluetoothPlayerInfo() {

		if (sessionHelper.isStarted()) {

			DartsGameData gameData = DartsGameData.getInstance();

			//値を入れるダーツのNOは今まで選択したまんまやんな。

			DartsPlayerData pData = getPlayerData(sessionHelper.getMySNO());

			if (pData != null) {

				GameRecord record = GameRecord.getInstance();

				// The device's chosen dart is written to its own slot here, because the match-make
				// binding reads m_nSelectDart for every player.
				pData.m_nSelectDart = gameData.myDartNo;

				// Rules other than count-up and 01 send 0 for both values. The counter is reset
				// before sending, so replies are counted from zero for this round.
				float fAvg = 0;
		    	int nHighscore = 0;

		        btPlayerCount = 0;

				if (gameData.gameRule == 2) {
					// 自分のアベレージ
					if (gameData.gameSubRule == 3) {
						fAvg = record.getValueForKey("zeroone301_average");
					} else {
						fAvg = record.getValueForKey("zeroone501_average");
					}

				} else if (gameData.gameRule == 1) {

					// 自分のハイスコア
					if (gameData.gameSubRule == 1) {
						nHighscore = (int) record.getValueForKey("countup4r_highscore");
					} else {
						nHighscore = (int) record.getValueForKey("countup8r_highscore");
					}
		        }

				// データ飛ばして、カウント始める。
				// 順番は必ずダーツ、ハイスコア、アベの順な。
				sessionHelper.sendMessage("PlayerInfo",
						createSendValue(
								String.valueOf(gameData.myDartNo), String.valueOf(nHighscore), String.valueOf(fAvg)
								));

			}

		}

	}



	/**
	 * SNOに一致するプレイヤーデータを返す。見つからなければnull
	 */
	private DartsPlayerData getPlayerData(long sno) {

		// Linear search over playerData by serial number; the first match wins.
		Iterator<DartsPlayerData> iterator = DartsGameData.getInstance().playerData.iterator();

		while (iterator.hasNext()) {
			DartsPlayerData playerData = iterator.next();
			if (playerData.m_nSNo == sno) {
				return playerData;
			}
		}

		return null;
	}




	/**
	 * マッチメイキング画面へ進む
	 */
	private void onMoveMatchingBluetooth() {

		// Prepares discoverable/matching page 8 before sliding to it. The three player rows are
		// emptied, except that the host sees its own nickname in row one. Host and client get
		// different texts and controls.
		View view = menuFlipper.getChildAt(8);
		TextView tvDesc1 = (TextView) view.findViewById(R.id.text_bt_matching_1);
		TextView tvDesc2 = (TextView) view.findViewById(R.id.text_bt_matching_2);
		TextView tvDesc3 = (TextView) view.findViewById(R.id.text_bt_matching_3);
		TextView tvHostDescription = (TextView) view.findViewById(R.id.text_bt_host_description);
		TextView tvDeviceName = (TextView) view.findViewById(R.id.text_bt_host_device_name);

		// visibilityの準備
		tvDesc3.setVisibility(View.GONE);

		for (int i = 1; i <= 3; i++) {

			String targetName = String.format("text_bt_player_%d", i);

			TextView targetPlayer = (TextView) view.findViewById(Utils.str2ViewID(getApplicationContext(), targetName));

			if (i == 1 && isHostOfBluetooth) {
				targetPlayer.setText(HSPImpl.getInstance().mNickName);
			} else {
				targetPlayer.setText("");
			}

		}

		//****************************************************************************
		if (isHostOfBluetooth) {
			tvDesc1.setText(R.string.bluetooth_room_create_1);
			tvDesc2.setText(R.string.bluetooth_room_create_2);
			tvDesc2.setVisibility(View.VISIBLE);

			tvHostDescription.setVisibility(View.VISIBLE);

			tvDeviceName.setVisibility(View.VISIBLE);
			tvDeviceName.setText(getString(R.string.bluetooth_device_name) + String.format(":%s[%s]", sessionHelper.getName(), sessionHelper.getAddress()));

			view.findViewById(R.id.discovery_limit).setVisibility(View.INVISIBLE);

			view.findViewById(R.id.btn_bt_accept_peering).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_bt_accept_peering).setEnabled(true);

		}
		else {
			tvDesc1.setText(R.string.bluetooth_client_roomin_1);
			tvDesc2.setText(R.string.bluetooth_client_roomin_2);
			tvDesc2.setVisibility(View.VISIBLE);

			tvHostDescription.setVisibility(View.GONE);

			tvDeviceName.setVisibility(View.GONE);

			view.findViewById(R.id.discovery_limit).setVisibility(View.GONE);

			view.findViewById(R.id.btn_bt_accept_peering).setVisibility(View.GONE);
		}

		// ホストの作成・クライアントの入室は共通で、無効にしておく。
		view.findViewById(R.id.btn_bt_commit_member).setEnabled(false);

		//****************************************************************************

		flipView(8, false);

		// A joining client has its footer buttons disabled while it waits in the room.
		// onLeaveRoom, onConnectFailed and onConnectionError enable them again.
		if (!isHostOfBluetooth) { setAllFooterEnabled(false); }
	}



	/**
	 * ペアリングを受け付ける
	 */
	private void onAcceptPeering() {

		// When ensureDiscoverable returns false, a countdown still running (btLeftTime > 0) gets
		// its layout restored before the notice dialog is shown.
		if (!sessionHelper.ensureDiscoverable(this)) {

			if (btLeftTime > 0) { setCountDownMode(); }

			// Already discoverable.
			new MessageDialog(this,
					R.string.dialog_title_notice,
					R.string.dialog_message_bt_alreadｙ_discoverable, R.string.dialog_button_ok, -1, true);
		}
	}



	/**
	 * カウントダウンの実装
	 */
	public void onStartDiscoverable() {

		// Starts the 120-second countdown shown on page 8. The first tick is posted one second
		// later, and the page switches to countdown mode at once.
		TextSwitcher switcher =
				(TextSwitcher) menuFlipper.getChildAt(8).findViewById(R.id.limit_time_switcher);

		btLeftTime = 120;
		switcher.setText(String.valueOf(btLeftTime));
		switcher.clearAnimation();
		switcher.setInAnimation(getApplicationContext(), R.anim.fade_in_quickly);
		switcher.setOutAnimation(getApplicationContext(), R.anim.fade_out_quickly);

		handler.postDelayed(new Runnable() {
			public void run() {
				startCountDown(switcher);
			}
		}, 1000);

		setCountDownMode();
	}



	private void startCountDown(final TextSwitcher switcher) {

		// Each tick shows the decremented value padded to three digits. Example: 120 becomes 119,
		// and later 9 is shown as 009.
		if (btLeftTime > 0) { switcher.setText(String.format("%03d", --btLeftTime)); }

		// Ticking continues every second only while time remains and the session is still in scan
		// mode. When either stops, btLeftTime drops to 0 and the host page returns to its
		// create-room texts with accept re-enabled.
		if (btLeftTime != 0 && sessionHelper.isScanMode()) {
			handler.postDelayed(new Runnable() {
				public void run() {
					startCountDown(switcher);
				}
			}, 1000);
		} else {
			btLeftTime = 0;

			View view = menuFlipper.getChildAt(8);
			((TextView) view.findViewById(R.id.text_bt_matching_1)).setText(R.string.bluetooth_room_create_1);
			((TextView) view.findViewById(R.id.text_bt_matching_2)).setText(R.string.bluetooth_room_create_2);

			view.findViewById(R.id.text_bt_host_description).setVisibility(View.VISIBLE);
            view.findViewById(R.id.discovery_limit).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.btn_bt_accept_peering).setEnabled(true);
		}
	}



	/**
	 * Switches page 8 to show the countdown. The host description is hidden and the accept button
	 * disabled, so the host cannot request discoverability twice.
	 */
	private void setCountDownMode() {

		View view = menuFlipper.getChildAt(8);

		((TextView) view.findViewById(R.id.text_bt_matching_1)).setText(R.string.bluetooth_host_accept_peering_1);
		((TextView) view.findViewById(R.id.text_bt_matching_2)).setText(R.string.bluetooth_host_accept_peering_2);

		view.findViewById(R.id.text_bt_host_description).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.discovery_limit).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_bt_accept_peering).setEnabled(false);
	}



	/**
	 * ホスト操作中であることを知らせる
	 */
	private void showHostOperating(boolean show) {

		// The overlay's background is an AnimationDrawable, started when shown and stopped when
		// hidden. While visible, isHostOperating makes dispatchTouchEvent and onKeyDown swallow
		// all input.
		AnimationDrawable anim = (AnimationDrawable) hostOperating.getBackground();

		if (show) {
			hostOperating.setVisibility(View.VISIBLE);
			anim.start();
		} else {
			hostOperating.setVisibility(View.GONE);
			anim.stop();
		}

	}

	private boolean isHostOperating() {
		return (hostOperating.getVisibility() == View.VISIBLE);
	}





	/********************************************************************
	 *
	 * Bluetooth関連メソッド
	 *
	 *******************************************************************/

	/**
	 * ペアリング済みデバイスとの対戦
	 */
	private void onCommitMember() {

		// Committing stops new connections and asks every peer for its icon. The host then sends
		// its own icon, because icon exchange is symmetric.
		isCommitMember = true;

		sessionHelper.stopAccept();
		sessionHelper.sendMessage("RequestIcon");

		// 自分のアイコンも送る
		sendMyIcon();

	}




	private void sendMyIcon() {

		// My Icon
		Bitmap iconImage = HSPImpl.getInstance().mIcon;

		// A missing profile icon is replaced by the default resource before sending.
		if (iconImage == null) { iconImage = BitmapFactory.decodeResource(getResources(), R.drawable.prof_icon_def); }

		sessionHelper.sendMessage("SendIcon", iconImage);

	}




	/**
	 * ボタンを押したときの色の変化関係をクリア
	 */
	private void buttonPressedClear() {

		// Redraws the current NPC page's grid and gives its selector an empty state set, which
		// clears any pressed highlight left from a touch.
		LinearLayout linearLayout1 = (LinearLayout) selectNPCFlipper.getCurrentView();
		LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(0);
		GridView gridView = (GridView) linearLayout2.getChildAt(1);
		((SelectNpcAdapter) gridView.getAdapter()).notifyDataSetChanged();

		int [] state = new int [2];
		gridView.getSelector().setState(state);
	}



	/**
	 * Each page indicator is a ViewSwitcher with two images. The current page shows child 1, the
	 * mydarts_page_01 image, and every other page shows child 0.
	 */
	private void setPage(int currentPage) {

		View child;

		for (int i = 0; i < pageController.getChildCount(); i++) {

			child = pageController.getChildAt(i);

			ViewSwitcher viewSwitcher = (ViewSwitcher) child;
			if (i == currentPage) {
				viewSwitcher.setDisplayedChild(1);
			} else {
				viewSwitcher.setDisplayedChild(0);
			}

		}
	}




	/********************************************************************
	 *
	 * NPC選択画面の構築
	 *
	 *******************************************************************/

	private void setUpUI() {

		// Rebuilds NPC pages and indicators from scratch each time, so repeated visits never stack
		// duplicates.
		if (selectNPCFlipper.getChildCount() > 0 ) { selectNPCFlipper.removeAllViews(); }
		if (pageController.getChildCount() > 0) { pageController.removeAllViews(); }

		int nPageNum = 0;
		// npcCnt starts at 12 and becomes the full NPC count only when an event is open.
		int npcCnt = 12; // 最初の数字はNPCの数や。

		DartsGameData.getInstance().playModeType = 1;

		Map<Integer, MasterDataEvent> mapEvent =  MasterData.getInstance().g_masterDataEvent; //イベント情報
		Map<Integer, MasterDataNPC> mapNpc =  MasterData.getInstance().g_masterDataNPC; //NPCの情報。

		// ディクショナリのキーをListにセット
		ArrayList<Integer> arKey = new ArrayList<Integer>(mapNpc.keySet());

		// ソート
		Collections.sort(arKey);

		// npcのデータバインド用
		ArrayList<NpcBindData> bindList = new ArrayList<NpcBindData>();
		ArrayList<NpcBindData> eventList = new ArrayList<NpcBindData>();

		MasterDataEvent mstEvent = null;
	    int nEventNo = 0;

		// An event counts only when the entry keyed by the map size exists and is open. Then page
		// count becomes 1 and its number is kept for the banner. A closed or missing event leaves
		// nEventNo at 0.
		if (!mapEvent.isEmpty() ) {

			int size = mapEvent.size();
			mstEvent =  mapEvent.get(size);

			// 最新のイベントデータがnullではない、かつ、イベントが開催中の場合はバナーを表示
            if ( mstEvent != null && mstEvent.isEventOpen() ) {
                nPageNum = 1;
                // マスターデータ分のNPCをイベントページの対象にする
                npcCnt = MasterData.getInstance().g_masterDataNPC.size();
                nEventNo = mstEvent.m_nNo;

            }

        } else {
            nPageNum = 0;
        }

		// バインドデータをイベント設定に合わせて分ける
		int i = 0;
		for (int idx: arKey) {

		    MasterDataNPC npcData =  mapNpc.get(idx);

			// Sorted NPCs with index 0 to 11 go to the regular page; later ones go to the event
			// list up to index npcCnt. Example: 16 NPCs with an open event put 12 on page one and
			// 4 on the event page. With no open event the event page is not built at all.
			if (i < 12) { bindList.add(new NpcBindData(npcData, isNPCActive(npcData))); }
			else if (12 <= i && i <= npcCnt) { eventList.add(new NpcBindData(npcData, isNPCActive(npcData))); }
		    i++;
		}

    	/* ************************************************
    	 *　通常ページのNPCを表示させる
    	 ***************************************************/
		LinearLayout ll = new LinearLayout(getApplicationContext());
		// The page is built as an outer vertical LinearLayout, an inner one, an empty ImageView
		// and the grid. Other code casts these children by position, so this nesting must be kept.
		ll.setTag("npc_event_layout1");
		LinearLayout.LayoutParams simpleParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		simpleParams.gravity = Gravity.CENTER;
		ll.setLayoutParams(simpleParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		LinearLayout llSub = new LinearLayout(getApplicationContext());
		llSub.setTag("npc_event_layout1");
		LinearLayout.LayoutParams simpleParams2 =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		simpleParams2.gravity = Gravity.CENTER;
		llSub.setLayoutParams(simpleParams2);
		llSub.setOrientation(LinearLayout.VERTICAL);

		ImageView iv = new ImageView(getApplicationContext());

		// The grid's tag npc_grid1 is what itemClickListener checks to treat a click as an NPC
		// choice rather than a device choice.
		GridView gridView = new GridView(getApplicationContext());
		gridView.setTag("npc_grid1");
		LinearLayout.LayoutParams viewParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewParams.gravity = Gravity.CENTER;
		gridView.setLayoutParams(viewParams);
        gridView.setCacheColorHint(Color.parseColor("#00000000"));
        gridView.setColumnWidth((int) (75 * scale));
        gridView.setDrawSelectorOnTop(true);
        gridView.setSelector(R.drawable.npc_selector_statuful);
        // Four fixed-width columns of 75 dp with spacing stretched between them, and focus
        // disabled, so touches select through the click listener alone.
        gridView.setNumColumns(4);
        gridView.setStretchMode(GridView.STRETCH_SPACING);
        gridView.setVerticalSpacing(5);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setFocusable(false);
        gridView.setFocusableInTouchMode(false);

        // アダプターの変更
        if (gridView.getAdapter() == null) {
        	// A freshly created GridView has no adapter, so the first branch is the one taken
        	// here.
        	SelectNpcAdapter adapter = new SelectNpcAdapter(getApplicationContext(), R.layout.npc_grid_item, bindList);
        	gridView.setAdapter(adapter);
        } else {
        	SelectNpcAdapter adapter = (SelectNpcAdapter) gridView.getAdapter();
        	adapter.clear();
        	for (int scnt = 0; scnt < bindList.size(); scnt++) {
        		adapter.add(bindList.get(scnt));
        	}
        }

		// Set an EventListener for the NPC grid
        gridView.setOnItemClickListener(itemClickListener);
        llSub.addView(iv);
        llSub.addView(gridView);
        ll.addView(llSub);

        selectNPCFlipper.addView(ll);

    	// Page indicators are added only when an event page exists. Without one, no indicator
    	// shows and pageCount stays 0.
    	if ( eventList.size() != 0 && nEventNo != 0 ) {
    		ViewSwitcher viewSwitcher = new ViewSwitcher(getApplicationContext());
    		LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout .LayoutParams.WRAP_CONTENT);
    		_layoutParams.setMargins(10, 0, 10, 0);
    		viewSwitcher.setLayoutParams(_layoutParams);
    		ImageView _ivWhiteLight = new ImageView(getApplicationContext());
    		_ivWhiteLight.setImageResource(R.drawable.mydarts_page_02);
    		viewSwitcher.addView(_ivWhiteLight);
    		ImageView _ivBlackLight = new ImageView(getApplicationContext());
    		_ivBlackLight.setImageResource(R.drawable.mydarts_page_01);
    		viewSwitcher.addView(_ivBlackLight);
    		pageController.addView(viewSwitcher);
    	}

	if ( eventList.size() != 0 && nEventNo != 0 ) {

		// This local scale holds the same density as the field it shadows.
		float scale = this.getBaseContext().getResources().getDisplayMetrics().density;

			ll = new LinearLayout(getApplicationContext());
			ll.setTag("npc_event_layout1");
			LinearLayout.LayoutParams simpleParams3 =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			simpleParams3.gravity = Gravity.CENTER;
			ll.setLayoutParams(simpleParams3);
			ll.setOrientation(LinearLayout.VERTICAL);

			llSub = new LinearLayout(getApplicationContext());
			llSub.setTag("npc_event_layout2");
			LinearLayout.LayoutParams simpleParams4 =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			simpleParams4.gravity = Gravity.CENTER;
			llSub.setLayoutParams(simpleParams4);
			llSub.setOrientation(LinearLayout.VERTICAL);

			iv = new ImageView(getApplicationContext());

			// Example: event number 3 gives drawable img_event_banner_003.
			String resName = String.format("img_event_banner_%03d", mstEvent.m_nNo);
			int resId = Utils.str2drawableID(getApplicationContext(), resName);
			iv.setImageResource(resId);

			// ここでLayoutParams作成
			LinearLayout.LayoutParams lp =
					new LinearLayout.LayoutParams((int) (75 * scale) * 4 + 20, (int) (90 * scale));
			// The banner is as wide as four grid columns plus 20 pixels and 90 dp tall. At density
			// 2 that is 150 * 4 + 20 = 620 by 180 pixels.
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 5);
			iv.setLayoutParams(lp);

			gridView = new GridView(getApplicationContext());
			gridView.setTag("npc_grid2");
			LinearLayout.LayoutParams viewParams2 =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			viewParams2.gravity = Gravity.CENTER;
			gridView.setLayoutParams(viewParams2);
			gridView.setCacheColorHint(Color.parseColor("#00000000"));
	        gridView.setColumnWidth((int) (75 * scale));
	        gridView.setDrawSelectorOnTop(true);
	        gridView.setSelector(R.drawable.npc_selector_statuful);

			gridView.setNumColumns(4);
			gridView.setStretchMode(GridView.STRETCH_SPACING);
	        gridView.setVerticalSpacing(5);
	        gridView.setVerticalScrollBarEnabled(false);
	        gridView.setFocusable(false);
	        gridView.setFocusableInTouchMode(false);

			if (gridView.getAdapter() == null) {
				SelectNpcAdapter adapter = new SelectNpcAdapter(getApplicationContext(), R.layout.npc_grid_item
						, eventList
						);
				gridView.setAdapter(adapter);
			} else {
				SelectNpcAdapter adapter = (SelectNpcAdapter) gridView.getAdapter();
				adapter.clear();
				for (int scnt = 0; scnt < eventList.size(); scnt++) {
					adapter.add(eventList.get(scnt));
				}
			}

			// Set an EventListener for the NPC grid
	        gridView.setOnItemClickListener(itemClickListener);
	        llSub.addView(iv);
	        llSub.addView(gridView);
	        ll.addView(llSub);
	        selectNPCFlipper.addView(ll);

    	// The second indicator belongs to the event page.
    	ViewSwitcher viewSwitcher = new ViewSwitcher(getApplicationContext());
    	LinearLayout.LayoutParams paramsNode = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	paramsNode.setMargins(10, 0, 10, 0);
		viewSwitcher.setLayoutParams(paramsNode);

    	ImageView ivWhiteLight = new ImageView(getApplicationContext());
    	ivWhiteLight.setImageResource(R.drawable.mydarts_page_02);
    	viewSwitcher.addView(ivWhiteLight);
    	ImageView ivBlackLight = new ImageView(getApplicationContext());
    	ivBlackLight.setImageResource(R.drawable.mydarts_page_01);
    	viewSwitcher.addView(ivBlackLight);
    	pageController.addView(viewSwitcher);

    	//イベントページを表示しているためセットしちゃう。
    	currentPage = 1;

	}

	//ボタンのdisableにするの忘れないようにしてください。
	menuFlipper.getChildAt(6).findViewById(R.id.btn_decide_npc).setEnabled(false);

	// The decide button starts disabled until a grid cell is tapped. The page slide happens before
	// the NPC page index is restored.
	flipView(6, false);

    // pageCount is set after both pages exist. Flings compare currentPage against it to stay
    // within the built pages.
    pageCount = nPageNum;
	selectNPCFlipper.setDisplayedChild(currentPage);
	setPage(currentPage);

	}



	/********************************************************************
	 *
	 * Databind用のクラス
	 *
	 *******************************************************************/

	/**
	 * デバイスを格納するクラス
	 *
	 */
	public class Device {

		public final String mName;
		public final String mAddress;

		/**
		 * コンストラクタ
		 * @param name デバイス名
		 * @param address アドレス
		 */
		public Device(String name, String address) {
			// An empty device name is shown as the unknown-device string; the address is kept as
			// given and may be null for the placeholder row.
			if (Utils.isEmptyString(name)) {
				mName = getString(R.string.bluetooth_unknown_device_name);
			} else {
				mName = name;
			}
			mAddress = address;
		}

	}

	/**
	 * Rows are recycled through a ViewHolder stored in each row's tag, so findViewById runs only
	 * when a row is first inflated. A null address shows as empty text.
	 */
	private static class DeviceListAdapter extends ArrayAdapter<Device> {
		private final LayoutInflater inflater;
		private final int layoutId;

		public DeviceListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layoutId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder viewHolder;

			if (convertView == null) {
				convertView = inflater.inflate(layoutId, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.text_device_name);
				viewHolder.address = (TextView) convertView.findViewById(R.id.text_device_address);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Device obj = getItem(position);

			viewHolder.name.setText(obj.mName);

			if (obj.mAddress != null) {
				viewHolder.address.setText(obj.mAddress);
			}
			else {
				viewHolder.address.setText("");
			}

			return convertView;
		}

		/**
		 * Enabled?
		 */
		@Override
		public boolean isEnabled(int position) {
			// Rows are clickable except the placeholder added when no device is bonded, which is
			// recognised by its exact name.
			return !getItem(position).mName.equals("ペアリング済みのデバイスはありません");
		}

		static class ViewHolder {
			public TextView name;
			public TextView address;
		}

	}



	/**
	 * Dismissing the dialog marks the coming disconnect as expected, stops the session and returns
	 * to Bluetooth page 7.
	 */
	private void onFailedRoomCreate() {

		new MessageDialog(this,
				R.string.dialog_title_notice, R.string.dialog_message_bt_room_create_failed,
				R.string.dialog_button_ok, -1, false) {

			@Override
			protected void onClickPositive() {

				//クライアントの切断時処理を無視させる。
				ignoreDisconnected = true;
				sessionHelper.stop();

				// 復元もしくは初期化のつもり。
				flipView(7, true);

			}

		};
	}


	/**
	 * After a failed connection the user goes back to the device list page 9 with the footer
	 * usable again.
	 */
	private void onConnectFailed() {
		new MessageDialog(this,
				R.string.dialog_title_notice, R.string.dialog_message_bt_room_not_found,
				R.string.dialog_button_ok, -1, false) {

			@Override
			protected void onClickPositive() {

				flipView(9, true);

				// enable buttons in header
				setAllFooterEnabled(true);

			}

		};
	}


	/**
	 * ホストとの接続が切断された場合。
	 */
	private void onConnectionError() {
		
		// After a lost connection the overlay is removed, the user returns to Bluetooth page 7 and
		// the footer is enabled again.
		new MessageDialog(this,
				R.string.dialog_title_notice, R.string.dialog_message_bt_connection_error,
				R.string.dialog_button_ok, -1, false) {

			@Override
			protected void onClickPositive() {

				showHostOperating(false);
				flipView(7, true);
				setAllFooterEnabled(true);
			}

		};
	}



	/********************************************************************
	*
	* プレイヤーリスト
	*
	*******************************************************************/

	// プレイヤーリストを更新
	private void uploadRoomMember(ArrayList<String> arr) {

		// Fills the three player rows of page 8 from the member list and blanks rows past its end.
		// A null list leaves the page unchanged.
		if (arr == null) return;

		View view = menuFlipper.getChildAt(8);
		TextView player;

		for (int i = 0; i < 3; i++) {

			String targetName = String.format("text_bt_player_%d", i + 1);
			player = (TextView) view.findViewById(Utils.str2ViewID(getApplicationContext(), targetName));

			if (i < arr.size()){
				player.setText(arr.get(i));
			} else {
				player.setText("");
			}

		}


		// クライアントが「参加した」を知らしめるためのテキスト表示
		if (!sessionHelper.isServer()) {
			// On a client the first list received marks it as inside the room and swaps in the
			// connected texts. Later lists only refresh the names.
			if ( !isEnteredRoom ) {

				isEnteredRoom = true;

				TextView tv1 = (TextView) view.findViewById(R.id.text_bt_matching_1);
				TextView tv2 = (TextView) view.findViewById(R.id.text_bt_matching_2);
				TextView tv3 = (TextView) view.findViewById(R.id.text_bt_matching_3);

				tv1.setText(R.string.bluetooth_client_connected_1);
				tv2.setText(R.string.bluetooth_client_connected_2);
				tv3.setText(R.string.bluetooth_client_connected_3);

				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.VISIBLE);
			}
		}


		if (sessionHelper.isServer()) {
			// The host can commit only while more than one member, itself included, is in the
			// list.
			if (arr.size() > 1) {
				view.findViewById(R.id.btn_bt_commit_member).setEnabled(true);
			} else {
				view.findViewById(R.id.btn_bt_commit_member).setEnabled(false);
			}
		}



	}

	private void onDissolveRoom() {

		new MessageDialog(this,
				R.string.dialog_title_notice, R.string.dialog_message_bt_room_clear,
				R.string.dialog_button_yes, R.string.dialog_button_no, false) {

			@Override
			protected void onClickPositive() {

				//クライアントの切断時処理を無視させる。
				ignoreDisconnected = true;
				// The coming disconnect is marked as expected before stopping, so no error dialog
				// follows the user's own choice.
				sessionHelper.stop();

				// 復元もしくは初期化のつもり。
				flipView(7, true);
			}

		};
	}

	/**
	 * Leaving resets isEnteredRoom, so the next back press from page 8 skips the leave dialog, and
	 * the footer is enabled again.
	 */
	private void onLeaveRoom() {

		// クライアントですから。
		new MessageDialog(this,
				R.string.dialog_title_notice, R.string.dialog_message_bt_room_leave,
				R.string.dialog_button_yes, R.string.dialog_button_no, false) {

			@Override
			protected void onClickPositive() {

				//クライアントの切断時処理を無視させる。
				ignoreDisconnected = true;
				sessionHelper.stop();

				isEnteredRoom = false;

				flipView(7, true);

				setAllFooterEnabled(true);

			}

		};
	}



	/**
	 * ヘッダーコントロールバーの各ボタンの有効化状態を切り替える
	 * @param enable 有効化する場合はtrue, 無効化する場合はfalseを渡す
	 */
	private void setAllFooterEnabled(boolean enable) {

		// Footer and battle-score buttons change together. The battle-score button is enabled
		// again only for online users.
		findViewById(R.id.btn_mydarts).setEnabled(enable);
		findViewById(R.id.btn_mydata).setEnabled(enable);
		findViewById(R.id.btn_ranking).setEnabled(enable);
		findViewById(R.id.btn_option).setEnabled(enable);
		findViewById(R.id.btn_help).setEnabled(enable);

		if (enable) {
			setEnableBattleScoreBtn(HSPImpl.getInstance().isOnline());
		} else {
			setEnableBattleScoreBtn(false);
		}

	}



	/**
	 * マッチメイク用のサムネイルBitmapを解放する
	 */
	private void recycleThumbnails() {

		// Frees every tracked thumbnail and empties the list; the ImageViews showing them must be
		// rebound before they draw again.
		for (Bitmap b : thumbnails) {
			b.recycle();
		}

		thumbnails.clear();
	}




	/**
	 * Consumes every touch it receives and does nothing else.
	 */
	private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			Log.d("GridView", "onTouch");
			return true;
		}

	};





	/********************************************************************
	 *
	 *
	 *
	 * Listener&Receiver
	 *
	 *
	 *
	 *******************************************************************/


	/**
	 * セッションリスナー
	 */
	private final SessionHelper.SessionListener sessionListener = new SessionHelper.SessionListener() {

		@Override
		public void onFoundDevice(BluetoothDevice bluetoothDevice) {
		}

		@Override
		public boolean messageReceived(final long fromSNo, final String command, final ArrayList<String> arr) {

			// Messages are handled only while this screen owns the session. Returning false
			// reports them as not handled.
			if (!handlingBtIHave) { return false; }

			Log.d("SessionListener", "++++++++++ messageReceived" +
					" from:" + fromSNo + " command:" + command + " values:" + arr.toString());

			// Known commands run on the UI thread through handler, since views are touched.
			// Unknown commands are dropped but still reported as handled.
			final MessageReceiver messageReceiver = receiver.get(command);

			if (messageReceiver != null) {
				// UIスレッドで処理する
				handler.post(new Runnable() {
					public void run() {
						messageReceiver.onReceived(fromSNo, arr);
					}
				});
			}

			return true;
		}

		@Override
		public void playerConnected(final String address, final ArrayList<String> players) {

			Log.d("SessionListener", "++++++++++ playerConnected:" + address + " players:" + players.toString());

			// Connection updates are always handled. They hide the wait dialog and refresh the
			// member list.
			handler.post(new Runnable() {
				public void run() {

					pleaseWait.hide();

					// プレイヤーリストの更新
					uploadRoomMember(players);
				}
			});

		}

		@Override
		public boolean playerDisconnected(final String address, final ArrayList<String> players) {

			if (!handlingBtIHave) {return false; }

			Log.d("SessionListener", "++++++++++ playerDisconnected:" + address + " players:" + players.toString());

			handler.post(new Runnable() {
				public void run() {
					// Before the members are committed, a departure just shortens the list. After
					// it, the game cannot continue, so the session is stopped and an error is
					// shown.
					if (isCommitMember) {
						sessionHelper.stop();
						onConnectionError();
					} else {
						// プレイヤーリストの更新
						uploadRoomMember(players);
					}
				}
			});

			return true;
		}

		@Override
		public void onErrorEvent(final SDartsConst.BtErrorEvent errName) {

			Log.d("SessionListener", "++++++++++ onErrorEvent: " + errName);

			//切断を無視する指定があれば一度だけ無視する
			if (ignoreDisconnected) {
				// The ignore flag is cleared on its first use, so only one error is swallowed per
				// deliberate stop.
				ignoreDisconnected = false;
				return;
			}

			// A failed accept offers to return the host to page 7. A failed connect hides the wait
			// dialog, stops the session and offers the device list again.
			switch (errName) {
				case onFailedAccept: {

					handler.post(new Runnable() {
						public void run() {
							onFailedRoomCreate();
						}
					});
					break;
				}
				case onFailedConnect: {
					handler.post(new Runnable() {
		                public void run() {

		                	pleaseWait.hide();

		                	// リスナーは外さなくていいけどとにかく切断。
		                	sessionHelper.stop();
		                	// ここでメッセージダイアログを出して、ボタン押し後に自分でonごちゃごちゃする。
		                	onConnectFailed();
		                }
		            });
					break;
				}
			}
		}

		@Override
		public boolean serverLost() {

			// チェック
			if (!handlingBtIHave) { return false; }
			// Reports the loss as handled either way. When not expected, it hides any wait dialog,
			// stops the session and shows the connection error.
			boolean success = true;

			//切断を無視する指定があれば一度だけ無視する
			if (ignoreDisconnected) {
				ignoreDisconnected = false;
			} else {

				handler.post(new Runnable() {
					public void run() {
						pleaseWait.hide();

						// ここでサーバーロストを表示。
						sessionHelper.stop();
						onConnectionError();
					}
				});
			}

			return success;
		}

		@Override
		public void onGetPlayerInfo(String address, String NickName, long SNO) {
		}

	};



	/**
	 * インタフェースメッセージレシーバー
	 */
	private interface MessageReceiver {
		/**
		 * Handler for one Bluetooth command, called on the UI thread with the sender's SNO and the
		 * message's string values.
		 */
		void onReceived(long fromSNo, ArrayList<String> arr);
	}



	/**
	 * アニメーションリスナー
	 */
	private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		private final static String TAG = "AnimationListener";

		@Override
		public void onAnimationStart(Animation anim) {
			Log.d(TAG, "++++++++++ onAnimationStart");
			// Locks clicks as soon as an incoming slide starts, so taps during the slide are
			// swallowed by dispatchTouchEvent.
			clickLocked = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {

			Log.d(TAG, "++++++++++ onAnimationEnd");

			// Cleanup after each incoming slide, in order: update window flags for the new page,
			// release a mirrored host press, clear pressed buttons on the page left by back and in
			// the footer, and finally unlock clicks.
			checkStatusBarFlag();

			// ホストの操作で押されたボタンの押下状態を戻す
			if (clickedByHost != null) {
				clickedByHost.setPressed(false);
				clickedByHost = null;
			}

			if (previousView != null) {

				clearPressing(previousView);

				clearPressing((ViewGroup) findViewById(R.id.footer_button_layout));

				previousView = null;
			}

			clickLocked = false;
		}
	};



	/********************************************************************
	 *
	 * メッセージレシーバー定義
	 *
	 *******************************************************************/

	/**
	 * 受け取るコマンドごとの処理を登録する
	 */
	private void createMessageReceiver() {

		// Back from the host runs the same back logic on the client, keeping both devices on the
		// same page.
		receiver.put("Back", new MessageReceiver() { public void onReceived(long fromSNo, ArrayList<String> params) { onBackEvent(); } });

		receiver.put("BackBT", new MessageReceiver() {
			public void onReceived(long fromSNo, ArrayList<String> params) {

				// BackBT hides the host-operating overlay and returns the client to Bluetooth page
				// 7.
				showHostOperating(false); flipView(7, true);
			}
		});

		/**************************************
		 *
		 * Game Rule
		 *
		 *************************************/

		// キャンセルは何もしない。
		receiver.put("Cancel", new MessageReceiver() { public void onReceived(long fromSNo, ArrayList<String> params) { } });

		// ルール
        receiver.put("CountUp", new MessageReceiver() {
            public void onReceived(long fromSNo, ArrayList<String> params) {
                // Rule commands press the matching button on rule page 3, round page 4 or point
                // page 5. The client then runs the same onClickEvent path as the host, minus the
                // broadcast.
                onHostClickEvent((Button) menuFlipper.getChildAt(3).findViewById(R.id.btn_countup));
            }
        });

		receiver.put("ZeroOne", new MessageReceiver() { public void onReceived(long fromSNo, ArrayList<String> params) { onHostClickEvent((Button) menuFlipper.getChildAt(3).findViewById(R.id.btn_zeroone)); } });
		receiver.put("Cricket", new MessageReceiver() { public void onReceived(long fromSNo, ArrayList<String> params) { onHostClickEvent((Button) menuFlipper.getChildAt(3).findViewById(R.id.btn_cricket)); } });
		receiver.put("CutThroat", new MessageReceiver() { public void onReceived(long fromSNo, ArrayList<String> params) { onHostClickEvent((Button) menuFlipper.getChildAt(3).findViewById(R.id.btn_cutthroat)); } });

		// サブルール
		receiver.put("4Round", new MessageReceiver() { public void onReceived(long fromSNo, ArrayList<String> params) { onHostClickEvent((Button) menuFlipper.getChildAt(4).findViewById(R.id.btn_round_4)); } });
		receiver.put("8Round", new MessageReceiver() { public void onReceived(long fromSNo, ArrayList<String> params) { onHostClickEvent((Button) menuFlipper.getChildAt(4).findViewById(R.id.btn_round_8)); } });
		receiver.put("301", new MessageReceiver() { public void onReceived(long fromSNo, ArrayList<String> params) { onHostClickEvent( (Button) menuFlipper.getChildAt(5).findViewById(R.id.btn_pount_301)); } });
		receiver.put("501", new MessageReceiver() { public void onReceived(long fromSNo, ArrayList<String> params) { onHostClickEvent((Button) menuFlipper.getChildAt(5).findViewById(R.id.btn_point_501)); } });

		// ゲーム開始
		receiver.put("MatchMakeOK"
				, new MessageReceiver() {
					// The host's START press is replayed on the match-make page, so every device
					// launches the game.
					public void onReceived(long fromSNo, ArrayList<String> params) {
						onHostClickEvent((Button) menuSwitcher.getChildAt(1).findViewById(R.id.btn_play));
					}
				});

		/*************************************
		 *
		 * 順番回し用メッセージ
		 *
		 *************************************/
		receiver.put("RequestIcon", new MessageReceiver() {
			// Any peer asking for icons gets this device's icon back through sendMyIcon.
			public void onReceived(long fromSNo, ArrayList<String> params) { sendMyIcon(); }
		});

		// 引数は、Base64エンコードしたアイコンバイナリ文字列
		receiver.put("SendIcon", new MessageReceiver() {
			public void onReceived(long fromSNo, ArrayList<String> params) {
				// The first value is the Base64 icon text from the sender.
				onReceivedIcon(fromSNo, params.get(0));
			}
		});

		// これはBluetooth用の順番回し用メッセージ。
		receiver.put("ChangeOrder", new MessageReceiver() {
			public void onReceived(long fromSNo, ArrayList<String> params) {
				// Order changes from the host are forwarded to the dice view, so every device
				// shows the same turn order.
				turnChangeView.changeOrder(params);
			}
		});

		receiver.put("TurnChangeOK", new MessageReceiver() {
			public void onReceived(long fromSNo, ArrayList<String> params) {
				onCommitThrowTurn();
			}
		});

        // Replies with this device's nickname as the single value of a SendNickName message.
        receiver.put("RequestNickName", new MessageReceiver() {
            public void onReceived(long fromSNo, ArrayList<String> params) {
                sessionHelper.sendMessage(
                        "SendNickName",
                        createSendValue(HSPImpl.getInstance().mNickName));
            }
        });

        // Remote player records are counted toward the match-make threshold in
        // onReceivedPlayerInfo.
        receiver.put("PlayerInfo", new MessageReceiver() {
            public void onReceived(long fromSNo, ArrayList<String> params) {
                onReceivedPlayerInfo(fromSNo, params);
            }

        });

	}



	private void sendCommand(String p_command) {

		// Broadcasts only from a started Bluetooth host. Clients replaying host commands therefore
		// never echo them back, and local games send nothing.
		if (DartsGameData.getInstance().playModeType == 3 && sessionHelper.isServer() && sessionHelper.isStarted()) {
			sessionHelper.sendMessage(p_command);
		}

	}



	private ArrayList<String> createSendValue(String... value) {

		// Wraps the arguments in a new list in the given order; a null array gives an empty list.
		ArrayList<String> result = new ArrayList<String>();

		if (value != null) {
			for (int i = 0; i < value.length; i++) {
				result.add(value[i]);
			}
			return result;
		}
		else { return result; }

	}




	private void onHostClickEvent(Button button) {
		if (button != null) {
			// The button is shown as pressed and clicked through onClickEvent. The animation
			// listener releases the pressed look after the next slide. A null button does nothing.
			clickedByHost = button;
			clickedByHost.setPressed(true);
			clickedByHost.performClick();
		}
	}






	/********************************************************************
	 *
	 *
	 *
	 * options
	 *
	 *
	 *
	 *******************************************************************/


	/**
	 * アクティビティ生成時にオプションメニューを生成する（アルファのみ機能する）
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The alpha-only menu offers shortcuts straight to the result screen, plus two debug
		// screens.
		if (HSPImpl.getInstance().isAlpha()) {
			menu.add(0, 0, 0, "vsNPC");
			menu.add(0, 1, 0, "2Player");
			menu.add(0, 2, 0, "3Player");
			menu.add(0, 3, 0, "4Player");
			menu.add(0, 4, 0, "Debug Settings"); //マスターデータ管理用
			menu.add(0, 5, 0, "Sound Debug");
		}
		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (HSPImpl.getInstance().isAlpha()){
			// Makes every item visible again before the menu is shown in alpha builds.
			for(int i=0; i<menu.size(); i++) { menu.getItem(i).setVisible(true); }
		}
		return super.onPrepareOptionsMenu(menu);
	}


	/**
	 * メニュー選択時に発生
	 * [ マルチモード ]
	 * 2人
	 * 3人
	 * 4人
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Outside alpha builds no item is handled and false is returned.
		if (HSPImpl.getInstance().isAlpha()) {

			DartsGameData data = DartsGameData.getInstance();

			// デバッグ設定画面へ。
			if (item.getItemId() == 4 || item.getItemId() == 5){
				// Items 4 and 5 open the data or sound debug activity; the menu itself is left
				// unchanged.
				Intent intent = new Intent(this, item.getItemId() == 4 ? DataDebugActivity.class : SoundDebugActivity.class);
				startActivity(intent);
				return true;
			}
			switch (item.getItemId()) {
			case 0:
				// Select NPC
				final String[] items = new String[12];
				for (int i=0; i< items.length; i++) {
					items[i] = String.valueOf(i+1);
				}

				new AlertDialog.Builder(this)
				.setTitle("Which NPC")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int which) {
						// Builds a two-player NPC count-up game against the picked NPC, which is
						// the list position plus one. For example, the first row gives npcNo 1.
						// Player 0 gets a total score of 100 before the result screen opens.
						data.playModeType = 1;
						data.playerCount = 2;
						data.gameRule = 1;
						data.gameSubRule = 1;
						// 0 is the first element.
						data.npcNo = Integer.parseInt(items[which]);

						setPlayerData();
						data.playerData.get(0).m_nTotalScore = 100;
						launchActivity(ResultActivity.class, true);
					}

				})
				.setCancelable(true).create().show();
				return true;
			case 1:
				// Items 1 to 3 choose a local multiplayer game with 2, 3 or 4 players. Any other
				// id falls through with the current mode and count.
				data.playModeType = 2;
				data.playerCount = 2; break;
			case 2:
				data.playModeType = 2;
				data.playerCount = 3; break;
			case 3:
				data.playModeType = 2;
				data.playerCount = 4; break;
			default: break;
			}

			// カウントアップ、4Rで強制
			data.gameRule = 1;
			// Every shortcut is forced to count-up over four rounds.
			data.gameSubRule = 1;

			// セットアップ
			setPlayerData();
			// Player slots are rebuilt for the chosen mode, and player 0 is given a total score of
			// 100 before the result screen opens.
			data.playerData.get(0).m_nTotalScore = 100;

			launchActivity(ResultActivity.class, true);
			return true;
		}
		return false;
	}


	/**
	 * Only logs the event and then defers to the default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		Log.d(getClass().getSimpleName(), "onTouchEvent");

    	return super.onTouchEvent(event);
	}



	/********************************************
	 *
	 * Grid Viewの操作などなど
	 *
	 *********************************************/

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

			// 選択されたアイテムをグレーにする。

			if (parent.getTag() == "npc_grid1" || parent.getTag() == "npc_grid2") {

		        // Tags are compared by reference. They match because setUpUI set them from the
		        // same string literals, which Java interns. Any other grid, such as the peering
		        // list, falls through to the device branch.
		        npcGrid = (GridView) parent;

				DartsSound.getInstance().se(103);

				GridView gridView = (GridView) parent;
				SelectNpcAdapter adapter = (SelectNpcAdapter) gridView.getAdapter();
				NpcBindData data;

				// Single selection: only the tapped cell is selected and all others are cleared
				// before the grid redraws.
				for (int i=0; i<adapter.getCount(); i++) {
					data = adapter.getItem(i);
					if (i == position) {
						data.isSelected = true;
					} else {
						data.isSelected = false;
					}
				}

				adapter.notifyDataSetChanged();
                // The current page is the NPC selection page here, so its decide button becomes
                // usable after a pick.
                menuFlipper.getCurrentView().findViewById(R.id.btn_decide_npc).setEnabled(true);

			}
			else {

				// A device tap asks for confirmation first. Yes plays the click sound and connects
				// to the device address; No plays the back sound only.
				final Device device = peeringDeviceAdapter.getItem(position);

				new AlertDialog.Builder(MenuActivity.this)
				.setTitle(device.mName)
				.setMessage(R.string.dialog_message_bt_conenct_confirm)
				.setPositiveButton(R.string.dialog_button_yes,
						new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						DartsSound.getInstance().se(103);
						onStartClient(device.mAddress);

					}

				})
				.setNegativeButton(R.string.dialog_button_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DartsSound.getInstance().se(105);
					}
				}).setCancelable(true).create().show();

			}
		}
	};

}
