package com.ixrorio.nomad.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the me2day sign-in page: when a page has loaded it closes the progress and hands
 * the page's HTML to the page's "Me2day" interface, which looks for me2day's auth result.
 */
final class Me2DayWebViewClient extends WebViewClient {

	private Me2DayAuthActivity activity;

	Me2DayWebViewClient(Me2DayAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			try {
				activity.progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		view.loadUrl("javascript:window.Me2day.checkMe2dayAccepted(document.getElementsByTagName('html')[0].innerHTML);");
	}
}
