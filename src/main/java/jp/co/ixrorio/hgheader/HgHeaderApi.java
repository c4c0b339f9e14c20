package jp.co.ixrorio.hgheader;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import jp.co.ixrorio.hgheader.api.ui.HgHeaderTopUI;

/**
 * Wrapper around HgHeaderTopUI. Most calls are posted to the main looper, so they may come from
 * any thread and run in call order.
 */
public class HgHeaderApi {

	// TOP画面
	private HgHeaderTopUI m_header = null;

	// UI操作用ハンドラ
	private Handler handler;

	/**
	 * 独自の時間文字色を指定
	 */
	public HgHeaderApi(Activity activity, int timeColor) {
		// Created before initClass because initClass already posts showIxrorioHeader through this
		// handler.
		handler = new Handler(activity.getMainLooper());

		initClass(activity, timeColor);
	}

	/**
	 * デフォルトスタイルでヘッダーを作成する
	 *
	 * @param activity
	 */
	public HgHeaderApi(Activity activity) {
		// Parsed as ARGB, so the default time color is fully opaque.
		this(activity, Color.parseColor("#FFD7D7D7"));
	}

	/**
	 * ヘッダーレイアウト初期化
	 *
	 * @param activity
	 * @param timeColor
	 */
	private void initClass(Activity activity, int timeColor) {
		// TOP画面の作成
		m_header = new HgHeaderTopUI(activity, timeColor);

		// ハンゲヘッダーを表示する
		showIxrorioHeader();
	}

	/**
	 * ハンゲヘッダーの領域を設定する。
	 *
	 * @param rect
	 */
	public void setHeaderViewRect(final Rect rect) {
		// Posted, so the rect is applied later on the main thread, after any calls already queued.
		handler.post(new Runnable() {
			public void run() {
				m_header.setHeaderViewRect(rect);
			}
		});
	}

	/**
	 * ヘッダーの領域を設定する。
	 *
	 * @param rect
	 * @param recommendClip
	 */
	public void setHeaderViewRect(final Rect rect, final boolean recommendClip) {
		handler.post(new Runnable() {
			public void run() {
				m_header.setHeaderViewRect(rect, recommendClip);
			}
		});
	}

	// ////////////////////////////////////////////////////////////////////
	// プライベート関数
	// ////////////////////////////////////////////////////////////////////

	/**
	 * ハンゲヘッダーを表示する
	 */
	private void showIxrorioHeader() {

		// Queued rather than called directly, so the header is shown on the main thread even when
		// the API is built elsewhere.
		handler.post(new Runnable() {
			public void run() {
				m_header.showIxrorioHeader();
			}
		});

	}

	// ////////////////////////////////////////////////////////////////////
	// お知らせ系
	// ////////////////////////////////////////////////////////////////////
	/**
	 * お知らせ　バルーン表示
	 *
	 * @param string
	 *            表示文言
	 */
	public void showNotice(final String string) {

		handler.post(new Runnable() {
			public void run() {
				m_header.showNotice(string);
			}
		});

	}

	/**
	 * お知らせ　バルーン表示（任意秒数）
	 *
	 * @param string
	 *            表示文言
	 * @param time
	 *            表示秒数
	 */
	public void showNotice(final String string, final long time) {

		handler.post(new Runnable() {
			public void run() {
				// time is the display duration in seconds, passed through unchanged.
				m_header.showNotice(string, time);
			}
		});

	}

	// ////////////////////////////////////////////////////////////////////
	// スコア結果系
	// ////////////////////////////////////////////////////////////////////
	/**
	 * スコア結果バルーン
	 *
	 * @param newClass
	 *            現在のクラス
	 * @param deltaClass
	 *            上昇クラス
	 * @param newEXP
	 *            現在の経験値
	 * @param deltaEXP
	 *            上昇経験値
	 * @param newChip
	 *            現在のチップ
	 * @param deltaChip
	 *            上昇チップ
	 */
	public void showResult(final long newClass, final long deltaClass,
			final long newEXP, final long deltaEXP, final long newChip,
			final long deltaChip) {

		handler.post(new Runnable() {
			public void run() {
				m_header.showResult(newClass, deltaClass, newEXP, deltaEXP,
						newChip, deltaChip);
			}
		});

	}

	/**
	 * スコア結果バルーン (任意秒数表示)
	 *
	 * @param newClass
	 *            現在のクラス
	 * @param deltaClass
	 *            上昇クラス
	 * @param newEXP
	 *            現在の経験値
	 * @param deltaEXP
	 *            上昇経験値
	 * @param newChip
	 *            現在のチップ
	 * @param deltaChip
	 *            上昇チップ
	 * @param time
	 *            表示秒数
	 */
	public void showResult(final long newClass, final long deltaClass,
			final long newEXP, final long deltaEXP, final long newChip,
			final long deltaChip, final long time) {

		handler.post(new Runnable() {
			public void run() {
				m_header.showResult(newClass, deltaClass, newEXP, deltaEXP,
						newChip, deltaChip, time);
			}
		});

	}

	// ////////////////////////////////////////////////////////////////////
	// バトルスコアボタン系
	// ////////////////////////////////////////////////////////////////////
	/**
	 * バトルスコアボタン　イベントリスナーの設定
	 *
	 * @param headerListener
	 */
	public void setHeaderListener(HeaderListener headerListener) {
		// Set directly, not posted, so it takes effect at once on the calling thread, ahead of UI
		// calls still in the queue.
		m_header.setListener(headerListener);
	}

	/**
	 * バトルスコアボタンの有効・無効の設定
	 *
	 * @param enable
	 */
	public void setEnableBattleScoreBtn(final boolean enable) {
		handler.post(new Runnable() {
			public void run() {
				m_header.setEnableBattleScoreBtn(enable);
			}
		});
	}

	/**
	 * バトルスコアボタンの有効・無効の取得
	 *
	 * @return true:有効 false:無効
	 */
	public boolean isEnableBattleScoreBtn() {
		// Read directly, so it does not yet reflect setEnableBattleScoreBtn calls still waiting in
		// the handler queue.
		return m_header.isEnableBattleScoreBtn();
	}

	// ////////////////////////////////////////////////////////////////////
	// おすすめ系
	// ////////////////////////////////////////////////////////////////////
	/**
	 * おすすめ　URLの設定
	 *
	 * @param url
	 */
	public void setRecommendUrl(final String url) {
		handler.post(new Runnable() {
			public void run() {
				m_header.setRecommendUrl(url);
			}
		});
	}

	/**
	 * おすすめ　画面を開く
	 */
	public void showRecommend() {
		handler.post(new Runnable() {
			public void run() {
				m_header.showRecommend();
			}
		});
	}

	/**
	 * おすすめ　画面　を閉じる
	 */
	public void hideRecommend() {
		handler.post(new Runnable() {
			public void run() {
				m_header.hideRecommend();
			}
		});
	}

	/**
	 * おすすめ画面の開閉を行います
	 */
	public void toggleRecommend() {
		handler.post(new Runnable() {
			public void run() {
				m_header.toggleRecommend();
			}
		});
	}

	/**
	 * おすすめ画面のリロードを行います。
	 */
	public void reloadRecommend() {
		handler.post(new Runnable() {
			public void run() {
				m_header.reloadRecommend();
			}
		});
	}

	// ////////////////////////////////////////////////////////////////////
	// アクティビティのイベント
	// ////////////////////////////////////////////////////////////////////
	public void onResumeEvent() {
		// Lifecycle forwards run synchronously on the caller's thread. The activity must call them
		// from its own callbacks, as HgHeaderActivity does.
		m_header.onResumeEvent();
	}
	public void onPauseEvent() {
		m_header.onPauseEvent();
	}
	public void onSaveInstanceStateEvent(Bundle outState) {
		// Must stay synchronous, because the framework uses outState as soon as
		// onSaveInstanceState returns.
		m_header.onSaveInstanceStateEvent(outState);
	}
	public void onRestoreInstanceStateEvent(Bundle savedInstanceState) {
		m_header.onRestoreInstanceStateEvent(savedInstanceState);
	}
}
