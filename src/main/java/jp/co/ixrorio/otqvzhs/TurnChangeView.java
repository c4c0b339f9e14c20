/*
 * Lets the user reorder the turn order of up to three players by dragging, and keeps that order in
 * step with other devices through SessionHelper. The constructor creates three player widgets and
 * three background bitmaps. prepare() fills the widgets from the session and sets playerCount.
 * Each layout pass then computes a vertically centred stack of frames and the resting point of
 * each slot. Touches seen in dispatchTouchEvent drive onDown, onMove and onUp: the pressed widget
 * follows the finger, and when its leading edge enters the near half of the neighbouring frame it
 * trades indices with that neighbour, the list is resorted and a ChangeOrder message is sent.
 * changeOrder applies a remote order through autoSwap.
 */
package jp.co.ixrorio.otqvzhs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.hsp.api.Log;

/** ターンチェンジ設定画面のカスタムビュー */
public class TurnChangeView extends FrameLayout implements GameDataConst, SDartsConst {
	/** プレイヤー情報一覧 */
	private ArrayList<PlayerInfo> players;

	/** 背景ベースのポイント */
	private ArrayList<Point> basePoints;
	/** 背景画像フレーム */
	private ArrayList<Frame> frames;
	/** 初期配置ポイント */
	private ArrayList<Point> initPoints;

	/** プレイヤーを表示順でソートするComparator */
	private final Comparator<PlayerInfo> comparator;
	/** レイアウトインフレーター */
	private final LayoutInflater inflater;
	/** ターン保持用背景画像配列 */
	private ArrayList<Bitmap> turnBases;

	/** 前回の移動位置x */
	private int lastX;
	/** 前回の移動位置y */
	private int lastY;

	/** View総高さ */
	private int viewHeight;
	/** 一時Swap用保持プレイヤー */
	private PlayerInfo moving;

	/** プレイヤー数 */
	private int playerCount;

	/**
	 * Length in milliseconds of the slide that autoMove plays when a widget snaps to a slot.
	 */
	private static final long DURATION = 300L;

	/** TurnChangeView のコンストラクタ
	 * @param context コンテキスト
	 * @param attrs 属性
	 */
	public TurnChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		players = new ArrayList<PlayerInfo>();
		basePoints = new ArrayList<Point>();
		turnBases = new ArrayList<Bitmap>();
		frames = new ArrayList<Frame>();
		initPoints = new ArrayList<Point>();
		// Sorts by mIndex ascending, so after each sort the list position equals the slot index;
		// onMove, swap and changeOrder rely on players.get(i) being the player in slot i.
		comparator = new Comparator<PlayerInfo>() {
			@Override
			public int compare(PlayerInfo o1, PlayerInfo o2) {
				return o1.mIndex - o2.mIndex;
			}
		};

		// FrameLayout skips onDraw by default; clearing this flag lets the background bitmaps be
		// painted.
		setWillNotDraw(false);
		lastX = 0;
		lastY = 0;

		moving = null;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The bitmaps are indexed by slot: onDraw draws turnBases.get(i) at basePoints i, and
		// onLayout takes the size of every frame from the first one.
		turnBases.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.turn_base1));
		turnBases.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.turn_base2));
		turnBases.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.turn_base3));

		// プレイヤー情報生成
		for (int i = 0; i < 3; i++) {
			// Inflated with no parent, so the layout params are set explicitly on the next line.
			View v = inflater.inflate(R.layout.widget_turn_change, null);
			v.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// All three widgets are always added; prepare hides the ones beyond the session's
			// player count.
			addView(v);
			players.add(new PlayerInfo(v));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Log.d(TurnChangeView.this.getClass().getSimpleName(), "l:" + l + " t:" + t + " r:" + r + " b:" + b);
		// The lists are rebuilt on every layout pass, so they hold exactly playerCount entries,
		// and none before prepare has set playerCount.
		basePoints.clear();
		frames.clear();
		initPoints.clear();

		viewHeight = b - t;
		final int viewWidth = r - l;

		final int frameWidth = turnBases.get(0).getWidth();
		final int frameHeight = turnBases.get(0).getHeight();

		final int margin = getContext().getResources().getDimensionPixelSize(R.dimen.turn_change_margin);
		final int marginRight = getContext().getResources().getDimensionPixelSize(R.dimen.turn_change_margin_right);

		// 縦位置計算
		int top = (viewHeight - (playerCount * frameHeight + (playerCount - 1) * margin)) / 2;

		// 背景描画位置計算
		final int left = (viewWidth - frameWidth) / 2;
		// Example: viewHeight 600, frameHeight 150, margin 20 and playerCount 3 give a stack of
		// 3*150+2*20 = 490, so top = 55 and the frames start at 55, 225 and 395.
		for (int i = 0; i < playerCount; i++) {
			int frameTop = top + frameHeight * i + margin * i;
			Point p = new Point(left, frameTop);
			basePoints.add(p);

			// フレーム矩形計算
			frames.add(new Frame(p.x, p.y, frameWidth, frameHeight));

			// プレイヤー表示位置計算
			PlayerInfo info = players.get(i);
			// The widget is right-aligned inside its frame, marginRight in from the edge, and
			// centred vertically; e.g. a frame at x 100 and 400 wide, a widget 150 wide and
			// marginRight 10 give pX = 100+400-150-10 = 340.
			final int pX = p.x + frameWidth - info.getWidth() - marginRight;
			final int pY = p.y + (frameHeight - info.getHeight()) / 2;
			Point point = new Point(pX, pY);
			initPoints.add(point);

			// setPoint lays the widget out at once, replacing the position that super.onLayout
			// gave it.
			info.setPoint(point);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			// Only as many backgrounds as laid-out slots are drawn; once release has run, the
			// lookup or the recycled check raises an exception that is caught and printed instead
			// of drawing.
			for (int i = 0; i < basePoints.size(); i++) {
				Point p = basePoints.get(i);
				if (!turnBases.get(i).isRecycled()) {
					canvas.drawBitmap(turnBases.get(i), p.x, p.y, null);
				} else {
					throw new Exception("turnBase[" + i + "]is Already Recycled.");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getAction is compared unmasked, so extra fingers' pointer-down and pointer-up actions
		// fall to default and are ignored.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			onUp();
			break;
		case MotionEvent.ACTION_MOVE:
			onMove((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_DOWN:
			onDown((int) ev.getX(), (int) ev.getY());
			break;
		default:
			break;
		}
		// Every event is still passed to the children, so the buttons become pressed; onMove uses
		// that pressed state to pick the dragged widget.
		return super.dispatchTouchEvent(ev);
	}

	/** セッションのプレイヤー情報で表示を準備 */
	public void prepare() {
		SessionHelper helper = SessionHelper.getInstance();
		ArrayList<String> names = helper.getPlayerNames();
		ArrayList<Long> SNOs = helper.getSNOs();

		// The session's name and SNO lists are read by the same index, so SNOs needs at least as
		// many entries as names.
		playerCount = names.size();
		for (int i = 0; i < 3; i++) {
			PlayerInfo player = players.get(i);
			// Indexes are reset to the session order on each call, so any earlier local
			// rearrangement is discarded.
			player.mIndex = i;
			if (i < playerCount) {
				player.getView().setVisibility(View.VISIBLE);
				player.setData(names.get(i), SNOs.get(i), helper.getIcon(SNOs.get(i)));
			} else {
				player.getView().setVisibility(View.GONE);
			}
		}
		Collections.sort(players, comparator);

		debugLog();
	}

	/** タッチダウン時処理
	 * @param x 押下位置のx座標
	 * @param y 押下位置のy座標
	 */
	private void onDown(int x, int y) {
		lastX = x;
		lastY = y;
	}

	/** プレイヤーアイテムの移動時処理
	 * @param x 押下位置のx座標
	 * @param y 押下位置のy座標
	 */
	private void onMove(int x, int y) {
		// Moving above or below the view ends the drag as if the finger were lifted, so the widget
		// snaps back to its slot.
		if (y < 0 || y > viewHeight) {
			onUp();
			return;
		}

		// Deltas are taken from the previous event, which onDown seeds, so the widget moves by the
		// same amount as the finger.
		int moveX = x - lastX;
		int moveY = y - lastY;
		lastX = x;
		lastY = y;

		// 一時swap対象になるプレイヤーIndexを検索
		if (moving == null) {
			// The first pressed widget becomes the dragged one and stays so until onUp;
			// bringToFront keeps it drawn above the others.
			for (PlayerInfo p : players) {
				if (p.isPressing()) {
					moving = p;
					moving.getView().bringToFront();
					break;
				}
			}
		}

		if (moving == null) {
			return;
		}
		// The dragged widget only follows the finger; swaps do not snap it, and only init in onUp
		// returns it to a slot.
		moving.move(moveX, moveY);
		invalidate();

		Frame f = null;
		// Direction comes from this step's delta alone, and a zero delta counts as upward; only
		// the neighbour in that direction is tested.
		boolean isDown = moveY > 0;
		if (isDown) {
			// frames.size() equals playerCount, so the last visible slot has no lower neighbour
			// and slot 0 has no upper one.
			if (moving.mIndex < frames.size() - 1) {
				f = frames.get(moving.mIndex + 1);
			}
		} else {
			if (moving.mIndex > 0) {
				f = frames.get(moving.mIndex - 1);
			}
		}

		if (f != null) {
			// Example: dragging down from slot 0, the swap happens once either bottom corner of
			// the widget enters the lower half of frame 1.
			if (checkContains(moving.getView(), f, isDown)) {
				// swap
				int i = isDown ? moving.mIndex + 1 : moving.mIndex - 1;
				// players is sorted by index, so this is the current occupant of the neighbouring
				// slot.
				swap(players.get(i));
			}
		}
	}

	/** タッチアップ時処理 */
	private void onUp() {
		lastX = 0;
		lastY = 0;
		if (moving != null) {
			// init unpresses the button and animates the widget to the slot for its current
			// mIndex, which swaps during the drag may have changed.
			moving.init();
			moving = null;
		}
	}

	/** プレイヤー位置入れ替え
	 * @param target Swap対象のプレイヤー
	 */
	private synchronized void swap(PlayerInfo target) {
		// Only target is animated to its new slot; moving keeps following the finger until the
		// drag ends.
		int iFrom = moving.mIndex;
		int iTo = target.mIndex;

		moving.mIndex = iTo;
		target.mIndex = iFrom;
		target.moveTo(initPoints.get(target.mIndex));

		// 表示順に再ソート
		Collections.sort(players, comparator);
		debugLog();

		// Visible players are sent as SNO strings in slot order, the same form that changeOrder
		// parses on the receiving side.
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).isExist()) {
				names.add(String.valueOf(players.get(i).mSNo));
			}
		}
		SessionHelper.getInstance().sendMessage("ChangeOrder", names);
	}

	/** 現在の配置を取得
	 * @return 現在の配置をプレイヤーのSNOで示した配列
	 */
	public ArrayList<Long> getOrder() {
		// Hidden slots are skipped, so the list holds one SNO per session player in slot order.
		ArrayList<Long> lastOrder = new ArrayList<Long>();
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).isExist()) {
				lastOrder.add(players.get(i).mSNo);
			}
		}

		return lastOrder;
	}

	/** 他デバイスの変動位置をOrderに適用
	 * @param order 他デバイスの配置順をSNOで示した配列
	 */
	public synchronized void changeOrder(ArrayList<String> order) {
		// Compares the incoming list with the local slot order position by position and collects
		// the players whose SNO differs; the first entry that is not a number stops the
		// comparison.
		ArrayList<PlayerInfo> changed = new ArrayList<PlayerInfo>();
		for (int i = 0; i < order.size(); i++) {
			long id = -1;
			try {
				id = Long.parseLong(order.get(i));
			} catch (NumberFormatException e) {
				break;
			}
			// players.get(i) needs the incoming list to have no more than three entries.
			if (id != players.get(i).mSNo) {
				changed.add(players.get(i));
			}
		}

		// swap
		if (changed.size() == 2) {
			// Only a mismatch in exactly two slots is applied, as one swap; e.g. local 11,22,33
			// against remote 11,33,22 marks slots 1 and 2 and swaps them, and any other count
			// leaves the order unchanged.
			autoSwap(changed.get(0), changed.get(1));
		}
	}

	/** 自動入れ替え 再ソートのみなので状態は保持
	 * @param from 移動プレイヤー
	 * @param to 移動先プレイヤー
	 */
	public void autoSwap(PlayerInfo from, PlayerInfo to) {
		// Unlike swap, both players are animated and no ChangeOrder message is sent, so applying a
		// remote change is not echoed back.
		int iFrom = from.mIndex;
		int iTo = to.mIndex;

		from.mIndex = iTo;
		to.mIndex = iFrom;
		from.moveTo(initPoints.get(from.mIndex));
		to.moveTo(initPoints.get(to.mIndex));

		// 表示順に再ソート
		Collections.sort(players, comparator);

		debugLog();
	}

	/** Bitmap開放処理 */
	public void release() {
		// 画像破棄
		for (Bitmap b : turnBases) {
			// After recycling, the list is emptied; onLayout reads turnBases.get(0), so it needs
			// release not to have run yet.
			b.recycle();
		}
		turnBases.clear();
	}

	/** Top/Botttomの矩形とビューの位置を比較し交差を判定
	 * @param v 検査対象ビュー
	 * @param f 比較対象フレーム
	 * @param isDown 下向きか否か
	 * @return 交差がある場合true
	 */
	private boolean checkContains(View v, Frame f, boolean isDown) {
		boolean result = false;
		if (isDown) {
			// Only the leading corners are tested: the bottom ones against the lower half when
			// moving down, the top ones against the upper half when moving up; Rect.contains
			// includes the left and top edges and excludes the right and bottom.
			result = (f.bottom.contains(v.getLeft(), v.getBottom()) || f.bottom.contains(v.getRight(), v.getBottom()));
		} else {
			result = (f.top.contains(v.getLeft(), v.getTop()) || f.top.contains(v.getRight(), v.getTop()));
		}

		return result;
	}

	/** 座標フレーム */
	static class Frame {
		/** フレーム上部領域の矩形 */
		public final Rect top;
		/** フレーム下部領域の矩形 */
		public final Rect bottom;

		/** 矩形コンストラクタ
		 * @param x フレームのx座標
		 * @param y フレームのy座標
		 * @param w フレームの横幅
		 * @param h フレームの高さ
		 */
		public Frame(int x, int y, int w, int h) {
			// The frame is split at h/2 with integer division; e.g. y 55 and h 150 give an upper
			// half from 55 to 130 and a lower half from 130 to 205.
			top = new Rect(x, y, x + w, y + h / 2);
			bottom = new Rect(x, y + h / 2, x + w, y + h);
		}
	}

	/** 選択中ターンプレイヤークラス */
	public class PlayerInfo {

		/** ターンプレイヤーボタン */
		private final Button mButton;

		/** ターンプレイヤーのView */
		private final View mView;

		/** プレイヤーの座標 */
		public Point mPoint;

		/** プレイヤーの名前 */
		public String mNickName;

		/** プレイヤーのSNO */
		public long mSNo;

		/** プレイヤーの順位 */
		public int mIndex;

		/** PlayerInfoクラスのコンストラクタ
		 * @param v 設定するView
		 */
		public PlayerInfo(View v) {
			mView = v;
			// isPressing reports this button's pressed state, and init clears it.
			mButton = (Button) mView.findViewById(R.id.btn_bt_turn);
		}

		/** プレイヤーデータ設定
		 * @param name 設定するプレイヤー名
		 * @param SNO 設定するSNO
		 * @param icon 設定するアイコン画像
		 */
		public void setData(String name, long SNO, Bitmap icon) {
			// The SNO is always replaced; a null name or icon leaves the shown text or image as it
			// is.
			mSNo = SNO;
			if (name != null) {
				mNickName = name;
				((TextView) mView.findViewById(R.id.text_bt_turn_name)).setText(name);
			}
			if (icon != null) {
				((ImageView) mView.findViewById(R.id.image_bt_turn_icon)).setImageBitmap(icon);
			}
		}

		/** プレイヤー在室確認
		 * @return 在室の場合true
		 */
		public boolean isExist() {
			// Visibility also marks presence, because prepare hides unused slots with GONE.
			return mView.getVisibility() == View.VISIBLE;
		}

		/** プレイヤーが選択中か確認
		 * @return 選択されている場合true
		 */
		public boolean isPressing() {
			return mButton.isPressed();
		}

		/** PlayerInfoクラスの内部View取得
		 * @return Viewのインスタンス
		 */
		public View getView() {
			return mView;
		}

		/** 描画幅取得
		 * @return 描画幅
		 */
		public int getWidth() {
			return mView.getWidth();
		}

		/** 描画高さ取得
		 * @return 描画高さ
		 */
		public int getHeight() {
			return mView.getHeight();
		}

		/** 座標設定
		 * @param p 設定するポイント
		 */
		public void setPoint(Point p) {
			mPoint = p;
			layout();
		}

		/** Viewの移動
		 * @param moveX 移動するx座標
		 * @param moveY 移動するy座標
		 */
		public void move(int moveX, int moveY) {
			// Movement is relative to the current laid-out position, not to mPoint.
			int x = mView.getLeft() + moveX;
			int y = mView.getTop() + moveY;
			mPoint = new Point(x, y);
			layout();
		}

		/** 座標設定と移動
		 * @param p 移動先ポイント
		 */
		public void moveTo(Point p) {
			Log.d("View", "+++++ Swap Point");
			mPoint = p;
			autoMove(mPoint);
		}

		/** ViewのPointを初期Index位置に戻す */
		public void init() {
			Log.d("View", "+++++ Init Point");
			mButton.setPressed(false);
			// The resting point comes from the enclosing view's initPoints, so a layout pass must
			// have filled it for this index.
			mPoint = initPoints.get(mIndex);
			autoMove(mPoint);
		}

		/** 座標セット */
		private void layout() {
			// Keeps the widget's current width and height and changes only its position.
			mView.layout(mPoint.x, mPoint.y, mPoint.x + getWidth(), mPoint.y + getHeight());
		}

		/** 一定時間掛けて座標へ移動処理
		 * @param p 移動先ポイント
		 */
		private void autoMove(Point p) {

			final Point point = p;

			// The view is laid out at the destination at once and the animation starts at the
			// old-minus-new offset and runs to zero, so it only appears to slide; e.g. old top 225
			// and new top 55 give fromY 170.
			int fromX = mView.getLeft() - point.x;
			int fromY = mView.getTop() - point.y;
			mView.setVisibility(View.INVISIBLE);
			layout();
			final TranslateAnimation anime = new TranslateAnimation(fromX, 0, fromY, 0);
			anime.setDuration(DURATION);
			anime.setInterpolator(new DecelerateInterpolator());
			anime.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The listener only logs the final positions; it does not change any state.
					Log.d("View", "+++++ Moving To:" + fromX + "->" + mView.getLeft() + ", " + fromY + "->"
							+ mView.getTop());
					Log.d("View", "+++++ CollectPoint:" + mPoint.x + ", " + mPoint.y);
					Log.d("View", "+++++ CurrentPoint:" + mView.getLeft() + ", " + mView.getTop());

				}
			});
			mView.startAnimation(anime);
			mView.setVisibility(View.VISIBLE);
		}
	}

	/** プレイヤー配列順をログに出力する */
	private void debugLog() {
		Log.d(this.getClass().getSimpleName(), "+++++ Sorted Players.");
		// Prints each entry in list order, which after a sort is slot order.
		for (int i = 0; i < players.size(); i++) {
			Log.d(this.getClass().getSimpleName(), "index:" + players.get(i).mIndex + " name:"
					+ players.get(i).mNickName + " sno:" + players.get(i).mSNo);
		}
	}

	/** SNOで指定されたプレイヤーのデータ更新
	 * @param sno 検索に使用するプレイヤーのSNO
	 * @param icon 更新するアイコン画像
	 * @param name 更新するプレイヤー名
	 */
	public void updatePlayerData(long sno, Bitmap icon, String name) {
		// Stops at the first player with this SNO, even a hidden one; a null name or icon keeps
		// the current value.
		for (PlayerInfo info : players) {
			if (info.mSNo == sno) {
				info.setData(name, sno, icon);
				invalidate();
				break;
			}
		}
	}
}
