/*
 * Runs the end-of-game result screen: it ranks the players, updates the saved play records, works
 * out which darts were earned, animates the ranking, and then shows each earned dart in turn.
 * onCreate copies and sorts the player list, then checkGameResultProcess updates GameRecord and
 * fills the getDarts queue, and bindResultData fills the per-rank views that startAnimation slides
 * in. When the top rank's animation ends, onAllAnimationEnd either enables the buttons or opens
 * the new-dart overlay. Taps then pop getDarts until hideNewDartsView re-enables the buttons. In
 * Bluetooth mode the screen swaps continue, exit and end-of-result commands with the other devices
 * through the shared SessionHelper, and backKeyLocked and ignoreDisconnect control how leaving and
 * dropped links are handled.
 */
package jp.co.ixrorio.otqvzhs;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Random;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.DartsPlayerData;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.datas.MasterDataDarts;
import jp.co.ixrorio.darts.datas.MasterDataNPC;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.MessageDialog;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

public class ResultActivity extends DartsActivity {
	/**
	 * Child positions in the bottom ViewFlipper. The Bluetooth host starts on the description page
	 * and a Bluetooth client on the client button page. Other modes start on the host button page,
	 * and the host switches to it once every other player has sent Command_EndOfResult.
	 */
	private static final int INDEX_HOST_BUTTON = 0;
	private static final int INDEX_HOST_DESCRIPTION = 1;
	private static final int INDEX_CLIENT_BUTTON = 2;
	
	/**
	 * One rank frame per player, in sorted rank order. bindResultData fills this list and
	 * startAnimation reads it back from last to first.
	 */
	private ArrayList<View> resultFrameList = new ArrayList<View>();
	/**
	 * Rank badge views in the same order as resultFrameList; onAllAnimationEnd starts an animation
	 * per index.
	 */
	private ArrayList<View> rankImageList = new ArrayList<View>();
	/**
	 * Queue of dart IDs earned this game. checkNewDart adds at most one ID per call,
	 * checkGameResultProcess saves them all to GameRecord, and updateNewDartData removes index 0
	 * each time one is displayed.
	 */
	private ArrayList<Integer> getDarts = new ArrayList<Integer>();
	/**
	 * Stays null outside NPC mode, so onAllAnimationEnd only fades in a comment after
	 * setNpcComment has picked the win or lose layout.
	 */
	private View npcComment = null;
	/**
	 * Non-null only while the new-dart overlay is on screen. onTouchEvent and onKeyDown check it
	 * to decide whether input advances or closes the overlay.
	 */
	private View newDartsView = null;
	private View hostOperating = null;
	private ViewFlipper viewFlipper;
	/**
	 * True only when the local human player is sorted into first place.
	 */
	private boolean isWin = false;
	/**
	 * Set by checkByNpc when this win reaches the exact count that unlocks the next NPC;
	 * onAllAnimationEnd then shows that NPC's icon.
	 */
	private boolean isNewCommer = false;
	/**
	 * Starts locked and is cleared after the animations outside Bluetooth mode. In Bluetooth mode
	 * only the Command_EndOfResult handling clears it.
	 */
	private boolean backKeyLocked = true;
	private ArrayList<DartsPlayerData> gameResult;
	private SessionHelper sessionHelper;
	/**
	 * Makes playSound run once even though onResume can fire again, for example after a dialog or
	 * on returning to the app.
	 */
	private boolean didPlaySound = false;
	/**
	 * Set before any deliberate session stop, so the disconnect callbacks that follow neither stop
	 * the session again nor open the notice dialog. Also set on the first real disconnect so only
	 * one dialog appears.
	 */
	private boolean ignoreDisconnect = false;
	
	/**
	 * Highest total first, with ties ordered by ascending m_nIndex; used for rules 1 and 3.
	 * Example: totals 300 and 250 put the 300 player first, and two players on 300 keep their
	 * m_nIndex order.
	 */
	private final static Comparator<DartsPlayerData> compareScore1 = new Comparator<DartsPlayerData>() {
		@Override
		public int compare(DartsPlayerData player1, DartsPlayerData player2) {
			if(player1.m_nTotalScore != player2.m_nTotalScore) {
				return player2.m_nTotalScore - player1.m_nTotalScore;
			} else {
				return player1.m_nIndex - player2.m_nIndex;
			}
		}
	};
	
	/**
	 * Lowest total first, with the same m_nIndex tie-break; used for every rule other than 1 and
	 * 3. Example: totals 0 and 120 put the 0 player first.
	 */
	private final static Comparator<DartsPlayerData> compareScore2 = new Comparator<DartsPlayerData>() {
		@Override
		public int compare(DartsPlayerData player1, DartsPlayerData player2) {
			if(player1.m_nTotalScore != player2.m_nTotalScore) {
				return player1.m_nTotalScore - player2.m_nTotalScore;
			} else {
				return player1.m_nIndex - player2.m_nIndex;
			}
		}
	};

	/**
	 * The setup order matters. The list must be sorted before checkGameResultProcess reads first
	 * place to set isWin, and before bindResultData and startAnimation use rank order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DartsGameData myDartsGameData = DartsGameData.getInstance();

		// Two-player games and NPC mode (playModeType 1) use the head-to-head layout; larger
		// multiplayer games use the multiplayer layout, whose per-rank view IDs bindResultData
		// looks up by name.
		if (myDartsGameData.playerCount == 2 || myDartsGameData.playModeType == 1) {
			setContentView(R.layout.activity_result_vs_npc);
		} else {
			setContentView(R.layout.activity_result_multiplay);
		}
		showHgHeader();

		sessionHelper = SessionHelper.getInstance();
		sessionHelper.m_localEcho = false;
		// Routes session callbacks (disconnects and incoming commands) to this screen's listener
		// while it is shown.
		sessionHelper.setListener(sessionListener);
		
		this.viewFlipper = (ViewFlipper) findViewById(R.id.result_bottom_flipper);
		this.hostOperating = findViewById(R.id.image_host_operation);

		// 順位付け用にプレイヤー情報をコピー
		this.gameResult = new ArrayList<DartsPlayerData>(myDartsGameData.playerData);

		// Only this copy is sorted. isEndResult and messageReceived still index the shared
		// playerData in its original order, and both lists hold the same player objects, so flags
		// set through one are visible through the other.
		if(myDartsGameData.gameRule == 1 || myDartsGameData.gameRule == 3) {
			// カウントアップ or クリケット
			Collections.sort(this.gameResult, compareScore1);
		} else {
			// 01 or カットスロート
			Collections.sort(this.gameResult, compareScore2);
		}
		
		// ゲーム結果の処理(実績解除/NEWダーツ獲得等)
		checkGameResultProcess();
		// All three buttons stay disabled until onAllAnimationEnd or hideNewDartsView enables
		// them, so nobody can leave mid-animation.
		findViewById(R.id.btn_result_continue).setEnabled(false);
		findViewById(R.id.btn_result_quit).setEnabled(false);
		findViewById(R.id.btn_result_ok).setEnabled(false);

		// 結果画面にデータをセット
		this.bindResultData(myDartsGameData);		
		// 画面上部に表示するゲームルール表記をセット
		setRuleText(myDartsGameData);

		// 結果出力のアニメーションスタート
		startAnimation();
	}

	/**
	 * A finger lift while the overlay is showing plays a sound and either loads the next queued
	 * dart or, once the queue is empty, fades the overlay out. The event is consumed either way;
	 * all other touches go to the superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retval = true; 
		if(event.getAction() == MotionEvent.ACTION_UP && newDartsView != null) {
			DartsSound.getInstance().se(104);
			if(getDarts.size() > 0) {
				updateNewDartData(MasterData.getInstance().g_masterDataDarts.get(getDarts.get(0)));
			} else {
				hideNewDartsView();
			}
		} else {
			retval = super.onTouchEvent(event);
		}
		return retval;
	}
	
	/**
	 * The back key does nothing while locked, closes the dart overlay when it is open, and
	 * otherwise sends Command_ExitGame, stops the session and returns to the menu.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(this.backKeyLocked) {
				Log.d(Version.NAME, "BackKey Locked.");
			} else if(this.newDartsView != null) {
				hideNewDartsView();
			} else {
				// Set before stop() so the disconnect callbacks caused by leaving on purpose are
				// ignored.
				ignoreDisconnect = true;
				sendCommand("Command_ExitGame");
				sessionHelper.stop();
				launchActivity(MenuActivity.class, true);
			}
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}
	
	/**
	 * onResume can run more than once, but the result sounds play only on the first call.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(this.didPlaySound == false) {
			this.didPlaySound = true;
			playSound();
		}
	}
	
	/**
	 * Clears the ranked copy and releases the view tree under the root before handing teardown to
	 * the superclass.
	 */
	@Override
	protected void onDestroy() {
		this.gameResult.clear();
		this.gameResult = null;
		cleanupView(findViewById(R.id.activity_result_root));
		super.onDestroy();
	}
	
	/**
	 * Stops the background music and starts a jingle immediately, then plays the outcome sounds
	 * two seconds later on the handler. The outcome depends on play mode: NPC mode picks a win or
	 * lose pair, multiplayer always plays one voice, and Bluetooth plays it only on a win. isWin
	 * is already set in onCreate by then.
	 */
	private void playSound() {
		final DartsSound sound = DartsSound.getInstance();
		sound.stopBgm();
		sound.playJingle(130);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DartsGameData gameData = DartsGameData.getInstance();
				switch(gameData.playModeType) {
				case 1: // NPC対戦
					if(isWin) {
						sound.se(123);
						sound.voice(27);
					} else {
						sound.se(124);
						sound.voice(28);
					}
					break;
				case 2: // マルチプレイ
					sound.voice(29);
					break;
				case 3: // Bluetoothプレイ
					if(isWin) {
						sound.voice(29);
					}
					break;
					default:
				}
			}
		}, 2000L);
	}

	/**
	 * Starts a fade-out of the overlay and holds clickLocked until it ends. The end callback hides
	 * the view, clears newDartsView so touches and the back key stop treating the overlay as open,
	 * and enables the three buttons.
	 */
	private synchronized void hideNewDartsView() {
		this.clickLocked = true;
		this.newDartsView.clearAnimation();
		if (this.newDartsView == null) {
			return;
		}
		Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.activity_fadeout);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					newDartsView.setVisibility(View.GONE);
					newDartsView = null;
					clickLocked = false;
					// 全てのアニメーションが終了したらボタンを押下OKにする
					findViewById(R.id.btn_result_continue).setEnabled(true);
					findViewById(R.id.btn_result_quit).setEnabled(true);
					findViewById(R.id.btn_result_ok).setEnabled(true);
				}
		});
		this.newDartsView.startAnimation(fadeOut);
	}
	
	/**
	 * ゲーム結果の処理(プレイ回数/ニューダーツ取得等)
	 */
	private void checkGameResultProcess() {
		// Runs once from onCreate, after sorting. For the counted modes it bumps the play count
		// and checks the play-count dart, finds the local player, and runs the rule, award, NPC,
		// Bluetooth and online steps in that order, all of which may queue darts. It then saves
		// the queued darts, updates the multiplayer stats and writes GameRecord locally.
		DartsPlayerData myData = null;
		GameRecord pGameRecord = GameRecord.getInstance();
		DartsGameData myDartsGameData = DartsGameData.getInstance();
		
		// マルチプレイ時またはルール0の場合は以下の処理をスキップ
		if(myDartsGameData.playModeType != 2 && myDartsGameData.gameRule != 0) {
			// プレイ回数加算
			int playCount = (int) pGameRecord.addValue(1.0f, "playcount");
			// The value returned by addValue is used as the updated total. For example, a stored 9
			// becomes 10, and 10 is tested against darts with condition 1.
			checkNewDart(1, playCount, 0, 0);

			// Only a non-CPU entry whose SNo matches this device counts as the local player. If
			// none matches, myData stays null and isWin stays false.
			for (int i = 0; i < gameResult.size(); i++) {
				DartsPlayerData pData = gameResult.get(i);
				if (pData.m_nSNo == myDartsGameData.SNo && pData.m_bIsCpu == false) {
					myData = pData;
					if(i == 0) {
						this.isWin = true;
					}
					break;
				}
			}

			// ルール別の処理
			checkByRule(myData);
			
			// 達人アワード処理
			checkByAward();
			
			// NPCモードはキャラとの対戦処理
			checkByNpc();
			
			// Bluetoothプレイの場合の処理
			checkByBluetooth();
			
			// オンライン時HSP連携処理
			postRankingScoreAndAchievement();
		}

		// ゲームでゲットできたダーツのIDをGameRecordに登録
		for (int dartID : getDarts) {
			// The earned IDs go into GameRecord here in onCreate, before any dart is displayed.
			pGameRecord.setOwnDartsID(dartID);
		}

		// マルチプレイ
		if (myDartsGameData.playModeType == 2) {
			// Running average of players per multiplayer game, computed before the count is
			// incremented. Example: an average of 3.0 over 2 games plus a 4-player game gives (3.0
			// × 2 + 4) / 3 ≈ 3.33, and the count becomes 3.
			final float nAverage = pGameRecord.getValueForKey("multiplayplayercountavg");
			final float nCount = pGameRecord.getValueForKey("multiplaycount");
			pGameRecord.updateValue( (nAverage * nCount + myDartsGameData.playerCount) / (nCount + 1), "multiplayplayercountavg");
			pGameRecord.addValue(1.0f, "multiplaycount");
			
			// Elapsed whole seconds since gameStartTime, added to the running multiplayer time.
			final long nTime = (System.currentTimeMillis() - myDartsGameData.gameStartTime) / 1000;
			pGameRecord.addValue(nTime, "multiplaytime");
			Log.d("DARTS", "MultiPlayerTime:" + nTime);
		}
		pGameRecord.saveToLocal(getApplicationContext());
	}

	/**
	 * ゲームルール別の処理
	 * ※成績情報やニューダーツ処理等
	 * @param myData 対象プレイヤーの情報
	 */
	private void checkByRule(DartsPlayerData myData) {
		// Updates the per-rule stats for the local player; myData is dereferenced for rules 1 and
		// 2.
		GameRecord pGameRecord = GameRecord.getInstance();
		DartsGameData myDartsGameData = DartsGameData.getInstance();
		

		switch (myDartsGameData.gameRule) {
		case 1:
			boolean check4round = (myDartsGameData.gameSubRule == 1) ? true : false; 
			if (isWin) {
				// 勝利量を加算
				int winCount = (int) pGameRecord.addValue(1.0f, (check4round) ? "countup4r_wincount" : "countup8r_wincount");
				// The count-up win dart uses the combined 4-round and 8-round wins. Example: the
				// 4-round total goes from 2 to 3 and the 8-round total is 2, so 5 is checked
				// against condition 3.
				winCount += pGameRecord.getValueForKey( (check4round) ? "countup8r_wincount" : "countup4r_wincount");
				checkNewDart(3, winCount, 0, 0);
			}
			
			// ハイスコアを更新
			String keyName = (check4round) ? "countup4r_highscore" : "countup8r_highscore";
			int oldHighScore = (int) pGameRecord.getValueForKey(keyName);
			// The high score is kept per sub-rule and replaced only when strictly beaten.
			if (oldHighScore < myData.m_nTotalScore) {
				// 最高点を更新
				pGameRecord.updateValue(myData.m_nTotalScore, keyName);
			}
			break;
		case 2:
			boolean rule301 = (myDartsGameData.gameSubRule == 3) ? true : false;
			
			if (isWin) {
				// 勝利量を加算 
				int winCount = (int) pGameRecord.addValue(1.0f, (rule301) ? "zeroone301_wincount" : "zeroone501_wincount");
				// The 01 win dart likewise uses the combined 301 and 501 wins.
				winCount += pGameRecord.getValueForKey((rule301) ? "zeroone501_wincount" : "zeroone301_wincount");
				checkNewDart(4, winCount, 0, 0);
			}
			
			String keyAvg = (rule301) ? "zeroone301_average" : "zeroone501_average";
			int playCountAvg = (int) pGameRecord.getValueForKey((rule301) ? "zeroone301_playcount" : "zeroone501_playcount");
			float oldAvg = pGameRecord.getValueForKey(keyAvg);
			// Incremental mean using the play count read before it is bumped on the next lines.
			// Example: an old average of 60.0 over 4 games plus 75.0 gives (240 + 75) / 5 = 63.0.
			float newAvg = (oldAvg * playCountAvg + myData.m_f3DartsAvg) / (playCountAvg + 1);
			Log.d(getClass().getSimpleName(), "3DartsAverage: " + newAvg);
			pGameRecord.updateValue(newAvg, keyAvg);
			pGameRecord.addValue(1.0f, (rule301) ? "zeroone301_playcount" : "zeroone501_playcount");
			break;
		case 3:
			if (isWin) {
				int winCount = (int) pGameRecord.addValue(1.0f, "cricket_wincount");
				checkNewDart(5, winCount, 0, 0);
			}
			break;
		case 4:
			if (isWin) {
				int winCount = (int) pGameRecord.addValue(1.0f, "cutthroat_wincount");
				checkNewDart(6, winCount, 0, 0);
			}
			break;
		}
	}

	/**
	 * 達人アワード系の処理
	 */
	private void checkByAward() {
		// Slot 0 of both arrays is never used; indexes 1 to 9 pair a GameRecord counter key with
		// the dart condition code that counter unlocks.
		GameRecord pGameRecord = GameRecord.getInstance();
		DartsGameData myDartsGameData = DartsGameData.getInstance();
		String[] key = new String[10];
		int[] cond = new int[10];

		// 達人アワードの処理
		for (int i = 1; i < 10; i++) {
			switch (i) {
			case 1:
				key[i] = "lowtoncount";
				cond[i] = 7;
				break;
			case 2:
				key[i] = "countcount";
				cond[i] = 8;
				break;
			case 3:
				key[i] = "hattrickcount";
				cond[i] = 12;
				break;
			case 4:
				key[i] = "hightoncount";
				cond[i] = 9;
				break;
			case 5:
				key[i] = "threeinabedcount";
				cond[i] = 10;
				break;
			case 6:
				key[i] = "whitehorsecount";
				cond[i] = 11;
				break;
			case 7:
				key[i] = "ton80count";
				cond[i] = 13;
				break;
			case 8:
				key[i] = "threeintheblackcount";
				cond[i] = 14;
				break;
			case 9:
				key[i] = "ninedartsfinishcount";
				cond[i] = 15;
				break;
			default:
				break;
			}
			// Adds this game's byAwardCount[i] to the stored total and checks the new total as
			// condition 2. The value before the add is passed too.
			int lastPlay_I = (int) pGameRecord.getValueForKey(key[i]);
			int nowPlay = (int) pGameRecord.addValue(myDartsGameData.byAwardCount[i], key[i]);

			checkNewDart(cond[i], nowPlay, 0, lastPlay_I);
		}
	}
	
	/**
	 * NPC（キャラ）プレイの時にゲットできるダーツの判定
	 */
	private void checkByNpc() {
		// Only NPC mode (playModeType 1) counts plays and wins per NPC. Keys are built from the
		// NPC number, for example npcNo 3 gives "npc03_playcount".
		DartsGameData myDartsGameData = DartsGameData.getInstance();
		
		if (myDartsGameData.playModeType == 1) {
			GameRecord pGameRecord = GameRecord.getInstance();
			
			String key = String.format("npc%02d_playcount", myDartsGameData.npcNo);
			pGameRecord.addValue(1.0f, key);
			if (isWin) {
				key = String.format("npc%02d_wincount", myDartsGameData.npcNo);
				int winCount = (int) pGameRecord.addValue(1.0f, key);
				int nextCpu = myDartsGameData.npcNo + 1;
				Map<Integer, MasterDataNPC> npcList = MasterData.getInstance().g_masterDataNPC;
				MasterDataNPC pData = npcList.get(nextCpu);
				// The next NPC appears only if its master data names this NPC as its trigger and
				// this win makes the win count exactly equal to its required count, so it fires
				// once rather than on every later win.
				boolean bDispNext = (pData != null && pData.m_nAppearNpc == myDartsGameData.npcNo) && pData.m_nAppearCount == winCount;
				if (bDispNext) {
					this.isNewCommer = true;
				}

				// 全CPU分の勝利数を算出
				int cpuCount = MasterData.getInstance().g_masterDataNPC.size();
				// Checks condition 16 for every NPC number 1 to cpuCount against that NPC's stored
				// win total. Because each call queues at most one dart, one call per NPC lets
				// darts from several NPCs be queued in the same game.
				for (int i = 0; i < cpuCount; i++) {
					String keyTmp = String.format("npc%02d_wincount", i + 1);
					int winCountTmp = (int) pGameRecord.getValueForKey(keyTmp);
					checkNewDart(16, i + 1, winCountTmp, 0);
				}

				// HSPに各種報酬を送信
				int chipRwd = 0;
				// 獲得経験値
				final int nRwd = 4;
				npcList = MasterData.getInstance().g_masterDataNPC;
				// The chip reward comes from the current NPC's m_nChip slot chosen by rule and
				// sub-rule (slots 0 to 4). Rule 4 and any other rule leave it at 0, and the fixed
				// value 4 is always sent alongside.
				switch (myDartsGameData.gameRule) {
				case 1:
					if (myDartsGameData.gameSubRule == 1) {
						chipRwd = npcList.get(myDartsGameData.npcNo).m_nChip[0];
					} else {
						chipRwd = npcList.get(myDartsGameData.npcNo).m_nChip[1];
					}
					break;
				case 2:
					if (myDartsGameData.gameSubRule == 3) {
						chipRwd = npcList.get(myDartsGameData.npcNo).m_nChip[2];
					} else {
						chipRwd = npcList.get(myDartsGameData.npcNo).m_nChip[3];
					}
					break;
				case 3:
					chipRwd = npcList.get(myDartsGameData.npcNo).m_nChip[4];
					break;
				default:
					break;
				}
				HSPImpl.getInstance().gspUpdate(chipRwd, nRwd);
			}
		}
	}

	/**
	 * Bluetoothプレイ時の処理
	 */
	private void checkByBluetooth() {
		// Bluetooth mode only (playModeType 3): each other player's SNo is passed to
		// updateBluetoothPlayerCount, and its returned count is checked for condition 2. preCount
		// carries the previous value into the next iteration.
		DartsGameData myDartsGameData = DartsGameData.getInstance();
		if (myDartsGameData.playModeType == 3) {
			GameRecord pGameRecord = GameRecord.getInstance();
			
			int preCount = (int) pGameRecord.getValueForKey("bluetoothplayercount");
			for (int i = 0; i < myDartsGameData.playerCount; i++) {
				if (gameResult.get(i).m_nSNo != myDartsGameData.SNo) {
					int newCount = pGameRecord.updateBluetoothPlayerCount(gameResult.get(i).m_nSNo, getApplicationContext());
					checkNewDart(2, newCount, 0, preCount);
					preCount = newCount;
				}
			}
			// Same running-average scheme as multiplayer: the average is updated before the play
			// count is incremented, then the elapsed seconds are added.
			final float nAverage = pGameRecord.getValueForKey("bluetoothplayercountavg");
			final float nCount = pGameRecord.getValueForKey("bluetoothplaycount");
			pGameRecord.updateValue( (nAverage * nCount + myDartsGameData.playerCount) / (nCount + 1), "bluetoothplayercountavg");
			pGameRecord.addValue(1.0f, "bluetoothplaycount");
			pGameRecord.addValue((System.currentTimeMillis() - myDartsGameData.gameStartTime) / 1000, "bluetoothplaytime");
		}
	}

	/**
	 * オンライン時のランキングスコア送信と実績更新.
	 */
	private void postRankingScoreAndAchievement() {
		// Does nothing offline. Online, it syncs GameRecord to the server first, then posts 14
		// stored values to ranking indexes 0 to 13, then refreshes achievements.
		HSPImpl pHsp = HSPImpl.getInstance();
		
		if(pHsp.isOnline()) {
			GameRecord pGameRecord = GameRecord.getInstance();
			pGameRecord.syncServer(getApplicationContext());
			
			pHsp.execPostRankingScore(0, pGameRecord.getValueForKey("countup4r_highscore"));
			pHsp.execPostRankingScore(1, pGameRecord.getValueForKey("countup8r_highscore"));
			pHsp.execPostRankingScore(2, pGameRecord.getValueForKey("zeroone301_average"));
			pHsp.execPostRankingScore(3, pGameRecord.getValueForKey("zeroone501_average"));
			pHsp.execPostRankingScore(4, pGameRecord.getValueForKey("lowtoncount"));
			pHsp.execPostRankingScore(5, pGameRecord.getValueForKey("countcount"));
			pHsp.execPostRankingScore(6, pGameRecord.getValueForKey("hattrickcount"));
			pHsp.execPostRankingScore(7, pGameRecord.getValueForKey("hightoncount"));
			pHsp.execPostRankingScore(8, pGameRecord.getValueForKey("threeinabedcount"));
			pHsp.execPostRankingScore(9, pGameRecord.getValueForKey("whitehorsecount"));
			pHsp.execPostRankingScore(10, pGameRecord.getValueForKey("ton80count"));
			pHsp.execPostRankingScore(11, pGameRecord.getValueForKey("threeintheblackcount"));
			pHsp.execPostRankingScore(12, pGameRecord.getValueForKey("ninedartsfinishcount"));
			pHsp.execPostRankingScore(13, pGameRecord.getValueForKey("bluetoothplaycount"));
			
			pHsp.updateAchiveList();
			
		}
	}
	
	/**
	 * 条件を満たす未所持のダーツを獲得リストに追加.
	 * 
	 * @param nCond1
	 *        ゲットできるダーツの条件1
	 * @param nCond2
	 *        ゲットできるダーツの条件2
	 * @param nCond3
	 *        ゲットできるダーツの条件3
	 * @param nBeforeCond2
	 *        更新前の条件2の値（未使用）
	 */
	private void checkNewDart(final int nCond1, final int nCond2, final int nCond3, final int nBeforeCond2) {

		// dartID stays 0 when nothing matches, which is safe because the scan starts at ID 1.
		// Condition 16 needs an exact NPC number in m_nGetCond2 and enough wins for m_nGetCond3;
		// every other condition treats m_nGetCond2 as a minimum. Example: a dart with condition 3
		// and m_nGetCond2 5 is queued on any call with nCond2 of 5 or more while it is not yet
		// owned.
		int dartID = 0;
		GameRecord pGameRecord = GameRecord.getInstance();
		MasterData pMasterData = MasterData.getInstance();
		Map<Integer, MasterDataDarts> pDarts = pMasterData.g_masterDataDarts;

		// Scans dart IDs 1 through size-4, and only IDs neither owned nor already in getDarts. The
		// first match wins, so each call adds at most one dart to getDarts. Entries whose
		// m_nGetCond1 is 0 are never chosen here.
		for (int i = 1; i <= pDarts.size() - 4; i++) {
			if (!pGameRecord.getOwnDartsID().contains(i) && !getDarts.contains(i)) {
				final MasterDataDarts pData = pDarts.get(i);
				if (pData.m_nGetCond1 != 0) {
					if (pData.m_nGetCond1 == nCond1) {
						if (nCond1 == 16) {
							if (pData.m_nGetCond2 == nCond2 && pData.m_nGetCond3 <= nCond3) {
								dartID = i;
								break;
							}
						} else if (pData.m_nGetCond2 <= nCond2) {
							dartID = i;
							break;
						}
					}
				}
			}
		}
		if (dartID > 0) {
			getDarts.add(dartID);
		}
	}


	/**
	 * 各プレイヤーの情報を画面にセットする 
	 * @param myDartsGameData 保存していたゲーム情報 
	 */
	private void bindResultData(DartsGameData myDartsGameData) {
		// Chooses the starting flipper page, then fills one row per player in rank order. Each
		// view is found by a numbered resource name, for example rank 1 uses "result_rank1_frame"
		// and "text_result_player_name_1".
		if(myDartsGameData.playModeType == 1) {
			this.setNpcComment(myDartsGameData);
		}
		
		if(myDartsGameData.playModeType == 3) {
			// In Bluetooth mode the host first sees the description page and a client sees its own
			// button page. The host's buttons appear once every client reports
			// Command_EndOfResult.
			if(sessionHelper.isServer()) {
				viewFlipper.setDisplayedChild(INDEX_HOST_DESCRIPTION);
			} else {
				viewFlipper.setDisplayedChild(INDEX_CLIENT_BUTTON);
			}
		} else {
			viewFlipper.setDisplayedChild(INDEX_HOST_BUTTON);
		}
		for(int i = 0; i < myDartsGameData.playerCount; i++) {
			DartsPlayerData pData = gameResult.get(i);
			// Viewの取得
			View frame = findViewById(Utils.str2ViewID(this, String.format("result_rank%d_frame", i + 1)));
			resultFrameList.add(frame);
			ImageView rankImage = (ImageView)findViewById(Utils.str2ViewID(this, String.format("image_rank%d", i + 1)));
			// 結果発表の順位表示設定
			int imageResId = 0;
			// Multiplayer badges combine the rank with the player's own slot number; for example,
			// rank 2 held by m_nIndex 0 uses "result_rank_base2_1". Other modes use the rank
			// twice.
			if(myDartsGameData.playModeType == 2) {
				imageResId = Utils.str2drawableID(this, String.format("result_rank_base%d_%d", i + 1, pData.m_nIndex + 1));
			} else {
				imageResId = Utils.str2drawableID(this, String.format("result_rank_base%d_%d", i + 1, i + 1));
			}
			rankImage.setImageResource(imageResId);
			rankImageList.add(rankImage);

			// 各プレイヤーデータの更新
			// ユーザー名
			int resId = Utils.str2ViewID(this, String.format("text_result_player_name_%d", i + 1));
			TextView playerName = (TextView) findViewById(resId);
			playerName.setText(pData.m_szMemberId);
			// トータルスコア
			resId = Utils.str2ViewID(this, String.format("text_result_player_score_%d", i + 1));
			TextView score = (TextView) findViewById(resId);
			score.setText(String.valueOf(pData.m_nTotalScore));
			// 平均スコア
			View scoreRow = findViewById(Utils.str2ViewID(this, String.format("score_row_%d_2", i + 1)));
			// The three-dart average row is shown only for rules 1 and 2, with two decimals; other
			// rules hide it but keep its space.
			if(myDartsGameData.gameRule == 1 || myDartsGameData.gameRule == 2) {
				scoreRow.setVisibility(View.VISIBLE);
				resId = Utils.str2ViewID(this, String.format("text_result_player_avg_%d", i + 1));
				TextView avgText = (TextView) findViewById(resId);
				avgText.setText(String.format("%.02f", pData.m_f3DartsAvg));
			} else {
				scoreRow.setVisibility(View.INVISIBLE);
			}
			// プレイヤーアイコン
			resId = Utils.str2ViewID(this, String.format("result_icon_%d", i + 1));
			ImageView icon = (ImageView) findViewById(resId);
			icon.setImageBitmap(pData.m_icon);
		}
	}

	/**
	 * ゲームルールのテキスト表記をセットします 
	 * @param myDartsGameData 保存していたゲーム情報 
	 */
	private void setRuleText(DartsGameData myDartsGameData) {
		// Maps rule and sub-rule to the header string. Any rule that is not 1, 2 or 3 falls
		// through to the cut-throat text.
		int ruleTextResId;

		int gameRule = myDartsGameData.gameRule;
		int gameSubRule = DartsGameData.getInstance().gameSubRule;

		if (gameRule == 1) {
			if (gameSubRule == 1) {
				ruleTextResId = R.string.rule_countup_4;
			} else {
				ruleTextResId = R.string.rule_countup_8;
			}
		} else if (gameRule == 2) {
			if (gameSubRule == 3) {
				ruleTextResId = R.string.rule_zeroone_301;
			} else {
				ruleTextResId = R.string.rule_zeroone_501;
			}
		} else if (gameRule == 3) {
			ruleTextResId = R.string.rule_cricket;
		} else {
			ruleTextResId = R.string.rule_cutthroat;
		}

		((TextView) findViewById(R.id.text_result_game_rule)).setText(ruleTextResId);
	}

	/**
	 * NPCごとの勝負後メッセージを表示
	 * @param myDartsGameData 保存していたゲーム情報
	 */
	private void setNpcComment(DartsGameData myDartsGameData) {
		// Shows the NPC win comment set (slot 5) when a CPU took first place, otherwise the lose
		// set (slot 6), and picks one line from it at random.
		Random rand = new Random();
		
		MasterDataNPC pData = MasterData.getInstance().g_masterDataNPC.get(myDartsGameData.npcNo);
		MasterDataNPC.CNPCComment comment = null;
		TextView textView = null;
		if(this.gameResult.get(0).m_bIsCpu == true) {
			// CPU勝利
			this.npcComment = findViewById(R.id.result_npc_comment_win_layout);
			comment = pData.m_cComment[5];
			textView = (TextView)findViewById(R.id.text_result_npc_comment_win);
		} else {
			// プレイヤー勝利
			this.npcComment = findViewById(R.id.result_npc_comment_lose_layout);
			comment = pData.m_cComment[6];
			textView = (TextView)findViewById(R.id.text_result_npc_comment_lose);
		}
		textView.setText(comment.m_szComment[rand.nextInt(comment.m_szComment.length)]);
	}

	/**
	 * 順位を各プレイヤーの順位登場アニメーションを表示
	 */
	private void startAnimation() {
		// Frames are scheduled from last rank to first, each delayed by one animation duration per
		// frame already scheduled. Example: 3 frames of 500 ms start rank 3 at 0 ms, rank 2 at 500
		// ms and rank 1 at 1000 ms. Only rank 1 gets an end listener, because its animation
		// finishes last.
		for (int i = this.resultFrameList.size() - 1; i >= 0; i--) {
			final View resultFrame = this.resultFrameList.get(i);
			// 出現アニメーション生成
			final Animation resultAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.result_in_from_right);
			// アニメーション終了リスナーのセット
			if (i == 0) {
				// 最上段の順位アニメーション終了時の処理
				resultAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						onAllAnimationEnd();
					}
				});
			}
			// アニメーションの開始遅延時間を指定
			long nDelay = resultAnimation.getDuration() * (resultFrameList.size() - i - 1);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					resultFrame.startAnimation(resultAnimation);
					resultFrame.setVisibility(View.VISIBLE);
				}
			}, nDelay);
		}

	}

	/**
	 * Runs when the top frame has landed. It starts each rank badge's animation, fades in the NPC
	 * comment and the newcomer icon where present, and then either posts the dart overlay after 3
	 * seconds or enables the buttons directly.
	 */
	private void onAllAnimationEnd() {
		Context context = getApplicationContext();
		// 順位画像のアニメーションスタート
		for (int i = 0; i < this.rankImageList.size(); i++) {
			int animationResId = Utils.str2AnimationID(context, String.format("result_rank_%d", i + 1));
			Animation animation = AnimationUtils.loadAnimation(context, animationResId);
			this.rankImageList.get(i).startAnimation(animation);
		}
		// NPComment_layoutのアニメーションスタート
		if(npcComment != null) {
			Animation npcAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_fadein);
			npcComment.startAnimation(npcAnimation);
			npcComment.setVisibility(View.VISIBLE);
		}
		if(this.isNewCommer) {
			ImageView image = (ImageView) findViewById(R.id.image_new_npc);
			// The icon shown is for the next NPC number; for example, npcNo 3 gives "npc_icon_04".
			int resId = Utils.str2drawableID(context, String.format("npc_icon_%02d", DartsGameData.getInstance().npcNo + 1));
			image.setImageResource(resId);
			FrameLayout frame =  (FrameLayout)findViewById(R.id.result_new_npc_layout);
			Animation newCommerAnim = AnimationUtils.loadAnimation(context, R.anim.result_in_from_right);
			frame.startAnimation(newCommerAnim);
			frame.setVisibility(View.VISIBLE);
		}
		
		// 新たに獲得したダーツの演出表示をポスト
		if (getDarts.isEmpty() == false) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					showNewDarts();
				}
			}, 3000L);
		} else {
			// ゲーム結果の処理をすべて終了したので全てのボタンを押下OKにする
			findViewById(R.id.btn_result_continue).setEnabled(true);
			findViewById(R.id.btn_result_quit).setEnabled(true);
			findViewById(R.id.btn_result_ok).setEnabled(true);
			// In Bluetooth mode the back key stays locked here and is released only by
			// Command_EndOfResult handling.
			if(DartsGameData.getInstance().playModeType != 3) {
				backKeyLocked = false;
			}
		}
	}

	/**
	 * 入手したダーツ演出処理 
	 */
	private void showNewDarts() {
		// Chains three animations: the description slides in, its end starts the dart circle, and
		// that end shows the tap hint and unlocks the back key outside Bluetooth mode. The first
		// queued dart is filled in and popped before the chain starts.
		final Context context = getApplicationContext();
		this.newDartsView = findViewById(R.id.get_new_darts_view);
		// 描画キャッシュを有効化
		((ImageView)newDartsView.findViewById(R.id.image_getdart_circle_front)).setDrawingCacheEnabled(true);
		final View newDartsDescription = newDartsView.findViewById(R.id.get_dart_description_layout);
		final View newDartsLayout = newDartsView.findViewById(R.id.get_darts_main_layout);
		// 獲得したダーツの説明部分のアニメーション
		final Animation descriptionAnimation = AnimationUtils.loadAnimation(context, R.anim.get_darts_description);
		// 説明表示後に新ダーツ本体部分のアニメーション
		descriptionAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Animation newDartsAnimation = AnimationUtils.loadAnimation(context, R.anim.get_darts_circle);
				newDartsAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						ImageView tapToNext = (ImageView)newDartsView.findViewById(R.id.image_tap_to_next);
						tapToNext.startAnimation(AnimationUtils.loadAnimation(context, R.anim.tap_start_anim));
						tapToNext.setVisibility(View.VISIBLE);
						// Unlocking only after the last animation keeps the back key from closing
						// the overlay mid-animation.
						if(DartsGameData.getInstance().playModeType != 3) {
							backKeyLocked = false;
						}
					}
				});
				newDartsLayout.startAnimation(newDartsAnimation);
				newDartsLayout.setVisibility(View.VISIBLE);
			}
		});
		// 入手ダーツの詳細情報をセット
		MasterData pData = MasterData.getInstance();
		MasterDataDarts pDartsData = pData.g_masterDataDarts.get(getDarts.get(0));
		updateNewDartData(pDartsData);
		
		// アニメーションをキック
		newDartsDescription.startAnimation(descriptionAnimation);
		newDartsView.setVisibility(View.VISIBLE);
		newDartsDescription.setVisibility(View.VISIBLE);
		DartsSound.getInstance().playJingle(131);
	}
	
	/**
	 * Does nothing unless the overlay is open. It fills the description, number, name and
	 * thumbnail for the given dart, then removes queue index 0. Callers must therefore pass the
	 * dart at index 0, as both call sites do.
	 */
	private synchronized void updateNewDartData(final MasterDataDarts dartData) {
		if(newDartsView != null) {
			final Context context = getApplicationContext();
			((TextView)newDartsView.findViewById(R.id.text_get_dart_description)).setText(dartData.m_szDescription + "を達成");
			((TextView)newDartsView.findViewById(R.id.text_get_dart_no)).setText(String.format("No.%02d", dartData.m_nId));
			((TextView)newDartsView.findViewById(R.id.text_get_dart_name)).setText(String.valueOf(dartData.m_szName));
			
			// The thumbnail drawable is found by name from m_szImageId and passed through
			// Utils.arrangeBitmap before it is shown.
			Bitmap dartImage = BitmapFactory.decodeResource(context.getResources(), Utils.str2drawableID(context, String.format("thumbnail_dart%s", dartData.m_szImageId)));
			dartImage = Utils.arrangeBitmap(dartImage, 30.0f, 0.0f, 0.0f);
			((ImageView)newDartsView.findViewById(R.id.image_get_dart)).setImageBitmap(dartImage);
			newDartsView.invalidate();
			// 処理をしたのでpopしておく
			getDarts.remove(0);
		}
	}
	
	/**
	 * Click handler for the three result buttons; sendCommand only transmits in Bluetooth mode.
	 */
	public void onClickEvent(View view) {
		DartsSound sound = DartsSound.getInstance();
		switch (view.getId()) {
			// Continue asks for confirmation first. Yes tells the peers to continue and restarts
			// GameActivity, and the peers restart on receiving the same command.
			case R.id.btn_result_continue:
				sound.se(103);
				// ゲーム再開
				new MessageDialog(ResultActivity.this, R.string.dialog_title_confirm, R.string.dialog_message_restart_game,
				R.string.dialog_button_yes, R.string.dialog_button_no, true) {
					@Override
				   public void onClickPositive() {
						sendCommand("Command_ContinueGame");
						launchActivity(GameActivity.class, true);
				   }
				};
				break;
			case R.id.btn_result_quit:
				sound.se(115);
				// ゲーム終了
				ignoreDisconnect = true;
				// Same exit sequence as the back key, so the peers see Command_ExitGame before the
				// link drops.
				sendCommand("Command_ExitGame");
				sessionHelper.stop();
				launchActivity(MenuActivity.class, true);
				break;
			// Reports this device's end of results, hides the flipper and shows the waiting
			// animation until the game moves on.
			case R.id.btn_result_ok:
				sound.se(103);
				sendCommand("Command_EndOfResult");
				viewFlipper.setVisibility(View.INVISIBLE);
				showHostOperating(true);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Relies on image_host_operation having an AnimationDrawable background; the cast fails
	 * otherwise.
	 */
	private void showHostOperating(boolean visible) {
		// アニメーション画像
		AnimationDrawable animation = (AnimationDrawable)hostOperating.getBackground();
		if(visible) {
			hostOperating.setVisibility(View.VISIBLE);
			// アニメーション実行
			animation.start();
		} else {
			hostOperating.setVisibility(View.GONE);
			animation.stop();
		}
	}
	
	/**
	 * Session callbacks can arrive off the UI thread, so the notice dialog is posted to the
	 * handler. Setting the flag first means a second disconnect event is only logged.
	 */
	private void onDisconnected() {
		if(ignoreDisconnect) {
			Log.d(this.getClass().getSimpleName(), "ignoreDisconnect.");
		} else {
			ignoreDisconnect = true;
			sessionHelper.stop();
			handler.post(new Runnable() {
				@Override
				public void run() {
					new MessageDialog(ResultActivity.this,
							R.string.dialog_title_notice, R.string.dialog_message_bt_disconnet,
							R.string.dialog_button_ok, -1, false) {
						@Override
						public void onClickPositive() {
							launchActivity(MenuActivity.class, true);
						}
					};
				}
			});
		}
	}
	 
	/**
	 * Checks the shared, unsorted playerData and skips this device's SNo. With no other players it
	 * returns true immediately.
	 */
	private boolean isEndResult() {
		// 自分以外の全プレイヤーが結果表示を終えたか
		boolean isEnd = true;
		DartsGameData data = DartsGameData.getInstance();
		for(int i = 0; i < data.playerCount; i++) {
			if(data.playerData.get(i).m_nSNo != data.SNo) {
				if(data.playerData.get(i).m_bEndOfResult == false) {
					isEnd = false;
					break;
				}
			}
		}
		return isEnd;
	}
	
	/**
	 * No-op outside Bluetooth mode or before the session has started, so callers can send in every
	 * mode.
	 */
	private void sendCommand(String command) {
		if(DartsGameData.getInstance().playModeType == 3) {
			if(sessionHelper.isStarted()) {
				sessionHelper.sendMessage(command);
			}
		}
	}
	
	/**
	 * Only disconnect and message callbacks act; the rest are empty. Each handler that acts
	 * returns true.
	 */
	private final SessionHelper.SessionListener sessionListener = new SessionHelper.SessionListener() {
		@Override public void onGetPlayerInfo(String macAddress, String nickname, long SNo) {}
		@Override public void onFoundDevice(BluetoothDevice device) {}
		
		@Override
		public void onErrorEvent(SDartsConst.BtErrorEvent errName) {}
		
		@Override
		public boolean playerDisconnected(String macAddress, ArrayList<String> list) {
			Log.d("ResultActivity", "playerDisconnected: " + macAddress);
			onDisconnected();
			return true;
		}
		
		@Override
		public void playerConnected(String estAddr, ArrayList<String> list) {
		}

		@Override
		public boolean serverLost() {
			Log.d("ResultActivity", "serverLost");
			onDisconnected();
			return true;
		}
		
		@Override
		public boolean messageReceived(long sno, String command, ArrayList<String> list) {
			Log.d("ResultActivity", "messageReceived: " + command);
			// The game is relaunched on the handler because this callback may not run on the UI
			// thread.
			if("Command_ContinueGame".equals(command)) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						launchActivity(GameActivity.class, true);
					}
				});
			} else if("Command_ExitGame".equals(command)) {
				Log.d("ResultActivity", "Command_ExitGame Received");
			} else if("Command_EndOfResult".equals(command)) {
				// Marks the sender's m_bEndOfResult by SNo. When every other player has reported,
				// the host button page is shown and the back key is unlocked on the UI thread.
				DartsGameData data = DartsGameData.getInstance();
				// 応答を返した子機のSNOを取得し、DartsGameData内のフラグを書き換え
				for(int i = 0; i < data.playerCount; i++) {
					if(sno == data.playerData.get(i).m_nSNo) {
						data.playerData.get(i).m_bEndOfResult = true;
						break;
					}
				}
				if(isEndResult()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							viewFlipper.setDisplayedChild(INDEX_HOST_BUTTON);
							backKeyLocked = false;
						}
					});
				}
			}
			return true;
		}
	};
	
}
