/*
 * Builds its layout in code: a title line sits above a WebView that takes all the remaining
 * height, and the url extra is loaded once in onCreate. The Back key walks back through the
 * WebView's history before it closes the screen.
 */
package com.nhn.hangame.nomad.cs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Web page screen: shows the page of the "url" extra under the "title" extra.
 * Back goes back in the page history first.
 */
public class GameWebViewActivity extends Activity {

	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(intent.getStringExtra("title"));
		root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		webView = new WebView(this);
		// Because a WebViewClient is set, links the page follows load inside this view instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		// Height 0 with weight 1 lets the WebView fill whatever the title line leaves.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		String url = intent.getStringExtra("url");
		// Without a url extra the page stays blank, but the title is still shown.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when the page has no history left does Back fall through to the default, which
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
