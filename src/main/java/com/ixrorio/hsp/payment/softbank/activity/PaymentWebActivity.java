package com.ixrorio.hsp.payment.softbank.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.ixrorio.hsp.payment.softbank.Util;
import com.ixrorio.nomad.command.GetSessionAuthDataCommand;
import com.ixrorio.nomad.command.GetTimeStampCommand;
import com.ixrorio.nomad.command.GetUserHIDCommand;
import com.ixrorio.nomad.command.GetUserInfoCommand;
import com.ixrorio.nomad.command.GetUserNoCommand;
import com.ixrorio.nomad.command.HspCommandHandler;
import com.ixrorio.nomad.command.OpenGameCommand;
import com.ixrorio.nomad.command.SetTimeStampCommand;
import com.ixrorio.nomad.command.ShowUserProfileCommand;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.ActivityUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.activity.MyInfoBaseActivity;

import java.util.HashMap;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class PaymentWebActivity extends MyInfoBaseActivity {

	/** NOMAD 로그에 사용되는 TAG */
	private static final String TAG = "PassbookSBPSWebActivity";
	/**
	 * getData posts the form body to this endpoint. Its host is one of the two hosts that
	 * isTrustedOrigin accepts.
	 */
	private static final String softbankPaymentURL = "https://stbfep.sps-system.com/eCERF/pfep/PointBuyInfoReceive.do";

	/**
	 * getSelectAmountUrlAsyncTask queries this base address. Its host is the other host that
	 * isTrustedOrigin accepts.
	 */
	private static final String storegwURL = "https://alpha-store-gateway.example";
	/**
	 * Appended to storegwURL, followed by the "?memberNo=<n>" query that onResume builds.
	 */
	private static final String storegwDomain = "/sbps/coin/getSelectAmountUrl.nhn";;
	
	/** 초기 URL 로딩시 보여줄 ProgressDialog 객체 */
	protected ProgressDialog progressDialog = null;

	/** Inflate 한 layout View */
	protected View layout = null;

	/** SNS 관련 화면의 최초 실행 여부를 판별하는 플래그 */
	protected boolean isInitial = false;
	
	/**
	 * Set at the end of onCreate and cleared by the first onResume. The payment request therefore
	 * fires once per creation, not on every return from pause.
	 */
	protected boolean isCreate = false;

	/** 결제 화면을 표시하는 웹뷰 객체 */
	protected WebView webView = null;

	/** 레이아웃 구성시 Activity의 갯수에 따라 Activity의 타이틀 구성을 분리하기 위한 변수 */
	protected String mTitle = null;

	/** 레이아웃 구성시 Activity의 갯수에 따라 Activity의 타이틀 구성을 분리하기 위한 변수 */
	protected String webTitle = null;

	/** 초기에 호출하는 requestUrl */
	protected String url = null;

	/** finish() 호출이 가능하도록 현재 Activity 참조하기 전용 변수 */
	protected Activity activity = this;

	/** 팝업시 상태 관리를 위한 변수 */
	public Dialog popupDialog = null;

	/** 응답 대기 중인 페이지 alert/confirm 결과 */
	private JsResult pendingJsResult = null;

	public boolean isFirstUserInteraction = true;

	/**
	 * Passed to every command handler in processProtocol. onCreate finally replaces it with a map
	 * that holds only the resolved "gameNo".
	 */
	protected HashMap<String, Object> dataHolder = null;
	
	/**
	 * Keeps this default only when the intent has no extras and the container supplies no game
	 * data. If extras exist but lack "gameNo", getInt yields 0 instead.
	 */
	public int gameNo = 20002;
	
	/** 현재 실행중인 게임 정보 */
	public String appId = null;
	

	/**
	 * Sent as the memberNo query parameter. It stays 0 when neither the intent nor the container
	 * provides one.
	 */
	private long memberNo = 0L;

	/**
	 * Activity가 실행될 때 최초로 호출되는 콜백 메소드
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.getDeployPhase(this);

		dataHolder = new HashMap<String, Object>();
		this.activity = this; 

		// Missing keys give null from getString and 0 from getInt and getLong, so extras can
		// silently reset gameNo and memberNo.
		if (getIntent() != null && getIntent().getExtras() != null) {
			appId = getIntent().getExtras().getString("appId");
			gameNo = getIntent().getExtras().getInt("gameNo");
			memberNo = getIntent().getExtras().getLong("memberNo");
			Log.d(TAG, "1================ appId("+appId+"), gameNo("+gameNo+")");
		}
		MHGContainer mhg = MHGContainer.getInstance();
		// Falls back to the container only when appId came out null or empty. In that case it
		// overwrites all three values, including any gameNo or memberNo that the extras supplied.
		if((appId == null || "".equals(appId)) && mhg != null ){
			MobileIxrorioImpl mobileIxrorio = mhg.getMobileIxrorio();
			if(mobileIxrorio != null && mobileIxrorio.getGameDataInterface() != null) {
				appId = mobileIxrorio.getGameDataInterface().getGameId();
				gameNo = mobileIxrorio.getGameDataInterface().getGameNo();
				memberNo = mobileIxrorio.getMemberNo();
			}
		}
		
		// Built after gameNo is final, so the command handlers see the resolved game number.
		HashMap<String, Object> defaultData = new HashMap<String, Object>();
		defaultData.put("gameNo", this.gameNo);
		dataHolder = defaultData;

		// The layout id is resolved by name in this app's package at runtime, not through a
		// generated R constant.
		layout = getLayoutInflater().inflate(getResources().getIdentifier("mobile_ixrorio_softbank_payment_web_layout", "layout", getPackageName()), null);
		if (layout == null) {
			Log.d(TAG, "nomad_base_webview layout is null");
		}

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// An explicit "title" extra wins. onReceivedTitle changes the caption only while
			// mTitle is null.
			mTitle = getIntent().getExtras().getString("title");

			if (mTitle != null) {
				setCaption(mTitle);
			}
		}
		// Wires up the web view before setContentView, and before onResume's task posts into it.
		SettingWebView(layout);
		setContentView(layout);
		isCreate = true;
	}

	protected void SettingWebView(View layout){
		if (layout == null) {
			Log.d(TAG, "nomad_base_webview layout is null");
		} else {
			this.webView = (WebView) layout.findViewWithTag("nomadBaseWebView");
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setBuiltInZoomControls(true);
			this.webView.getSettings().setLoadWithOverviewMode(true);
			this.webView.getSettings().setUseWideViewPort(true);
			this.webView.getSettings().setLoadsImagesAutomatically(true);
			this.webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
			this.webView.getSettings().setSavePassword(false);
			this.webView.setWebViewClient(new CustomWebViewClient());
			this.webView.setWebChromeClient(new CustomChromeClient());
		}
	}

	/**
	 * Sets both the window title and the text of the view tagged "nomadTopbarTitle", when that
	 * view exists.
	 */
	public void setCaption(String title) {
		setTitle(title);
		if (layout != null) {
			TextView titleView = (TextView) layout.findViewWithTag("nomadTopbarTitle");
			if (titleView != null) {
				titleView.setText(title);
			}
		}
	}

	/**
	 * 백버튼 입력 시 웹뷰에 이전 페이지가 있으면 이전 페이지로 이동한다.
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first walks the web history. Only when there is no earlier page does the key reach
		// the base class, which leads to onBackPressed.
		if (this.webView != null && keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
			this.webView.goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.webView.destroyDrawingCache();
		this.layout.destroyDrawingCache();
		System.gc();
	
		
		// Cleared while the screen is paused. onResume sets the container's context again.
		MHGContainer.getInstance().setContext(null);
		
		// unregisterReceiver throws if the receiver is not registered, for example when
		// registration failed in onResume. That exception is ignored here.
		try {
			unregisterReceiver(serviceReceiver);
		} catch(Exception e) {
		}
		// A dialog that still holds an unanswered page alert or confirm is left open, so its
		// JsResult can be answered when the user returns. onDestroy cancels that result if it is
		// never answered. Any other dialog is dismissed.
		if (this.popupDialog != null && this.popupDialog.isShowing() && pendingJsResult == null) {
			this.popupDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		Log.i(TAG, " onBackPressed()");
		// Notifies the container's close handler only when the activity count equals the
		// container's checked count. Failures are printed and back handling continues.
		if(ActivityUtil.getNumActivity(this) == MHGContainer.getInstance().getCheckNumActivity()) {	
			try {
				MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onClose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onBackPressed();
		
	}

	/**
	 * 액티비티가 다시 getFocus 상태로 돌아가면 호출된다.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MHGContainer mhg = MHGContainer.getInstance();
		// The container receives the application context, not the activity itself.
		mhg.setContext(getApplicationContext());
		
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("NOMAD_ACTION_SUSPEND_RECEIVED");
			// Registered on each resume and removed in onPause, so a suspend broadcast only
			// reaches this screen while it is in the foreground.
			registerReceiver(serviceReceiver, intentFilter);
		} catch(Exception e) {
		}
		
		// Sets the process default locale to Japanese when AppUtil reports "JP" and to Korean
		// otherwise. It also pushes that locale into the base context resources, so strings that
		// StringUtil loads afterwards follow it.
		if(AppUtil.getLocale().equals("JP")){
			if(!Locale.getDefault().getLanguage().equals("ja")) {
				Locale lc = new Locale("ja");
				Locale.setDefault(lc);
				Configuration config = new Configuration();
				config.locale = lc;
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			}			
		}else{
			if(!Locale.getDefault().getLanguage().equals("ko")) {
				Locale lc = new Locale("ko");
				Locale.setDefault(lc);
				Configuration config = new Configuration();
				config.locale = lc;
				getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			}
		}	


		if (isCreate) {
			isCreate = false;
			// The arguments indeterminate=true and cancelable=true let the user dismiss the
			// spinner. A failure to show it is ignored.
			if (this.progressDialog == null || !this.progressDialog.isShowing()) {
				try {
					this.progressDialog = ProgressDialog.show(this, "Please wait...", StringUtil.getFormatString(getApplicationContext(), "nomad_gameplus_msg_progress_load"), true, true);
				} catch (Exception e) {
					;
				}
			}
			// For memberNo 12345 the task gets "?memberNo=12345" and requests storegwURL +
			// storegwDomain + "?memberNo=12345".
			String s = Long.toString(this.memberNo);
			new getSelectAmountUrlAsyncTask().execute(new String[]{
					"?" + "memberNo" + "=" + s
			});
		}
	}

	/**
	 * Activity가 파괴될 때 호출되는 콜백 메소드
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an unanswered alert or confirm, which releases the page's script before the web
		// view is destroyed.
		if (pendingJsResult != null) {
			pendingJsResult.cancel();
			pendingJsResult = null;
			this.popupDialog.dismiss();
		}
		this.webView.destroy();
	}

	@Override
	public void onUserInteraction() { 
		super.onUserInteraction();
		try {
			// Forwards every touch or key interaction to the container's notification handler. Any
			// failure along that chain is ignored.
			MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onUserInteraction();
		} catch (Exception e) {
		}
	}

	/**
	 * 프로토콜을 처리하다가 Exception 발생시 알림창을 띄우고, 확인 또는 취소 시 Activity를 종료한다.
	 * @param ex
	 */
	@Override
	public void processException(final Exception ex) {

		Activity parentActivity = getParent();
		AlertDialog.Builder builder = null;

		/*
		 * 부모 Activity가 존재하면 부모 Activity의 Context를 이용한다.
		 */
		if (parentActivity != null) {
			builder = new AlertDialog.Builder(parentActivity);
		} else {
			builder = new AlertDialog.Builder(this);
		}

		builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title"));
		// A NullPointerException, a null exception or one without a message shows the generic
		// send-data error text. Otherwise the exception's own message is shown.
		// getSelectAmountUrlAsyncTask passes null to reach the generic case.
		if (ex instanceof NullPointerException) {
			builder.setMessage(StringUtil.getFormatString(getApplicationContext(), NomadConstants.ERROR_MSG_SENDDATA));
		} else if (ex != null && ex.getMessage() != null) {
			builder.setMessage(ex.getMessage());
		} else {
			builder.setMessage(StringUtil.getFormatString(getApplicationContext(), NomadConstants.ERROR_MSG_SENDDATA));
		}
		
		// Both the OK button and cancelling finish the activity, so every error reported here ends
		// the payment screen.
		builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_positive_button"),
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
					finish();
				}
			});
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		}); 
		
		// If show() throws, for example because the window is gone, popupDialog keeps its previous
		// value.
		try {
			this.popupDialog = builder.show();
		} catch (final Exception e) {
			return;
		}
	}
	
	/**
	 * Shows a network-failure alert. Its only button dismisses the dialog, and the activity stays
	 * open.
	 */
	private void openAlertByFinish() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);

		alert.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title")); 	
		alert.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_network_fail"));
			
		alert.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_positive_button"),
			new android.content.DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
				}
			});

		try {
			this.popupDialog = alert.show();
		} catch (final Exception e) {
			return;
		}
	}

	
	/**
	 * Returns true only when the page URL uses https and its host matches, ignoring case, the host
	 * of storegwURL or of softbankPaymentURL. A null URL or null host returns false. An http page
	 * on a matching host also fails the scheme check.
	 */
	private boolean isTrustedOrigin(String pageUrl) {
		if (pageUrl == null) return false;
		Uri page = Uri.parse(pageUrl);
		String host = page.getHost();
		return "https".equalsIgnoreCase(page.getScheme()) && host != null
				&& (host.equalsIgnoreCase(Uri.parse(storegwURL).getHost()) || host.equalsIgnoreCase(Uri.parse(softbankPaymentURL).getHost()));
	}

	protected boolean processProtocol(WebView webView, String hgProtocol) throws Exception {

		boolean isSuccess = false;
		
		Uri lnk = Uri.parse(hgProtocol);

		if (lnk != null) {

			String command = lnk.getHost();					
			
			Log.d(TAG, "Command : " + command);
			Log.d(TAG, "Query : " + lnk.getQuery());
			Log.d(TAG, "EncodedQuery : " + lnk.getEncodedQuery());

			if ("GetUserInfo".equals(command)) {
				HspCommandHandler commander = new GetUserInfoCommand();
				isSuccess = commander.process(getApplicationContext(), webView, progressDialog, hgProtocol, dataHolder);
				// ShowUserProfile
			} else if ("ShowUserProfile".equals(command)) {
				HspCommandHandler commander = new ShowUserProfileCommand();
				// ShowUserProfile, OpenGame and DownloadGame get the activity as their context.
				// The other commands get the application context.
				isSuccess = commander.process(this, webView, progressDialog, hgProtocol, dataHolder);
				// GetUserNo
			} else if ("GetUserNo".equals(command) || "GetSNOLoggedIn".equals(command)) {
				HspCommandHandler commander = new GetUserNoCommand();
				isSuccess = commander.process(getApplicationContext(), webView, progressDialog, hgProtocol, dataHolder);
				// GetUserHID
			} else if ("GetUserHID".equals(command)) {
				HspCommandHandler commander = new GetUserHIDCommand();
				isSuccess = commander.process(getApplicationContext(), webView, progressDialog, hgProtocol, dataHolder);
				// GetNoticeLastReadTime
			} else if ("GetNoticeLastReadTime".equals(command)) {
				HspCommandHandler commander = new GetTimeStampCommand();
				isSuccess = commander.process(getApplicationContext(), webView, progressDialog, hgProtocol, dataHolder);
				// SetNoticeLastReadTime
			} else if ("SetNoticeLastReadTime".equals(command)) {
				HspCommandHandler commander = new SetTimeStampCommand();
				isSuccess = commander.process(getApplicationContext(), webView, progressDialog, hgProtocol, dataHolder);
				// GetSessionAuthData
			} else if ("GetSessionAuthData".equals(command)) {
				HspCommandHandler commander = new GetSessionAuthDataCommand();
				isSuccess = commander.process(getApplicationContext(), webView, progressDialog, hgProtocol, dataHolder);
				// OpenGame
			} else if ("OpenGame".equals(command)) {
				HspCommandHandler commander = new OpenGameCommand();
				isSuccess = commander.process(this, webView, progressDialog, hgProtocol, dataHolder);
				
			} else if ("DownloadGame".equals(command)) {
				// DownloadGame is served by the same handler class as OpenGame.
				HspCommandHandler commander = new OpenGameCommand();
				isSuccess = commander.process(this, webView, progressDialog, hgProtocol, dataHolder);
			} else if("close".equalsIgnoreCase(command)) {

				// "close" finishes the screen without calling any handler.
				finish();
			}

		}

		return isSuccess;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// The close menu resource is resolved by name at runtime.
		menuInflater.inflate(getResources().getIdentifier("nomad_cs_close_menu", "menu", getPackageName()), menu);
		return true;
	}
	
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		Log.d("MESSAGE", "Options Item : "+item.getAlphabeticShortcut());
		
		// Items are matched by alphabetic shortcut rather than by id. 'C' or 'c' closes all
		// screens through finishAll. Any other item goes to the base class.
		switch(item.getAlphabeticShortcut()) {
			case 'C' : 
			case 'c' : {
				finishAll();
				result = true;
				break;
			}
			default: {
				result = super.onOptionsItemSelected(item);
			}
		}
		
		return result;
	}
	
	@Override
	public void onCloseHsp(View v) {
		finishAll();
	}
	
	
	/**
	 * 프로토콜(hsplsp) 처리 태스크
	 */
	class AsyncProcessProtocol extends AsyncTask<String, Void, String> {

		/**
		 * doInBackground only passes the URL through. The real dispatch runs in onPostExecute on
		 * the UI thread, where handlers can touch the web view and finish the activity.
		 */
		@Override
		protected String doInBackground(String... url) {
			return url[0];
		}
		
		@Override
		protected void onPostExecute(String url) {
			try {
				processProtocol(PaymentWebActivity.this.webView, url);
				
			} catch (Exception e) {
				// A handler exception shows the error dialog, which finishes the activity once it
				// is dismissed.
				processException(e);
			}
			
			// The spinner shown before the task started is closed after dispatch, whatever the
			// outcome.
			if (progressDialog != null && progressDialog.isShowing()) {
				try{progressDialog.dismiss();} catch(Exception e) {;}
			}
			
			super.onPostExecute(url);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			if (progressDialog != null && progressDialog.isShowing()) {
				try{progressDialog.dismiss();} catch(Exception e) {;}
			}
		}
	}
	
	/**
	 * 각종 웹뷰 제어(로컬 요청처리, 외부링크처리, 로딩 이미지 처리 등등)를 위한 기본 구현 클래스
	 */
	protected class CustomWebViewClient extends WebViewClient {

		/**
		 * 현재 문서내에서 URL 이동이 필요한 경우 호출된다.
		 * hsplsp 프로토콜은 AsyncProcessProtocol 로 처리하고, 그 외의 URL 은 웹뷰에서 직접 로딩한다.
		 * @param view Web view 자신
		 * @param url Web view가 loading한 URL
		 * @return 항상 true
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Without a network connection the method alerts and still returns true, so the
			// navigation is dropped.
			if(!NetworkUtil.isConnectNetwork(getApplicationContext())){
				openAlertByFinish();
				
			}else{

				if (url.toUpperCase().startsWith("HSPLSP://")) {
					// view.getUrl() is the page currently shown. A link raised by a page from any
					// other origin is swallowed without being run.
					if (!isTrustedOrigin(view.getUrl())) {
						return true;
					}
					try {

						if (progressDialog == null || !progressDialog.isShowing()) {
							try {
								progressDialog = ProgressDialog.show(activity, "Please wait...", StringUtil.getFormatString(getApplicationContext(), "nomad_gameplus_msg_progress_load"), true, true);
							} catch (Exception e) {
								;
							}
						}

						AsyncProcessProtocol task = new AsyncProcessProtocol();
						task.execute(url);
					} catch (Exception e) {
						Log.e(TAG, e.getLocalizedMessage(), e);
					}
				} else {
					// Every other URL loads in this same web view. The method returns true because
					// the load has already been started here.
					view.loadUrl(url);
				}
			}
			return true;
		}

		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			Log.d(TAG, "========== onKeyEvent : " + event.getKeyCode());
			return super.shouldOverrideKeyEvent(view, event);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(TAG, "========== onPageStarted" + url);
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * 리소스 로딩 중 오류 발생 시 호출된다.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A load error always closes the spinner. The network alert appears only when the
			// device is offline.
			if (progressDialog != null && progressDialog.isShowing()) {
				try{progressDialog.dismiss();} catch(Exception e) {;}
			}
			
			Log.d(TAG, "========== onReceivedError(" + errorCode + ")" + description);
			if(!NetworkUtil.isConnectNetwork(getApplicationContext())){
				openAlertByFinish();
				
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void  onUnhandledKeyEvent(WebView view, KeyEvent event) {
			Log.d(TAG, "========== onUnhandledKeyEvent"+event.getAction());
			super.onUnhandledKeyEvent(view, event);
		}


		/**
		 * onPageStart 호출 후 , 해당 리소스 로딩이 종료되면 호출된다.
		 * 각종 후처리 작업은 이곳에서 하면 된다. 
		 * @param view
		 * @param url
		 */
		public void onPageFinished(WebView view, String url) {
			// Closes the spinner from onResume or from a protocol link once the page finishes
			// loading.
			if (progressDialog != null && progressDialog.isShowing()) {
				try{progressDialog.dismiss();} catch(Exception e) {;}
			}
			super.onPageFinished(view, url);
		}
	}

	
	protected class CustomChromeClient extends WebChromeClient {

		public void onRequestFocus(WebView view) {
			Log.d(TAG, "CustomChromeClient.onRequestFocus call");
			super.onRequestFocus(view);
		}

		/**
		 * Returning true tells the WebView that the app shows the dialog, and the script stays
		 * blocked until result.confirm() runs. The dialog cannot be cancelled, so it always ends
		 * through the button. pendingJsResult is set after show() so that onPause keeps the dialog
		 * and onDestroy can cancel the result.
		 */
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			AlertDialog.Builder alert = new AlertDialog.Builder(PaymentWebActivity.this);

			if (alert != null) {
				alert.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title")).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pendingJsResult = null;
						result.confirm();
					}
				});
				alert.setCancelable(false);
				alert.create();
				popupDialog = alert.show();
				pendingJsResult = result;
			}
			return true;
		}

		/**
		 * OK calls confirm() and Cancel calls cancel(), so the page's confirm() returns true or
		 * false. Both buttons clear pendingJsResult before answering.
		 */
		public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {

			AlertDialog.Builder alert = new AlertDialog.Builder(PaymentWebActivity.this);

			if (alert != null) {
				alert.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_title")).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pendingJsResult = null;
						result.confirm();
					}
				});
				alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pendingJsResult = null;
						result.cancel();
					}
				});
				alert.setCancelable(false);
				alert.create();
				popupDialog = alert.show();
				pendingJsResult = result;
			}
			return true;
		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			// The page title is used only when no "title" extra was given. Empty titles are
			// ignored, and webTitle records the last title that was applied.
			if (mTitle == null && title != null && title.length() > 0) {
				webTitle = title;
				setCaption(title);
			}
		}
	}
	
/**
 * A suspend broadcast whose gameNo matches this screen's gameNo closes all screens through
 * finishAll. A broadcast without the extra reads 0. The screen-off branch finishes only this
 * activity, but the filter built in onResume adds only the suspend action.
 */
public final BroadcastReceiver serviceReceiver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Message", "PassbookSBPSWebActivity onReceive() called with action :" + context.toString());
		String action = intent.getAction();

		if ("NOMAD_ACTION_SUSPEND_RECEIVED".equals(action)) {
			int suspendGameNo = intent.getIntExtra("gameNo", 0);
			if(suspendGameNo == PaymentWebActivity.this.gameNo) {
				finishAll();
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			finish();
		}
	}
};

/**
 * doInBackground passes the form string through unchanged. onPostExecute then posts it as the
 * request body to softbankPaymentURL, so the payment page loads inside the web view. A failure
 * shows the error dialog, which finishes the activity.
 */
public class getData  extends AsyncTask<String, String, String> {

	@Override
	protected String doInBackground(String... params) {

		String parameta = params[0];

		return parameta;
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (progressDialog != null && progressDialog.isShowing()) {
			try{progressDialog.dismiss();} catch(Exception e) {;}
		}
	}

	@Override
	protected void onPostExecute(String result)
	{
		try {
			  webView.postUrl(softbankPaymentURL, EncodingUtils.getBytes(result, "BASE64"));
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			processException(e);
		}
	}
}
	class getSelectAmountUrlAsyncTask extends AsyncTask<String, Integer, HashMap<String, Object>> {
		
		@Override
		protected HashMap<String, Object> doInBackground(String... params) {
			String parameta = params[0];
			HashMap<String, Object> resultMap = null;	
			
			try {
				// The network call runs off the UI thread. Any exception is printed and leaves
				// resultMap null.
				resultMap = Util.ConnectionToServer(storegwURL+storegwDomain+parameta);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			// A null result, or a status that is not the Integer 0, shows the generic error
			// through processException(null). Dismissing that error finishes the screen.
			if(result == null) {
				processException(null);
			} else {
				Object status = result.get("status");
				if(result != null && status instanceof Integer && (Integer)status == 0) {
					Object obj = result.get("params");
					// When "params" is missing or is not a HashMap, no request is posted and no
					// error dialog is shown.
					if(obj != null &&  obj instanceof HashMap) {
						HashMap<String,String> map = (HashMap<String,String>)result.get("params");
						String service_id = map.get("service_id");
						String cancel_url = map.get("cancel_url");
						String success_url = map.get("success_url");
						String pay_type = map.get("pay_type");
						String cust_code = map.get("cust_code");
						String request_date = map.get("request_date");
						String item_id = map.get("item_id");
						String service_type = map.get("service_type");
						String sps_hashcode = map.get("sps_hashcode");
						String error_url = map.get("error_url");
						String order_id = map.get("order_id");
						String merchant_id = map.get("merchant_id");
						String pagecon_url = map.get("pagecon_url");
						// Values are joined in a fixed order with no URL encoding. A missing key
						// appears as the text "null", as in "service_id=null&cancel_url=...".
						new getData().execute(new String[]{ "service_id=" +  service_id
								+ "&cancel_url=" +  cancel_url
								+ "&success_url=" +  success_url 
								+ "&pay_type=" +  pay_type 
								+ "&cust_code=" +  cust_code 
								+ "&request_date=" +  request_date 
								+ "&item_id=" +  item_id 
								+ "&service_type=" +  service_type 
								+ "&sps_hashcode=" +  sps_hashcode
								+ "&error_url=" +  error_url
								+ "&order_id=" +  order_id
								+ "&merchant_id=" +  merchant_id
								+ "&pagecon_url=" +  pagecon_url
								});
					}
				} else {
					processException(null);
				}
			}
		}
	}
}
