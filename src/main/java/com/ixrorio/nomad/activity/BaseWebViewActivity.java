/*
 * Shows one web page in a layout found by resource name and view tags, with a progress dialog from
 * the start of each page load until the load finishes, fails or the screen pauses. Links whose
 * scheme is hsplsp, in any letter case, never load: BaseWebViewClient passes them to
 * processProtocol and swallows its exceptions. The back key walks the page history first. The
 * close button, the menu's c shortcut and finishAll all end every open platform screen, using this
 * screen's result.
 */
package com.ixrorio.nomad.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

/**
 * Web page screen (ixrorio.nomad.base.webview): shows the page of the "url" extra under the "title"
 * extra. Links of the form hsplsp://[command]?[parameter] are not loaded but handed to
 * processProtocol, which subclasses implement for the commands their pages use. The url is read in
 * onResume, so a subclass may put it into the intent before calling super.onResume().
 */
public class BaseWebViewActivity extends BaseActivity {
	private static final String TAG = "BaseWebViewActivity";
	private static final String PROTOCOL = "HSPLSP://";

	protected Activity activity = this;
	protected View layout = null;
	protected WebView webView = null;
	/** The title of the page shown. */
	protected String webTitle = null;
	protected ProgressDialog progressDialog = null;
	/** Set by a login screen once its page's login has completed; finishAll reports it as the result. */
	protected boolean isLoginSuccess = false;

	/**
	 * The last url loaded by onResume. Returning to the screen with the same extra keeps the page
	 * and its history instead of loading it again.
	 */
	private String previousUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = getLayoutInflater().inflate(getResources().getIdentifier("nomad_base_webview", "layout", getPackageName()), null);

		webView = (WebView) layout.findViewWithTag("nomadBaseWebView");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new BaseWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				webTitle = title;
			}
		});

		// The close button is optional; a layout with no view tagged nomadTopbarClose simply has
		// none.
		View close = layout.findViewWithTag("nomadTopbarClose");
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finishAll();
				}
			});
		}

		if (getIntent().getStringExtra("title") != null) {
			setCaption(getIntent().getStringExtra("title"));
		}
		setContentView(layout);
	}

	public void setCaption(String title) {
		setTitle(title);
		TextView titleView = (TextView) layout.findViewWithTag("nomadTopbarTitle");
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String url = getIntent().getStringExtra("url");
		Log.d(TAG, "URL : " + url);
		if (url != null && !url.equals(previousUrl)) {
			previousUrl = url;
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed here so a page that is still loading does not leave a dialog over a paused
		// screen; onPageStarted opens a new one on the next load.
		hideProgress();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// By this point super.onDestroy has already removed this screen from the open list, and
		// only then is the view released.
		webView.destroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		try {
			// Any exception is ignored, such as a container that has no MobileIxrorio yet, so a
			// tap never fails.
			MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getResources().getIdentifier("nomad_cs_close_menu", "menu", getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items are told apart by their alphabetic shortcut: c or C closes the platform
		// screens, and any other item gets the default handling.
		switch (item.getAlphabeticShortcut()) {
		case 'c':
		case 'C':
			finishAll();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/** Closes the platform's screens; the caller gets RESULT_OK when the login completed. */
	@Override
	public void finishAll() {
		// Set before closing, so the starter sees RESULT_OK only after a login screen has set
		// isLoginSuccess.
		setResult(isLoginSuccess ? RESULT_OK : RESULT_CANCELED);
		super.finishAll();
	}

	/**
	 * Runs the command of an hsplsp:// link. The base screen knows no command.
	 */
	public boolean processProtocol(WebView view, String url) throws Exception {
		return false;
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	protected class BaseWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Ordinary links load in the view; only hsplsp links are taken over.
			if (!url.toUpperCase().startsWith(PROTOCOL)) {
				return false;
			}
			try {
				processProtocol(view, url);
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
			// Returns true even when processProtocol returned false or threw, so an hsplsp link is
			// never loaded as a page.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Only one dialog is shown at a time: a second page start while the first dialog is
			// still showing reuses it. Errors from showing it, for example after the window has
			// gone, are ignored.
			if (progressDialog == null || !progressDialog.isShowing()) {
				try {
					progressDialog = ProgressDialog.show(activity, "", StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load"), true, true);
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			hideProgress();
		}
	}
}
