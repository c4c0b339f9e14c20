/*
 * Shows three bundled help pages, in a fixed order, in a WebView that takes no clicks or focus.
 * Each finger lift moves to the next page. A lift on the last page opens the menu screen once.
 * Back steps through the WebView history or returns to the title screen.
 */
package jp.co.ixrorio.otqvzhs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.ArrayList;

public class TutorialActivity extends DartsActivity {

	/** チュートリアル表示用ビュー */
	private WebView webView;
	/** チュートリアル終了フラグ */
	private boolean isTutorialEnd = false;
	/** チュートリアル用ファイルURL一覧 */
	private final ArrayList<String> FILES = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		FILES.add("file:///android_asset/help/startup01.html");
		FILES.add("file:///android_asset/help/startup02.html");
		FILES.add("file:///android_asset/help/startup03.html");

		// チュートリアル用webview生成
		webView = (WebView) findViewById(R.id.tutorial_web_view);
		webView.setClickable(false);
		webView.setLongClickable(false);
		webView.setFocusable(false);
		webView.setFocusableInTouchMode(false);
		// JavaScript is off and the view takes no clicks, so touches are handled only by
		// dispatchTouchEvent below.
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.loadUrl(FILES.get(0));

		// hgHeader表示
		showHgHeader();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				launchActivity(TitleActivity.class, true);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		if (ev.getAction() == MotionEvent.ACTION_UP) {

			// The current page is found by matching the WebView URL against FILES; an unmatched
			// URL gives -1, which loads the first page.
			int i = FILES.indexOf(webView.getUrl());
			if (i < FILES.size() - 1) {
				// まだコンテンツがあるなら次のテキストを読み込む
				webView.loadUrl(FILES.get(i + 1));
			} else if (!isTutorialEnd) {
				// チュートリアル終了時はメニュー画面へ遷移
				isTutorialEnd = true;
				// The flag makes later lifts on the last page do nothing, so the menu is launched
				// only once.
				launchActivity(MenuActivity.class, true);
			}
		} else {
			// Only events other than the lift reach the children; the lift itself is consumed.
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}
}
