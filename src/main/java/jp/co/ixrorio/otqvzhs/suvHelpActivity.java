/*
 * Shows the help screen: a ViewSwitcher holds two WebViews, and the first shows the top help page
 * from the app assets. A link whose URL is a key of pageTitleMap sets the page title, slides in
 * the second view and loads that page there; links to other URLs are not loaded. The back key, the
 * back button and onWebViewGoBack all go through onBrowserBack, which slides back to the first
 * view and reloads the top page. A clicked button stays disabled until the next in-animation ends.
 */
package jp.co.ixrorio.otqvzhs;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.HashMap;

import jp.co.ixrorio.darts.sound.DartsSound;

/**
 * 説明画面
 *
 */
public class suvHelpActivity extends DartsActivity {

	private static final String BLANK_PAGE = "about:blank";
	private static final String TOP_FILE_PATH = "file:///android_asset/help/howtoplay.html";

	private ViewSwitcher switcher;
	private WebView webViewFirst;
	private WebView webViewSecond;
	/**
	 * Button disabled by onClickEvent, then re-enabled and cleared by animationListener when an
	 * in-animation ends, so repeated taps during a slide are ignored.
	 */
	private Button clicked = null;
	private static Animation inFromLeft;
	private static Animation inFromRight;
	private static Animation outToLeft;
	private static Animation outToRight;
	/**
	 * Maps each help page URL to the string resource shown as its title; only URLs present here
	 * open in the second view.
	 */
	private HashMap<String, Integer> pageTitleMap = new HashMap<String, Integer>();

	private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (clicked != null) {
				clicked.setEnabled(true);
				clicked = null;
			}
		}
	};

	/**
	 * 各ページへのリンクを遷移したときコントロールを横取りしてタイトル設定し ページ遷移を行う。
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suv_help);

		showHgHeader();

		pageTitleMap.put("file:///android_asset/help/01.html",
				R.string.help_title_throw);
		pageTitleMap.put("file:///android_asset/help/02.html",
				R.string.help_title_window);
		pageTitleMap.put("file:///android_asset/help/03.html",
				R.string.help_title_playmode);
		pageTitleMap.put("file:///android_asset/help/04.html",
				R.string.help_title_rule);
		pageTitleMap.put("file:///android_asset/help/05.html",
				R.string.help_title_countup);
		pageTitleMap.put("file:///android_asset/help/06.html",
				R.string.help_title_zeroone);
		pageTitleMap.put("file:///android_asset/help/07.html",
				R.string.rule_cricket);
		pageTitleMap.put("file:///android_asset/help/08.html",
				R.string.rule_cutthroat);
		pageTitleMap.put("file:///android_asset/help/09.html",
				R.string.help_title_award);

		/* WebViewとアニメーション設定 */

		switcher = (ViewSwitcher) findViewById(R.id.help_view_switcher);

		WebViewClient wvClient = new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view,
					String content_url) {
				// The key lookup is an exact string match, so a URL with a fragment or query is
				// not found and the link is not loaded.
				if (pageTitleMap.containsKey(content_url)) {
					/* 各ダーツの投げ方ヘルプからのリンクをサブ画面で開く */
					DartsSound.getInstance().se(103);
					((TextView) findViewById(R.id.text_helppage_title))
							.setText(pageTitleMap.get(content_url));
					// The animations are set before setDisplayedChild so the switch to child 1
					// slides from right to left.
					switcher.setInAnimation(inFromRight);
					switcher.setOutAnimation(outToLeft);
					webViewSecond.loadUrl(content_url);
					switcher.setDisplayedChild(1);
					return false;
				} else {
					return true;
				}
			}
		};

		inFromLeft = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.in_from_left);
		inFromRight = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.in_from_right);
		// Only the in-animations carry the listener, so a disabled button is re-enabled once per
		// transition, when the incoming view finishes.
		inFromLeft.setAnimationListener(animationListener);
		inFromRight.setAnimationListener(animationListener);
		outToLeft = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.out_to_left);
		outToRight = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.out_to_right);

		webViewFirst = (WebView) findViewById(R.id.help_webview_1);
		webViewFirst.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webViewFirst
				.setVerticalScrollbarOverlay(true);

		webViewSecond = (WebView) findViewById(R.id.help_webview_2);

		webViewFirst.setWebViewClient(wvClient);
		webViewFirst.loadUrl(TOP_FILE_PATH);

		// setOverScrollMode exists only from API level 9, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 9) {
			webViewFirst.setOverScrollMode(View.OVER_SCROLL_NEVER);
			webViewSecond.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		webViewFirst.setVerticalScrollbarOverlay(true);
		webViewSecond.setVerticalScrollbarOverlay(true);
	}

	/**
	 * バックキーを割り込んで、各ダーツの投げ方ヘルプ表示時にはブラウザの「戻る」処理を行う。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// help_layout_2 is the second view, where back returns to the first page instead of
			// closing the screen; returning true stops the default back handling in both cases.
			if (switcher.getCurrentView().getId() == R.id.help_layout_2) {
				onBrowserBack();
			} else {
				DartsSound.getInstance().se(115);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * ボタン押下時の処理。閉じるボタンで画面を終了し、戻るボタンで最初のページへ戻る。
	 */
	public void onClickEvent(View view) {
		// Disabled here and re-enabled by animationListener after a slide; the close buttons
		// finish the activity instead.
		clicked = (Button) view;
		clicked.setEnabled(false);
		DartsSound sound = DartsSound.getInstance();
		// ボタンの種類により異なる処理
		switch (view.getId()) {
		case R.id.btn_help_close_1: // ヘルプ画面の閉じるボタン押下
		case R.id.btn_help_close_2:
			sound.se(115);
			finish();
			break;
		case R.id.btn_help_back: // 各ダーツの投げ方ヘルプの戻るボタン押下
			sound.se(105);
			onBrowserBack();
			break;
		}
	}

	public void onWebViewGoBack(View view) {
		onBrowserBack();
	}

	private void onBrowserBack() {
		// Acts only while the second view is shown.
		if (switcher.indexOfChild(switcher.getCurrentView()) != 0) {
			switcher.setInAnimation(inFromLeft);
			switcher.setOutAnimation(outToRight);
			// Blanking the second view drops the sub page, and reloading the top page returns the
			// first view to its start.
			webViewSecond.loadUrl(BLANK_PAGE);
			webViewFirst.loadUrl(TOP_FILE_PATH);
			switcher.setDisplayedChild(0);
		}
	}
}
