/*
 * Drives the in-game bar of a darts game on Android. It wires up the camera and score toggles, the
 * pause button, the pause menu and its black overlay, the player panel, per-throw points, the
 * score board, the arrange text and NPC comments. Public methods may be called from any thread:
 * they update fields at once and post view work to a Handler on the main looper, so view changes
 * happen in the order they were posted. Animation-end callbacks finish each transition by hiding
 * views, clearing the pause flag and clickLocked, and re-enabling the buttons the click handlers
 * disabled. Outside events go through tabbarEventListener.
 */
package jp.co.ixrorio.otqvzhs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.DartsPlayerData;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.MessageDialog;

/**
 * タブバー用
 */
public class GameTabbarController implements Animation.AnimationListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener ,GameDataConst, SDartsConst, ResourcesConst {
	/**
	 * イベントリスナー
	 */
	public interface tabbarEventListener{
		/**
		 * Callbacks fired by this controller. Every call site checks the listener for null first,
		 * so nothing is reported until setListener has been called.
		 */
		void onCancelCamera();
		void onLaunchCamera();
		void onLaunchPauseMenu();
		void onCancelPauseMenu();
		void onFinishGame();
		/**
		 * The duration passed in is that of scoreSlideUp or scoreSlideDown, and the call is made
		 * just before that animation starts.
		 */
		void willShowScoreBoard( long duration );
		void willHideScoreBoard( long duration );
		void onDebugShot();
		void onLongDebugShot();
	}
	/**
	 * Stays null until setListener is called. Every call site checks it for null first.
	 */
	private tabbarEventListener listener = null;
	
	/** Activity */
	private final DartsActivity mActivity;
	/** handler */
	private final Handler handler;
	
	/**
	 * Current round, 1-based. setRound shows it as "mRound/totalRound", and only goNextRound
	 * increases it.
	 */
	private int mRound = 1;
	/**
	 * 0-based index into gameData.playerData for the player whose turn it is. turnChange wraps it
	 * back to 0 after the last player.
	 */
	private int mPlayer = 0;
	/**
	 * Set from getTotalRound. It stays 0 when playModeType is 0, because prepareView returns
	 * before setting it.
	 */
	private int totalRound = 0;
	/**
	 * The last throw number given to setGamePoint, or 0 after initGamePoint. While it is 3,
	 * showArrangeView does nothing.
	 */
	private int mThrowCount = 0;

	/** ポーズメニュー */
	private View pauseMenu;
	/** 黒幕 */
	private ImageView blackOut;
	
	/** アニメーション：左から進入 */
	private Animation inFromLeft;
	/** アニメーション：左へ退場 */
	private Animation outToLeft;
	/** アニメーション：ポーズメニュー表示 */
	private Animation pauseSlideUp;
	/** アニメーション：ポーズメニュー隠す */
	private Animation pauseSlideDown;
	/** アニメーション:スコアボード表示 */
	private Animation scoreSlideUp;
	/** アニメーション:スコアボード隠す */
	private Animation scoreSlideDown;
	/** アニメーション:ＮＰＣコメント表示 */
	private Animation npcCommentAnim;
	/** アニメーション:アレンジ表示 */
	private Animation showArrange;
	/** アニメーション:アレンジ隠す */
	private Animation hideArrange;

	/** プレイヤー情報表示領域 */
	private View playerArea;
	/** プレイヤーアイコン */
	private ImageView playerIcon;
	/** プレイヤー名 */
	private TextView playerName;
	/** プレイヤーインデックス */
	private TextView playerIndex;
	/** プレイヤータグ */
	private ImageView playerTag;
	/** NPCコメント表示領域 */
	private View npcCommentView;
	/** NPCコメント */
	private TextView npcComment;
	/** ゲームポイントの表示領域*/
	private View gamePointView;
	/** スライド用の中身領域 */
	private View slideView;
	/** スコアボードの縁取り */
	private ImageView scoreBackground;
	/** スコアボード表示 */
	private View scoreTable;
	/** ○x回->マーク画像 */
	private Bitmap[] marks = new Bitmap[3];
	/** アレンジ文字列表示用 */
	private View arrangeView;
	/**
	 * Holds the arrange text being shown, or the text queued to show next. hideArrange stores the
	 * follow-up text here, and the hideArrange end callback shows it if it is not null.
	 */
	private String arrangeText;
	/** ポーズを行っているか */
	private boolean isPause = false;
	
	
	/**
	 * コンストラクタ
	 */
	public GameTabbarController(DartsActivity activity){
		// Fails fast, because every view lookup and the Handler depend on the activity.
		if( activity == null ){
			throw new NullPointerException( "Activity is null!!!");
		}
		this.mActivity = activity;
		// Starts with clicks unlocked. Opening or closing the pause menu locks clicks until the
		// matching slide animation ends.
		this.mActivity.clickLocked = false;
		this.arrangeText = null;

		// Posting through a main-looper Handler lets the public methods be called from other
		// threads while the views are still changed on the UI thread.
		handler = new Handler(this.mActivity.getMainLooper());
		// marks[n] is the image for a cricket count of n+1, and scoreUpdate chooses from it.
		marks[0] = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.game_score_mark_01);
		marks[1] = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.game_score_mark_02);
		marks[2] = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.game_score_mark_03);

		prepareAnimation();
		prepareView();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DartsSound sound = DartsSound.getInstance();
		
		// Each toggle's new checked state picks the action; the view id picks the toggle.
		switch(buttonView.getId()){
		case R.id.btn_tabbar_camera:
			// The same sound plays on both states. Checked starts the camera and unchecked cancels
			// it.
			sound.se(103);
			if( isChecked ){
				if(listener != null) listener.onLaunchCamera();
			}
			else{
				if(listener != null){
					listener.onCancelCamera();
				}
			}
			break;
		case R.id.btn_tabbar_score:
			// Disables the score toggle until the slide ends; onAnimationEnd re-enables it for
			// both scoreSlideUp and scoreSlideDown, so it cannot be flipped again mid-slide.
			buttonView.setEnabled(false);
			if( isChecked ){
				sound.se(116);
				// The listener is told the duration before the slide starts, so it can time its
				// own changes to match.
				if( listener != null ) listener.willShowScoreBoard( scoreSlideUp.getDuration() );
				execShowScoreBoard();
			}
			else{
				sound.se(115);
				if( listener != null ) listener.willHideScoreBoard(scoreSlideDown.getDuration());
				hideAnimScoreBoard();
			}
			break;
		}

	}

	@Override
	public synchronized boolean onLongClick(View v) {
		switch(v.getId()){
		case R.id.gamedebug_shot:
			longDebugShot();
			break;
		case R.id.gamedebug_exp:
			hideDebugExp();
			break;
		}
		return false;
	}
	
	@Override
	public synchronized void onClick(View v) {
		DartsSound sound = DartsSound.getInstance();
		switch(v.getId()){
		case R.id.btn_tabbar_pause:
			// Guarded by isPause so extra taps are ignored. The button stays disabled, and clicks
			// stay locked, until pauseSlideDown ends.
			if( !isPause ){
				v.setEnabled(false);
				this.mActivity.clickLocked = true;
				sound.se(116);
				showPauseMenu();
			}
			break;
		case R.id.btn_pause_option:
			this.mActivity.clickLocked = true;
			sound.se(116);
			mActivity.launchActivity(suvOptionActivity.class,false);
			break;
		case R.id.btn_pause_help:
			this.mActivity.clickLocked = true;
			sound.se(116);
			mActivity.launchActivity(suvHelpActivity.class,false);
			break;
		case R.id.btn_pause_quit:
			// Disabled while the confirmation dialog is up; the dialog's onClose enables it again.
			v.setEnabled(false);
			sound.se(103);
			confirmQuit();
			break;
		case R.id.btn_pause_restart:
			// Only works while paused. The button is enabled again by the pauseSlideUp end handler
			// when the menu next opens.
			if( isPause ){
				v.setEnabled(false);
				this.mActivity.clickLocked = true;
				sound.se(115);
				hidePauseMenu();
			}
			break;
		case R.id.gamedebug_shot:
			debugShot();
			break;
		case R.id.gamedebug_exp:
			debugExp();
			break;
		case R.id.gamedebug_result:
			debugResult();
			break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// タッチを無効化
		return true;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if( animation == outToLeft ){
			// hidePlayer only starts the slide-out, so the panel is removed here once the slide
			// finishes.
			playerArea.setVisibility(View.GONE);
		}
		else if( animation == pauseSlideDown ){
			// The pause menu has closed. Resets the pause flag and click lock, re-enables the
			// pause button, and then tells the listener.
			pauseMenu.setVisibility(View.GONE);
			blackOut.setVisibility(View.GONE);
			this.isPause = false;
			this.mActivity.clickLocked = false;
			this.mActivity.findViewById(R.id.btn_tabbar_pause).setEnabled(true);
			if( this.listener != null) this.listener.onCancelPauseMenu();
		}
		else if( animation == scoreSlideUp ){
			this.mActivity.findViewById(R.id.btn_tabbar_score).setEnabled(true);
		}
		else if( animation == scoreSlideDown ){
			// The board views are hidden 10 ms later, but the toggle is enabled at once. slideView
			// itself stays visible, and hideAnimScoreBoard depends on that for later hides.
			handler.postDelayed(new Runnable() {
				public void run() {
					scoreBackground.setVisibility(View.GONE);
					scoreTable.setVisibility(View.GONE);
				}
			}, 10);
			this.mActivity.findViewById(R.id.btn_tabbar_score).setEnabled(true);
		}
		else if( animation == npcCommentAnim ){
			// Each comment stays on screen for 2000 ms after its animation ends, and is then
			// removed.
			handler.postDelayed(new Runnable() {
				public void run() {
					npcCommentView.setVisibility(View.GONE);
				}
			}, 2000);
		}
		else if( animation == pauseSlideUp ){
			// The pause menu is fully open: clicks are unlocked and resume becomes usable.
			this.mActivity.clickLocked = false;
			this.mActivity.findViewById(R.id.btn_pause_restart).setEnabled(true);
		}
		else if( animation == hideArrange ){
			// If a replacement text was queued by showArrangeView, it is shown right after the old
			// one slides out. After a plain hideArrangeView nothing follows.
			arrangeView.setVisibility(View.GONE);
			if( arrangeText != null )	showArrange();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * inFromLeft and showArrange get no listener, because nothing needs to happen when they end.
	 */
	private void prepareAnimation(){
		inFromLeft = AnimationUtils.loadAnimation( mActivity, R.anim.in_from_left);
		
		outToLeft = AnimationUtils.loadAnimation( mActivity, R.anim.out_to_left);
		outToLeft.setAnimationListener(this);
		
		pauseSlideUp = AnimationUtils.loadAnimation( mActivity, R.anim.pause_menu_slide_up);
		pauseSlideUp.setAnimationListener(this);
		
		pauseSlideDown = AnimationUtils.loadAnimation( mActivity, R.anim.pause_menu_slide_down);
		pauseSlideDown.setAnimationListener(this);
		
		scoreSlideUp = AnimationUtils.loadAnimation( mActivity, R.anim.scoreboard_slide_up);
		scoreSlideUp.setAnimationListener(this);
		
		scoreSlideDown = AnimationUtils.loadAnimation( mActivity, R.anim.scoreboard_slide_down);
		scoreSlideDown.setAnimationListener(this);
		
		npcCommentAnim = AnimationUtils.loadAnimation( mActivity, R.anim.game_npc_comment);
		npcCommentAnim.setAnimationListener(this);
		
		showArrange = AnimationUtils.loadAnimation( mActivity, R.anim.arrange_show);
		hideArrange = AnimationUtils.loadAnimation( mActivity, R.anim.arrange_hide);
		hideArrange.setAnimationListener(this);
	}
	
	private void prepareView(){
		// Views are looked up once here and used through these fields afterwards, so the
		// activity's layout must already be set.
		pauseMenu = (View)mActivity.findViewById(R.id.pause_manu_layout);
		blackOut = (ImageView)mActivity.findViewById(R.id.black_out);
		// The overlay swallows touches through onTouch while it is visible.
		blackOut.setOnTouchListener(this);
		
		playerTag = (ImageView)mActivity.findViewById(R.id.image_game_player_tag);
		
		playerArea = (View)mActivity.findViewById(R.id.player_area_layout);
		playerIcon = (ImageView)mActivity.findViewById(R.id.game_player_icon);
		playerName = (TextView)mActivity.findViewById(R.id.text_game_player_name);
		playerIndex = (TextView)mActivity.findViewById(R.id.text_game_player_index);
		
		npcCommentView = (View)mActivity.findViewById(R.id.tabbar_npc_comment_layout);
		npcComment = (TextView)mActivity.findViewById(R.id.text_game_npc_comment);
		
		gamePointView = (View)mActivity.findViewById(R.id.game_point_layout);
		
		slideView = (View)mActivity.findViewById(R.id.tab_slide_layout);

		scoreBackground = (ImageView)mActivity.findViewById(R.id.game_score_board);
		scoreBackground.setDrawingCacheEnabled(true);
		scoreTable = (View)mActivity.findViewById(R.id.score_board_table);
		arrangeView = (View)mActivity.findViewById(R.id.arrange_layout);

		((ToggleButton)mActivity.findViewById(R.id.btn_tabbar_camera)).setOnCheckedChangeListener(this);
		((ToggleButton)mActivity.findViewById(R.id.btn_tabbar_score)).setOnCheckedChangeListener(this);
		((Button)mActivity.findViewById(R.id.btn_tabbar_pause)).setOnClickListener(this);
		((Button)mActivity.findViewById(R.id.btn_pause_option)).setOnClickListener(this);
		((Button)mActivity.findViewById(R.id.btn_pause_help)).setOnClickListener(this);
		((Button)mActivity.findViewById(R.id.btn_pause_quit)).setOnClickListener(this);
		((Button)mActivity.findViewById(R.id.btn_pause_restart)).setOnClickListener(this);
		
		// The debug panel and its handlers exist only when isAlpha is true; otherwise the panel is
		// removed from the layout.
		if(HSPImpl.getInstance().isAlpha()){
			mActivity.findViewById(R.id.gamedebug).setVisibility(View.VISIBLE);
			((Button)mActivity.findViewById(R.id.gamedebug_shot)).setOnClickListener(this);
			((Button)mActivity.findViewById(R.id.gamedebug_exp)).setOnClickListener(this);
			((Button)mActivity.findViewById(R.id.gamedebug_shot)).setOnLongClickListener(this);
			((Button)mActivity.findViewById(R.id.gamedebug_exp)).setOnLongClickListener(this);
			((Button)mActivity.findViewById(R.id.gamedebug_result)).setOnClickListener(this);
		}
		else
			mActivity.findViewById(R.id.gamedebug).setVisibility(View.GONE);

		// 初期化
		mPlayer = 0;

		DartsGameData gameData = DartsGameData.getInstance();

		// In play mode 0 only the player panel is set up. The round display and score toggle are
		// hidden, and totalRound stays 0.
		if( gameData.playModeType == 0 ){
			mActivity.findViewById(R.id.game_round_layout).setVisibility(View.GONE);
			mActivity.findViewById(R.id.btn_tabbar_score).setVisibility(View.INVISIBLE);
			setCurrentPlayer();
			return;
		}

		((ToggleButton)mActivity.findViewById(R.id.btn_tabbar_score)).setOnCheckedChangeListener(this);

		// Picks the board background from gameRule: 1 gives bg_01, 2 gives bg_03, and 3 or 4 give
		// bg_02. Any other rule keeps bg_01.
		int id = R.drawable.game_score_bg_01;
		switch(gameData.gameRule){
		case 1:
			id = R.drawable.game_score_bg_01;
			break;
		case 2:
			id = R.drawable.game_score_bg_03;
			break;
		case 3:
		case 4:
			id = R.drawable.game_score_bg_02;
			break;
		}
		scoreBackground.setImageResource(id);
		
		// Row ids use 1-based suffixes. With playerCount 2, rows 1 and 2 show member ids, and rows
		// 3 and 4 become invisible.
		for( int i=0; i<4; i++ ){
			int visible = View.INVISIBLE;
			if( i < gameData.playerCount ){
				visible = View.VISIBLE;
				String playerName = gameData.playerData.get(i).m_szMemberId;
				TextView text = (TextView)mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("text_sb_player_name_%d",i+1)));
				text.setText(playerName);
			}
			mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("sb_row_layout_%d",i+1))).setVisibility(visible);
		}

		// Shows blinds for the empty slots, counting down from 4 to playerCount+1. With
		// playerCount 2 that is blinds 4 and 3; with 4 players none are shown.
		for( int i=4; i>gameData.playerCount; i-- ){
			mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("game_score_blind_%d",i))).setVisibility(View.VISIBLE);
		}
		
		setCurrentPlayer();
		// totalRound must be set before setRound, because setRound prints it.
		totalRound = getTotalRound(gameData);
		setRound();
	}

	public void initCameraChecked(){
		// Unchecking through setChecked runs onCheckedChanged only if the state actually changes,
		// which then reports onCancelCamera.
		handler.post( new Runnable() {
			public void run() {
				((CompoundButton)mActivity.findViewById(R.id.btn_tabbar_camera)).setChecked(false);
			}
		});
	}
	
	public void setListener( tabbarEventListener listener ){
		this.listener = listener;
	}

	public void hideAllButtons(){
		handler.post( new Runnable(){
			public void run(){
				mActivity.findViewById(R.id.btn_tabbar_camera).setVisibility(View.INVISIBLE);
				mActivity.findViewById(R.id.btn_tabbar_score).setVisibility(View.INVISIBLE);
				mActivity.findViewById(R.id.btn_tabbar_pause).setVisibility(View.INVISIBLE);
			}
		});
	}

	public void showAllButtons(){
		handler.post( new Runnable(){
			public void run(){
				// Score and pause are restored only if pause is hidden, which happens after
				// hideAllButtons. The camera button is always re-evaluated for the current player.
				if( mActivity.findViewById(R.id.btn_tabbar_pause).getVisibility() != View.VISIBLE ){
					if( DartsGameData.getInstance().gameRule != 0 ){
						mActivity.findViewById(R.id.btn_tabbar_score).setVisibility(View.VISIBLE);
					}
					mActivity.findViewById(R.id.btn_tabbar_pause).setVisibility(View.VISIBLE);
				}
				showCameraButton();
			}
		});
	}

	/**
	 * 一時停止中か？
	 */
	public boolean isPause(){
		return isPause;
	}
	
	public void showScoreBoard(){
		// Visibility is checked on the calling thread. The posted click flips the toggle, so the
		// whole onCheckedChanged path runs: sound, listener call and disabling.
		if( scoreTable.getVisibility() != View.VISIBLE ){
			handler.post( new Runnable(){
				public void run(){
					((ToggleButton)mActivity.findViewById(R.id.btn_tabbar_score)).performClick();
				}
			});
		}
	}
	
	public void hideScoreBoard(){
		if( scoreTable.getVisibility() == View.VISIBLE ){
			handler.post( new Runnable(){
				public void run(){
					ToggleButton scoreBtn = (ToggleButton)mActivity.findViewById(R.id.btn_tabbar_score); 
					// When the toggle is checked, the click runs the full toggle path, including
					// sound, listener and disabling. Otherwise only the slide-down animation runs.
					if( scoreBtn.isChecked() ){
						scoreBtn.performClick();
					}
					else{
						hideAnimScoreBoard();
					}
				}
			});
		}
	}
	
	public void showPauseMenu(){
		// isPause is set before posting, so calls made before the post runs do not queue a second
		// opening. The listener is notified on the calling thread.
		if( !isPause ){
			isPause = true;
			handler.post( new Runnable(){
				public void run(){
					pauseMenu.startAnimation(pauseSlideUp);
					pauseMenu.setVisibility(View.VISIBLE);
					blackOut.setVisibility(View.VISIBLE);
				}
			});
			if( this.listener != null ) this.listener.onLaunchPauseMenu();
		}
	}
	
	public void hidePauseMenu(){
		// isPause stays true until the pauseSlideDown end callback, so the menu counts as paused
		// for the whole slide down.
		if( isPause ){
			handler.post( new Runnable(){
				@SuppressWarnings("deprecation")
				public void run(){
					pauseMenu.startAnimation(pauseSlideDown);
				}
			});
		}
	}
	
	
	/**
	 * 次のラウンドに入る
	 */
	public void goNextRound(){
		// Increments on the calling thread. setRound reads mRound whenever the post runs.
		mRound ++;
		handler.post( new Runnable(){
			public void run(){
				setRound();
			}
		});
	}
	
	/**
	 * ターンチェンジ(CPUの場合はカメラボタンを表示しない)
	 */
	public void turnChange(){
		DartsGameData gameData = DartsGameData.getInstance();
		// In play mode 0 the current player never changes.
		if( gameData.playModeType==0 ) return;
		
		// With playerCount 3 the index cycles 0, 1, 2, 0.
		mPlayer ++;
		if(mPlayer == DartsGameData.getInstance().playerCount)	mPlayer = 0;
		
		handler.post( new Runnable(){
			public void run(){
				setCurrentPlayer();
				showCameraButton();
			}
		});
	}
	
	public void showCameraButton()
	{
		DartsGameData gameData = DartsGameData.getInstance();
		// CPU turns get no camera button. This method touches views directly, so it must run on
		// the main thread; the other methods call it from posted runnables.
		if(gameData.playerData.get(mPlayer).m_bIsCpu){
			mActivity.findViewById(R.id.btn_tabbar_camera).setVisibility(View.INVISIBLE);
		}else{
			mActivity.findViewById(R.id.btn_tabbar_camera).setVisibility(View.VISIBLE);
		}
	}
	
	public void hideCameraButton(){
		handler.post( new Runnable(){
			public void run(){
				if( mActivity.findViewById(R.id.btn_tabbar_camera).getVisibility() == View.VISIBLE ){
					mActivity.findViewById(R.id.btn_tabbar_camera).setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	public void showPlayer(){
		handler.post( new Runnable(){
			@SuppressWarnings("deprecation")
			public void run(){
				// Slides in only when hidden, so repeated calls do not restart the animation.
				if( playerArea.getVisibility() != View.VISIBLE ){
					playerArea.startAnimation(inFromLeft);
					playerArea.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	public void hidePlayer(){
		handler.post( new Runnable(){
			public void run(){
				if( playerArea.getVisibility() == View.VISIBLE ){
					// The panel stays visible until the outToLeft end callback sets it to GONE.
					playerArea.startAnimation(outToLeft);
				}
			}
		});
	}
	
	/**
	 * アレンジ文字列を表示する
	 * @param arrange
	 */
	public void showArrangeView(final String arrange){
		// Empty text is ignored, and so is any text after the third throw of a turn.
		if( Utils.isEmptyString(arrange) || mThrowCount == 3)
			return;
		
		// Only human players see arrange text; mPlayer is read when the call is made.
		if (!DartsGameData.getInstance().playerData.get(mPlayer).m_bIsCpu) {
			handler.post(new Runnable() {
				public void run() {
					// If text is already shown, hideArrange queues the new text for the end
					// callback; otherwise the new text is shown at once.
					if (arrangeText != null) {
						hideArrange(arrange);
					} else {
						arrangeText = arrange;
						showArrange();
					}
				}
			});
		}
	}
	
	/**
	 * アレンジ文字列を非表示にする
	 */
	public void hideArrangeView(){
		// Checked on the calling thread. Queuing null means nothing is shown after the slide-out.
		if( arrangeText != null ){
			handler.post( new Runnable(){
				public void run(){
					hideArrange(null);
				}
			});
		}
	}
	
	public void npcTalk(final String comment){
		// Each non-empty comment restarts the animation. Removal is scheduled from the animation's
		// end callback.
		if( !Utils.isEmptyString(comment) ){
			handler.post(new Runnable(){
				@SuppressWarnings("deprecation")
				public void run(){
					npcComment.setText(comment);
					npcCommentView.startAnimation(npcCommentAnim);
					npcCommentView.setVisibility(View.VISIBLE);
					npcCommentView.invalidate();					
				}
			});	
		}
	}
	
	public void setGamePoint(final String score, final int throwCount){
		// Counts above 3 are ignored. Throw 2, for example, hides image_game_point_dart_2 and
		// writes the score into text_game_point_2.
		if( throwCount <= 3){
			mThrowCount = throwCount;
			
			handler.post( new Runnable(){
				public void run(){
					mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("image_game_point_dart_%d",throwCount))).setVisibility(View.GONE);
					((TextView)mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("text_game_point_%d",throwCount)))).setText(score);
				}
			});
		}
	}
	
	public void showGamePoint(){
		handler.post( new Runnable(){
			@SuppressWarnings("deprecation")
			public void run(){
				// Animates only when the view is hidden, so repeated calls do not restart the
				// slide.
				if( gamePointView.getVisibility() != View.VISIBLE ){
					gamePointView.startAnimation(inFromLeft);
					gamePointView.setVisibility(View.VISIBLE);
					gamePointView.invalidate();
				}
			}
		});
	}

	public void hideGamePoint(){
		handler.post( new Runnable(){
			public void run(){
				if( gamePointView.getVisibility() == View.VISIBLE ){
					// INVISIBLE keeps the layout space, unlike GONE.
					gamePointView.setVisibility(View.INVISIBLE);
					gamePointView.invalidate();
				}
			}
		});
	}

	public void initGamePoint(){
		// Resetting the count lets showArrangeView work again. All three dart icons come back and
		// all three scores are cleared.
		mThrowCount = 0;
		handler.post( new Runnable(){
			public void run(){
				for( int i=0; i<3; i++ ){
					mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("image_game_point_dart_%d",i+1))).setVisibility(View.VISIBLE);
					((TextView)mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("text_game_point_%d",i+1)))).setText("");
				}
			}
		});
	}
	
	/**
	 * スコア更新
	 */
	public void scoreUpdate(){
		//各プレイヤー毎のスコア表を更新する
		final DartsGameData gameData = DartsGameData.getInstance();
		
		// Play mode 0 has no score board, so there is nothing to update.
		if(	gameData.playModeType==0 )
			return;
		
		handler.post( new Runnable(){
			public void run(){
				for(int ii=0; ii<4; ii++){
					if( gameData.playerCount > ii ){
						DartsPlayerData playerData = gameData.playerData.get(ii);
						// Rule 1 fills per-round cells and rules 3 and 4 fill cricket marks. Rule
						// 2 and any other rule update only the total.
						switch(gameData.gameRule){
						case 1:
							// Uses 4 round cells when gameSubRule is 1 and 8 otherwise, matching
							// getTotalRound. A negative score shows as a blank.
							int end = (gameData.gameSubRule==1)?4:8;
							for( int jj=0; jj<end; jj++)
							{
								String scoreStr = "";
								if( playerData.m_nScore[jj] >= 0 ){
									scoreStr = String.valueOf(playerData.m_nScore[jj]);
								}
								TextView text = (TextView)mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("text_sb_%d_%d",ii+1,jj+1)));
								text.setText(scoreStr);
								text.invalidate();
							}
							break;
						case 3:
						case 4:
							// Seven columns: columns 1 to 6 read m_byCricketScore in reverse, so
							// jj 0 reads index 5 and jj 5 reads index 0, while column 7 reads
							// index 6.
							for( int jj=0; jj<7; jj++ )
							{
								int score;
								if( jj < 6 ){ score = playerData.m_byCricketScore[5-jj]; }
								else{ score = playerData.m_byCricketScore[jj]; }
								
								// A count n from 1 to 3 shows marks[n-1]. A count of 0 leaves the
								// image as it was.
								if( score > 0 ){
									Bitmap mark = marks[score-1];
									ImageView markView = (ImageView)mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("image_sb_%d_%d",ii+1,jj+1)));
									markView.setImageBitmap(mark);
									markView.invalidate();
								}
							}
							break;
						}
						// The total is written for every rule, including rule 2.
						TextView text = (TextView)mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("text_sb_total_score_%d",ii+1)));
						text.setText(String.valueOf(playerData.m_nTotalScore));
						text.invalidate();
					}
				}
			}
		});
	}
	
	public void recycleMarks(){
		// Recycles the mark bitmaps and drops the array. scoreUpdate reads marks, so call this
		// only after the last score update.
		for( Bitmap mark: marks ){
			mark.recycle();
		}
		marks = null;
	}

	/**
	 * 待機用の黒幕を表示
	 */
	public void showMessageWait(){
		// Shows the overlay, which also blocks touches through onTouch.
		handler.post( new Runnable(){
			public void run(){
				mActivity.findViewById(R.id.black_out).setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	/**
	 * メッセージ表示の切り替え
	 */
	public void setToggleMessage(){
		handler.post( new Runnable(){
			public void run(){
				View msgView = mActivity.findViewById(R.id.messageOnGame);
				// Flips the in-game message between VISIBLE and INVISIBLE.
				if(msgView.getVisibility() == View.VISIBLE){
					mActivity.findViewById(R.id.messageOnGame).setVisibility(View.INVISIBLE);
				}else{
					mActivity.findViewById(R.id.messageOnGame).setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	
	/**
	 * ラウンド表示を非表示。
	 */
	public void hideCenterRound(){
		handler.post( new Runnable(){
			public void run(){
				mActivity.findViewById(R.id.game_round_layout).setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * メッセージ非表示
	 */
	public void hideMessageWait()
	{
		handler.post( new Runnable(){
			public void run(){
				// Undoes showMessageWait and also removes the in-game message.
				mActivity.findViewById(R.id.black_out).setVisibility(View.GONE);
				mActivity.findViewById(R.id.messageOnGame).setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Touches views directly, so it must run on the main thread. It shows whatever arrangeText
	 * holds at that moment.
	 */
	private void showArrange(){
		((TextView)arrangeView.findViewById(R.id.text_game_arrange)).setText(arrangeText);
		arrangeView.startAnimation(showArrange);
		arrangeView.setVisibility(View.VISIBLE);
	}

	private void hideArrange( String text ){
		// Stored before the slide-out starts, because the hideArrange end callback reads it to
		// choose what to show next.
		arrangeText = text;
		arrangeView.startAnimation(hideArrange);
	}
	
	private void execShowScoreBoard(){
		// Starts only when the table is hidden. If it is already visible, the toggle disabled by
		// onCheckedChanged gets no end callback.
		if( scoreTable.getVisibility() != View.VISIBLE ){
			slideView.startAnimation(scoreSlideUp);
			scoreBackground.setVisibility(View.VISIBLE);
			scoreTable.setVisibility(View.VISIBLE);
		}
	}

	private void hideAnimScoreBoard(){
		// Tests slideView rather than scoreTable; the scoreSlideDown end handler leaves slideView
		// visible.
		if( slideView.getVisibility() == View.VISIBLE ){
			slideView.startAnimation(scoreSlideDown);			
		}
	}
	
	/**
	 * ラウンド数の表示更新
	 */
	private void setRound(){
		((TextView)mActivity.findViewById(R.id.text_game_round)).setText( new StringBuilder(String.valueOf(mRound)).append("/").append(totalRound).toString());
	}
	
	/**
	 * 現在表示プレイヤーの更新
	 */
	private void setCurrentPlayer(){
		// Shows only the current player's tag among tags 1 to playerCount.
		for( int i=0; i<DartsGameData.getInstance().playerCount; i++ ){
			ImageView playerTab = (ImageView)mActivity.findViewById(Utils.str2ViewID(mActivity, String.format("image_score_player_tag_%d", i+1)));
			playerTab.setVisibility( (i==mPlayer) ? View.VISIBLE:View.INVISIBLE );
		}
		
		DartsPlayerData playerData = DartsGameData.getInstance().playerData.get(mPlayer);
		if( playerData != null ){
			playerIcon.setImageBitmap(playerData.m_icon);
			playerName.setText(playerData.m_szMemberId);
			playerIndex.setText(new StringBuilder(String.valueOf(mPlayer+1)).append("P").toString());
			// The drawable name is zero-padded, so mPlayer 0 gives game_playertag_01.
			playerTag.setImageResource( Utils.str2drawableID(mActivity, String.format("game_playertag_%02d", mPlayer+1)));
		}
		
	}
	
	private void confirmQuit(){
		// Yes finishes the game through the listener. Closing the dialog re-enables the quit
		// button, which onClick disabled.
		new MessageDialog( mActivity, R.string.dialog_title_confirm, R.string.dialog_message_quit_game, R.string.dialog_button_yes, R.string.dialog_button_no, true){
			@Override
			protected void onClickPositive(){
				if(listener != null)	listener.onFinishGame();
			}
			@Override
			protected void onClose(){
				mActivity.findViewById(R.id.btn_pause_quit).setEnabled(true);
			}
		};
	}
	
	/**
	 * ゲームに応じたラウンド数の取得
	 * @param gameData
	 * @return
	 */
	private int getTotalRound( DartsGameData  gameData ){
		
		// Rule 1 gives 4 or 8 rounds and rule 2 gives 10 rounds for gameSubRule 3, otherwise 15.
		// Rules 3 and 4 give 20, and any other rule gives 0.
		int total = 0;
		switch ( gameData.gameRule ){
		case 1:
			{
				total = ( gameData.gameSubRule==1 ) ? 4:8;
				break;
			}
		case 2:
			{
				total = ( gameData.gameSubRule==3 ) ? 10:15;
				break;
			}
		case 3:
		case 4:
			{
				total = 20;
				break;
			}
		}
		return total;
	}
	
	public void showDebug(){
		handler.post(new Runnable() {
			public void run() {
				// Shows the debug panel no matter what isAlpha returned in prepareView.
				mActivity.findViewById(R.id.gamedebug).setVisibility(View.VISIBLE);
			}
		});
	}
	private void debugShot(){
		// Debug tap; does nothing if no listener is set.
		if( listener != null) listener.onDebugShot();
		return;
	}
	private void longDebugShot(){
		if(listener != null) listener.onLongDebugShot();
		return;
	}
	private void debugExp(){
		HSPImpl hsp = HSPImpl.getInstance();
		// Passes 0L and 100L to addOffLineData and then shows "EXP+100" for 2000 ms.
		hsp.addOffLineData(mActivity.getApplicationContext(), 0L, 100L);
		mActivity.showGSPNotice("EXP+100",2000L);
		
		return;
	}
	private void hideDebugExp(){
		handler.post(new Runnable() {
			public void run() {
				// A long press removes the exp debug button from the layout.
				mActivity.findViewById(R.id.gamedebug_exp).setVisibility(View.GONE);
			}
		});
		return;
	}
	private void debugResult(){
		// The cast needs the activity to be a GameActivity; any other DartsActivity throws
		// ClassCastException.
		GameActivity gameActivity = (GameActivity)mActivity;
		gameActivity.onGoResult();
	}
}
