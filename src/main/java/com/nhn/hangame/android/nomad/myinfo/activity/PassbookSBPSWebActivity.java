package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.command.GetSessionAuthDataCommand;
import com.ixrorio.nomad.command.GetTimeStampCommand;
import com.ixrorio.nomad.command.GetUserHIDCommand;
import com.ixrorio.nomad.command.GetUserInfoCommand;
import com.ixrorio.nomad.command.GetUserNoCommand;
import com.ixrorio.nomad.command.OpenGameCommand;
import com.ixrorio.nomad.command.SetTimeStampCommand;
import com.ixrorio.nomad.command.ShowUserProfileCommand;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.ActivityUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.util.PaymentUtil;

import java.util.HashMap;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class PassbookSBPSWebActivity extends MyInfoBaseActivity {


	private static final String			TAG					= "PassbookSBPSWebActivity";
	protected ProgressDialog			progressDialog		= null;
	/**
	 * Base of the gateway. It is used both to fetch payment parameters and as the host that
	 * isTrustedOrigin compares the current page against.
	 */
	private static final String			serverBaseUrl		= "http://alpha-store-gateway.example";
	private static final String			selectAmountPath	= "/sbps/coin/getSelectAmountUrl.nhn";
	/**
	 * Target of the form post made by getData once the parameters are known.
	 */
	private static final String			paymentUrl			= "https://stbfep.sps-system.com/eCERF/pfep/PointBuyInfoReceive.do";

	protected View						layout				= null;
	protected boolean					isInitial			= false;
	protected boolean					isCreate			= false;

	protected WebView					webView				= null;
	protected String					mTitle				= null;
	protected String					webTitle			= null;
	protected String					url					= null;
	/**
	 * onResume compares the intent's url against this to skip a second parameter fetch and form
	 * post when the activity resumes with the same url.
	 */
	protected String					previousUrl			= "";

	protected Activity					activity			= this;
	public Dialog						popupDialog			= null;
	public boolean						isFirstUserInteraction = true;

	// 임시 저장소
	protected HashMap<String, Object>	dataHolder			= null;
	/**
	 * Replaced by the intent extra when extras exist; Bundle.getInt yields 0 if the key is absent.
	 * The container value replaces it again when appId is still null or empty.
	 */
	public int							gameNo				= 20002;
	public String						appId				= null;
	/**
	 * Sent to the gateway as the memberNo query parameter in onResume.
	 */
	private long						memberNo			= 0;

	/**
	 * Registered for NOMAD_ACTION_SUSPEND_RECEIVED in onResume and unregistered in onPause, so it
	 * only listens while the activity is in the foreground.
	 */
	public final BroadcastReceiver		serviceReceiver		= new SuspendReceiver(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtil.getDeployPhase(this);

		// Every command run by processProtocol receives this map, so values put here are visible
		// to all of them.
		dataHolder = new HashMap<String, Object>();

		activity = this;

		if(this.getIntent() != null && this.getIntent().getExtras() != null) {
			appId = this.getIntent().getExtras().getString("appId");
			gameNo = this.getIntent().getExtras().getInt("gameNo");
			memberNo = this.getIntent().getExtras().getLong("sno");
			Log.d(TAG, "1================ appId(" + appId + "), gameNo(" + gameNo + ")");
		}

		MHGContainer mhg = MHGContainer.getInstance();
		// Falls back to the container's game data when the intent gave no appId; this also
		// overwrites gameNo and memberNo taken from the extras.
		if((appId == null || "".equals(appId)) && mhg != null) {
			MobileIxrorioImpl mhgImpl = mhg.getMobileIxrorio();
			if(mhgImpl != null && mhgImpl.getGameDataInterface() != null) {
				appId = mhgImpl.getGameDataInterface().getGameId();
				gameNo = mhgImpl.getGameDataInterface().getGameNo();
				memberNo = mhgImpl.getMemberNo();

			}
		}

		dataHolder.put("gameNo", gameNo);

		// The layout is looked up by resource name at runtime, so the name must exist in the host
		// app's resources.
		layout = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_payment_web_layout", "layout", getPackageName()), null);

		if(layout == null) {
			Log.d(TAG, "nomad_base_webview layout is null");
		}

		if(this.getIntent().getExtras() != null) {
			mTitle = this.getIntent().getExtras().getString("title");

			if(mTitle != null) {
				setCaption(mTitle);
			}
		}


		// Must run before setContentView and before any task touches webView. If layout is null it
		// returns early and webView stays null.
		SettingWebView(layout);


		setContentView(layout);
	}



	protected void SettingWebView(View layout) {
		if(layout == null) {
			Log.d(TAG, "nomad_base_webview layout is null");
			return;
		}

		// The WebView is found by its tag rather than an id, so the layout must carry this exact
		// tag.
		webView = (WebView) layout.findViewWithTag("nomadBaseWebView");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.getSettings().setSavePassword(false);

		// The WebViewClient routes link clicks and handles the progress dialog; the chrome client
		// turns JS alerts and confirms into native dialogs and supplies the page title.
		webView.setWebViewClient(new CustomWebViewClient()); // WebView 레이아웃 연결
		webView.setWebChromeClient(new CustomChromeClient()); // 웹브라우저에 alert 관련
	}

	/**
	 * Sets both the activity title and the top-bar text view tagged nomadTopbarTitle, if the
	 * layout has one.
	 */
	public void setCaption(String title) {

		this.setTitle(title);
		if(layout != null){
			TextView titleTv = (TextView) layout.findViewWithTag("nomadTopbarTitle");
			if (titleTv != null) {
				titleTv.setText(title);
			}
		}
	}

	/**
	 * <pre>
	 * Back키 이벤트를 처리한다.
	 * </pre>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isDone = false;

		// Back walks the WebView history first. Only when there is no history does it fall to
		// super, which ends in onBackPressed.
		if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			isDone = true;
		} else {
			isDone = super.onKeyDown(keyCode, event);
		}

		return isDone;
	}



	@Override
	protected void onPause() {
		super.onPause();
		// Assumes SettingWebView found the WebView and that the layout inflated.
		webView.destroyDrawingCache();
		layout.destroyDrawingCache();
		System.gc();
		// clear context
		MHGContainer.getInstance().setContext(null);

		// unregister broadcast receiver
		try {
			// Wrapped because unregistering a receiver that is not registered throws, for example
			// when registration in onResume failed.
			this.unregisterReceiver(serviceReceiver);
		} catch (Exception e) {
		}
		// Dismissed here so an open alert or confirm does not outlive the paused activity.
		if(popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG, " onBackPressed()");

		// When the activity count equals the container's check count, the notification handler's
		// onClose is called before the activity goes away; a missing handler chain is caught and
		// printed.
		if(ActivityUtil.getNumActivity(this) == MHGContainer.getInstance().getCheckNumActivity()) {
			try {
				MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// set context
		MHGContainer.getInstance().setContext(this.getApplicationContext());

		// register broadcast receiver
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("NOMAD_ACTION_SUSPEND_RECEIVED");
			this.registerReceiver(serviceReceiver, filter);
		} catch (Exception e) {
		}

		// Forces the default locale to Japanese when AppUtil reports JP and to Korean otherwise.
		// The configuration is updated only when the current language differs.
		if (AppUtil.getLocale().equals("JP")) {
			if (!Locale.getDefault().getLanguage().equals("ja")) {
				Locale locale = new Locale("ja");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			}
		} else {
			if (!Locale.getDefault().getLanguage().equals("ko")) {
				Locale locale = new Locale("ko");
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			}
		}

		try {
			// Missing extras cause a NullPointerException here, which leaves url null so nothing
			// is loaded.
			url = this.getIntent().getExtras().getString("url");
		} catch (Exception e) {
			url = null;
		}

		Log.d(TAG, "URL : " + url);

		// The url only gates the load; the request below does not include it. Repeating the same
		// url skips the fetch and post.
		if(url != null && previousUrl.equals(url)) return;

		if(url != null) {
			// A new progress dialog is opened only if none is showing. onPageFinished or
			// onReceivedError dismisses it after the form post.
			if(progressDialog == null || progressDialog.isShowing() == false) {
				try {
					progressDialog = ProgressDialog.show(this, "Please wait...", StringUtil.getFormatString(getApplicationContext(),"nomad_gameplus_msg_progress_load"), true, true);
				} catch (Exception e) {
				}
			}

			// Set before the task completes, so a failed fetch is not retried on a later resume
			// with the same url.
			previousUrl = url;

			// With memberNo 12345 this gives "?memberNo=12345&storeId=SB", which is appended to
			// the gateway base and selectAmountPath.
			String paramString = "?memberNo=" + String.format("%s&storeId=SB", Long.toString(memberNo));
			PaymentParamsTask paymentParamsTask = new PaymentParamsTask();

			paymentParamsTask.execute(paramString);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();

	}


	@Override
	public void onUserInteraction() {
		super.onUserInteraction();

		try {
			// Every touch or key interaction is forwarded to the notification handler; a null link
			// in the chain is ignored.
			MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
		} catch (Exception e) {
		}
	}

	protected boolean processProtocol(WebView view, String url) throws Exception {
		/*
		 * hsplsp://[command]?[parameter]
		 */

		boolean result = false;
		Uri uri = Uri.parse(url);
		if (uri != null) {

			String command = uri.getHost();
			Log.d(TAG, "Command : " + command);
			Log.d(TAG, "Query : " + uri.getQuery());
			Log.d(TAG, "EncodedQuery : " + uri.getEncodedQuery());

			if ("GetUserInfo".equals(command)) {
				result = (new GetUserInfoCommand()).process(this.getApplicationContext(), view, progressDialog, url, dataHolder);
			} else if ("ShowUserProfile".equals(command)) {
				result = (new ShowUserProfileCommand()).process(this, view, progressDialog, url, dataHolder);
			} else if ("GetUserNo".equals(command) || "GetSNOLoggedIn".equals(command)) {
				result = (new GetUserNoCommand()).process(this.getApplicationContext(), view, progressDialog, url, dataHolder);
			} else if ("GetUserHID".equals(command)) {
				result = (new GetUserHIDCommand()).process(this.getApplicationContext(), view, progressDialog, url, dataHolder);
			} else if ("GetNoticeLastReadTime".equals(command)) {
				result = (new GetTimeStampCommand()).process(this.getApplicationContext(), view, progressDialog, url, dataHolder);
			} else if ("SetNoticeLastReadTime".equals(command)) {
				result = (new SetTimeStampCommand()).process(this.getApplicationContext(), view, progressDialog, url, dataHolder);
			} else if ("GetSessionAuthData".equals(command)) {
				result = (new GetSessionAuthDataCommand()).process(this.getApplicationContext(), view, progressDialog, url, dataHolder);
			} else if ("OpenGame".equals(command)) {
				result = (new OpenGameCommand()).process(this, view, progressDialog, url, dataHolder);
			} else if ("DownloadGame".equals(command)) {
				result = (new OpenGameCommand()).process(this, view, progressDialog, url, dataHolder);
			} else if ("close".equalsIgnoreCase(command)) {
				finish();
			}
		}

		return result;
	}



	@Override
	public void processException(Exception e) {
		AlertDialog.Builder alert;
		Dialog dialog;
		Activity parentActivity = this.getParent();

		if (parentActivity != null) {
			alert = new AlertDialog.Builder(parentActivity);
		} else {
			alert = new AlertDialog.Builder(this);
		}

		alert.setTitle(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_title"));

		if (e instanceof NullPointerException) {
			alert.setMessage(StringUtil.getFormatString(getApplicationContext(), NomadConstants.ERROR_MSG_SENDDATA));
		} else {
			if (e != null && e.getMessage() != null) {
				alert.setMessage(e.getMessage());
			} else {
				alert.setMessage(StringUtil.getFormatString(getApplicationContext(), NomadConstants.ERROR_MSG_SENDDATA));
			}
		}

        final PassbookSBPSWebActivity owner = this;

		alert.setPositiveButton(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				owner.finish();
			}
		});

		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public final void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				owner.finish();
			}
		});

		// Showing can fail, for example if the window is already gone; the failure is ignored and
		// popupDialog keeps its old value.
		try {
			dialog = alert.show();
			this.popupDialog = dialog;
		} catch (Exception e2) {
		}
	}



	/**
	 * Unlike processException, this dialog's button only dismisses it and leaves the activity
	 * open.
	 */
	private void showNetworkErrorDialog() {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_title"));
		builder.setMessage(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_network_fail"));
		builder.setPositiveButton(StringUtil.getFormatString(this.getApplicationContext(), "nomad_base_msg_alert_positive_button"), new DismissClickListener());

		try {
			dialog = builder.show();
			this.popupDialog = dialog;
		} catch (Exception e2) {
		}
	}



	/**
	 * Compares the host of the page currently shown with the gateway host, ignoring case; scheme
	 * and port are not compared. Returns false before any page has a URL.
	 */
	private boolean isTrustedOrigin(WebView view) {
		String current = view.getUrl();
		if (current == null) {
			return false;
		}
		Uri origin = Uri.parse(current);
		Uri base = Uri.parse(serverBaseUrl);
		return origin.getHost() != null && origin.getHost().equalsIgnoreCase(base.getHost());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getResources().getIdentifier("nomad_cs_close_menu", "menu", getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("MESSAGE", "Options Item : " + item.getAlphabeticShortcut());

		boolean isDone;
		// The close item is recognised by its alphabetic shortcut, C or c, not by its id, and
		// closes the whole activity stack through finishAll.
		switch (item.getAlphabeticShortcut()) {
			case 'C':
			case 'c':
				finishAll();
				isDone = true;
				break;
			default:
				isDone = super.onOptionsItemSelected(item);
				break;
		}

		return isDone;
	}

	@Override
	public void onCloseHsp(View view) {
		finishAll();
	}



	/**
	 * doInBackground only passes its input through; the real work is the form post in
	 * onPostExecute on the UI thread. The progress dialog stays open until the payment page
	 * finishes loading or fails.
	 */
	public class getData extends AsyncTask<String, String, String> {


        private PassbookSBPSWebActivity owner = PassbookSBPSWebActivity.this;

		@Override
		protected String doInBackground(String... params) {
			return params[0];
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Any exception while posting goes to processException, whose dialog finishes the
				// activity.
				webView.postUrl(paymentUrl, EncodingUtils.getBytes(result, "BASE64"));
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
				owner.processException(e);
			}
		}

	}

	/**
	 * The background step returns its input unchanged, so processProtocol runs on a later
	 * main-thread turn rather than inside shouldOverrideUrlLoading.
	 */
	final class ProtocolTask extends AsyncTask<String, String, String>
	{
        private PassbookSBPSWebActivity owner = PassbookSBPSWebActivity.this;

		@Override
		protected final String doInBackground(String...command) {
			return command[0];
		}


		@Override
		protected final void onPostExecute(String command) {
			try {
                owner.processProtocol(webView, command);
			} catch (Exception e) {
                owner.processException(e);
			}
			// The progress dialog opened in shouldOverrideUrlLoading is dismissed whether the
			// command succeeded or threw.
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			super.onPostExecute(command);
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}

    /**
     * Fetches the gateway response off the UI thread. A usable response is a map with status equal
     * to Integer 0 and a params map holding the payment fields.
     */
    final class PaymentParamsTask extends AsyncTask<String, Object, HashMap<String, Object>>
    {
        private PassbookSBPSWebActivity owner = PassbookSBPSWebActivity.this;


        @Override
        protected final HashMap<String, Object> doInBackground(final String... param) {

            HashMap<String, Object> payData = null;
            String objUrl = param[0];

            try {
                // A connection failure is only printed, so payData stays null and onPostExecute
                // shows the generic error.
                payData = PaymentUtil.ConnectionToServer(serverBaseUrl + selectAmountPath + objUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return payData;
        }


        @Override
        protected final void onPostExecute(HashMap<String, Object> result) {
            HashMap<String, Object> data = result;

            if (data == null) {
                owner.processException(null);
                return;
            }

            Object status = data.get("status");

            // Anything but an Integer equal to 0 counts as failure; a missing status, or the
            // string "0", fails too.
            if (!(status instanceof Integer) || (Integer) status != 0) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                owner.processException(null);
                return;
            }

            Object pData = data.get("params");

            // A missing or non-map params entry ends the flow without posting and without an error
            // dialog.
            if (pData == null || !(pData instanceof HashMap)) {
                return;
            }
            data = (HashMap<String, Object>) data.get("params");

            // Values are inserted as is, so the server must send them already form-encoded. A
            // missing key is written as the text "null" by %s.
            final String payParam = String.format(
                    "service_id=%s&cancel_url=%s&success_url=%s&pay_type=%s&cust_code=%s&request_date=%s&item_id=%s&service_type=%s&sps_hashcode=%s&error_url=%s&order_id=%s&merchant_id=%s&pagecon_url=%s",
                    (String) data.get("service_id"),
                    (String) data.get("cancel_url"),
                    (String) data.get("success_url"),
                    (String) data.get("pay_type"),
                    (String) data.get("cust_code"),
                    (String) data.get("request_date"),
                    (String) data.get("item_id"),
                    (String) data.get("service_type"),
                    (String) data.get("sps_hashcode"),
                    (String) data.get("error_url"),
                    (String) data.get("order_id"),
                    (String) data.get("merchant_id"),
                    (String) data.get("pagecon_url")
            );

            owner.new getData().execute(payParam);
        }
    }

	/**
	 * A JsResult must be confirmed or cancelled before the page's script continues. Because the
	 * dialogs are not cancelable, one of these listeners always resolves it.
	 */
	final class JsAlertOkListener implements DialogInterface.OnClickListener {
		private JsResult result;


		JsAlertOkListener(JsResult result) {
			this.result = result;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			result.confirm();
		}
	}

	final class JsConfirmOkListener implements DialogInterface.OnClickListener {
		private JsResult result;


		JsConfirmOkListener(JsResult result) {
			this.result = result;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			result.confirm();
		}
	}

	final class JsConfirmCancelListener implements DialogInterface.OnClickListener {
		private JsResult result;


		JsConfirmCancelListener(JsResult result) {
			this.result = result;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			result.cancel();
		}
	}

	/**
	 * Only closes the dialog; the activity stays open.
	 */
	final class DismissClickListener implements DialogInterface.OnClickListener {

		@Override
		public final void onClick(android.content.DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	protected class CustomChromeClient extends WebChromeClient {

		@Override
		public void onRequestFocus(WebView view) {
			Log.d(TAG, "CustomChromeClient.onRequestFocus call");
			super.onRequestFocus(view);
		}

		/**
		 * WebView JS Alert을 AlertDialog로 표시한다.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(PassbookSBPSWebActivity.this);
			builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title")).setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertOkListener(result));

			// Emulate modal JS.
			builder.setCancelable(false);

			Dialog dialog = builder.create();

			// Show the dialog
			dialog = builder.show();

			// Kept so onPause can dismiss it.
			popupDialog = dialog;
			return true;
		}

        // Confirm 처리
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PassbookSBPSWebActivity.this);
            builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title")).setMessage(message).setPositiveButton(android.R.string.ok, new JsConfirmOkListener(result));
            builder.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(result));

            // Emulate modal JS.
            builder.setCancelable(false);

            Dialog dialog = builder.create();

            // Show the dialog
            dialog = builder.show();

            popupDialog = dialog;
            return true;
        }


		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			// The page title is used only when the intent supplied no title, and only when it is
			// non-empty.
			if (mTitle == null && title != null && title.length() > 0) {
				webTitle = title;

				setCaption(title);
			}
		}
	}

    protected class CustomWebViewClient extends WebViewClient {
        private PassbookSBPSWebActivity owner = PassbookSBPSWebActivity.this;

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            Log.d(TAG, "========== onUnhandledKeyEvent" + event.getAction());
            super.onUnhandledKeyEvent(view, event);
        }

        /**
         * Always returns true, so the WebView never navigates by itself: ordinary links are loaded
         * explicitly and scheme links are handled here. When offline, the navigation is dropped
         * and a network dialog is shown.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isDone = false;

            if (!NetworkUtil.isConnectNetwork(owner.getApplicationContext())) {
                owner.showNetworkErrorDialog();
            } else {
                // HSPLSP:// 프로토콜은 별도 작업으로 처리하고, 그 외에는 WebView에서 로드한다.
                String protocol = "HSPLSP://";
                if (url.toUpperCase().startsWith(protocol)) {
                    // A scheme link from a page whose host differs from the gateway host is
                    // consumed with no command run.
                    if (!owner.isTrustedOrigin(view)) {
                        return true;
                    }
                    try {
                        if (progressDialog == null || progressDialog.isShowing() == false) {
                            try {
                                progressDialog = ProgressDialog.show(owner.activity, "Please wait...", StringUtil.getFormatString(getApplicationContext(),
                                        "nomad_gameplus_msg_progress_load"), true, true);
                            } catch (Exception e) {
                            }
                        }
                        owner.new ProtocolTask().execute(url);
                    } catch (Exception e) {
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }
                } else {
                    view.loadUrl(url);
                }
            }
            isDone = true;

            return isDone;
        }

        // 키 입력시 호출
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            Log.d(TAG, "========== onKeyEvent : " + event.getKeyCode());
            return super.shouldOverrideKeyEvent(view, event);
        }

        // 로딩 시작시 호출
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "========== onPageStarted" + url);
            super.onPageStarted(view, url, favicon);

        }

        // 오류 발생시 호출
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // The progress dialog is always dismissed here, but the network dialog appears only
            // when offline; other errors are just logged.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }

            Log.d(TAG, "========== onReceivedError(" + errorCode + ")" + description);

            if (!NetworkUtil.isConnectNetwork(owner.getApplicationContext())) {
                owner.showNetworkErrorDialog();
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the progress dialog opened in onResume for the payment page or for an ordinary
            // link load.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }

            super.onPageFinished(view, url);
        }
    }

}
