/*
 * Shows a promotion page in a WebView and handles custom URLs from it by their host. The
 * constructor takes the shared CGP object from CGPContainer. onCreate checks its promotion result,
 * sets orientation from the screenOrientation extra and clears WebView state, then builds
 * dataHolder, the map passed to each command handler. onResume copies the webUrl extra to the url
 * key and starts the heartbeat task, which onPause stops. The launch commands finish the activity
 * after running, and onDestroy clears the launching flag and tells the UI notification handler the
 * page closed.
 */
package com.ixrorio.hsp.cgp.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixrorio.hsp.cgp.impl.CGPContainer;
import com.ixrorio.hsp.cgp.impl.MobileIxrorioCGPImpl;
import com.ixrorio.hsp.cgp.model.Promotion;
import com.ixrorio.hsp.cgp.ui.command.LaunchingAppCommand;
import com.ixrorio.hsp.cgp.ui.command.LaunchingStoreCommand;
import com.ixrorio.hsp.cgp.util.LogUtil;
import com.ixrorio.nomad.activity.BaseWebViewActivity;
import com.ixrorio.nomad.command.HspCommandHandler;
import com.ixrorio.nomad.provider.GlobalDataProvider;

import java.util.HashMap;

/**
 * CGPWebViewActivity에서는 CGP와 관련한 내용을 다루게 된다.
 * 
 */

public class CGPWebViewActivity extends BaseWebViewActivity {
	/**
	 * Fetched once in the constructor, before onCreate runs; the request checks, the launchApp
	 * command and onDestroy all use this reference.
	 */
	private MobileIxrorioCGPImpl mhgCGP;
	/**
	 * Stays null if setup in onCreate throws, because it is created only after the try block; it
	 * holds the activity under the key activity, and launchApp adds packageName.
	 */
	private HashMap<String, Object> dataHolder = null;

	public CGPWebViewActivity() {
		super();
		// CGP init
		mhgCGP = CGPContainer.getInstance().getMobileIxrorioCGP();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			Intent intent = this.getIntent();

			// CGP Start Param Check
			checkValidRequest();

			// 화면 방향을 설정할 수 있습니다..
			int dir = intent.getIntExtra("screenOrientation",
					Configuration.ORIENTATION_PORTRAIT);
			lockScreenOrientation(dir);

			//web config
			setWebViewConfig();

		} catch (Exception e) {
			// Any exception during setup ends the activity and returns before dataHolder is built.
			LogUtil.error("Web page info has not set.");
			finish();
			return;
		}

		// command handler에서 사용될 data
		dataHolder = new HashMap<String, Object>();
		dataHolder.put("activity", this);
	}
	
	/**
	 * CGP Start Param Check
	 */
	private void checkValidRequest() {
		// Calls finish when there is no CGP object, when there is no promotion result, or when the
		// promotion and reward flags are both false; a result with either flag true passes.
		if (mhgCGP == null) {
			LogUtil.error("MobileIxrorioCGP has not initialized.");
			finish();
		} else if (mhgCGP.getPromotionResult() == null) {
			LogUtil.error("PromotionResult has not defined.");
			finish();
		} else if (mhgCGP.getPromotionResult().isPromotionCheck() == false
				&& mhgCGP.getPromotionResult().isRewardCheck() == false) {
			LogUtil.error("Not existed promotion or reward");
			finish();
		}
	}
	
	/**
	 * 현재 Screen 방향을 설정하도록 합니다.
	 * @param dir
	 */
	private void lockScreenOrientation(int dir)
	{
		if (dir == Configuration.ORIENTATION_LANDSCAPE)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else if (dir == Configuration.ORIENTATION_PORTRAIT)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else 
		{
			// Values other than the two Configuration orientation constants leave the requested
			// orientation unchanged.
			LogUtil.debug("Not selected direction");
		}
	}
	
	private void setWebViewConfig(){
		// Clears history, form data and cache, including disk files because clearCache gets true,
		// so each launch starts without state left by an earlier page.
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setSupportZoom(false);
	}

	@Override
	protected void onResume() {
		try {
			Intent intent = this.getIntent();
			// Copies the webUrl extra under the url key before super.onResume runs; a missing
			// webUrl stores a null url.
			intent.putExtra("url", intent.getStringExtra("webUrl"));

			super.onResume();
			// Started on each resume and stopped in onPause, so the heartbeat runs only between
			// those two calls.
			GlobalDataProvider.startHeartBeatTask();
		} catch (Exception e) {
			LogUtil.error("onResume error.");
			finish();
		}
	}

	@Override
	protected void onPause() {
		try {
			GlobalDataProvider.stopHeartBeatTask();
			super.onPause();
		} catch (Exception e) {
			LogUtil.error("onPause error.");
			finish();
		}
	}

	@Override
	public boolean processProtocol(final WebView view, String url)
			throws Exception {
		Uri uri = Uri.parse(url);
		// Stays false for sendTitle, closeWindow and any unrecognised host; only the two launch
		// commands return the handler's result.
		boolean result = false;

		if (uri != null) {
			// The host names the command; for example, a URL with host sendTitle and query
			// title=Sale sets the caption to Sale.
			String command = uri.getHost();
			LogUtil.debug("Command : " + command);
			LogUtil.debug("Query : " + uri.getQuery());
			LogUtil.debug("EncodedQuery : " + uri.getEncodedQuery());

			if (command.equals("launchStore")) {
				HspCommandHandler handler = new LaunchingStoreCommand();
				// The handler's return value becomes the method's result, and the activity then
				// finishes whatever that value is.
				result = handler.process(this, view, progressDialog, url,
						dataHolder);
				// launching url이후 무조건 닫는다. 
				finish();
			} else if (command.equals("launchApp")) {
				// The package name comes from the current promotion and is put into dataHolder
				// before the handler runs, so the handler finds it in the shared map.
				Promotion promotion = mhgCGP.getPromotionResult()
						.getPromotionInfo();
			
				HspCommandHandler handler = new LaunchingAppCommand();
				dataHolder.put("packageName", promotion.getPackageName());
				result = handler.process(this, view, progressDialog, url,
						dataHolder);
				
				// launching url이후 무조건 닫는다. 
				finish();
			} else if (command.equals("sendTitle")) {
				String title = uri.getQueryParameter("title");
				LogUtil.debug("title : " + title);
				setCaption(title);
				
			} else if (command.equals("closeWindow")) {
				// 페이지를 Close 한다. 
				finish();
			}
		} else {			
			result = false;
		}

		return result;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((webView != null) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) {
			/**
			 * CGP에서 Back Button을 Disable한다.
			 */
			// Block Back Button in CGP's WebView
			finish();
			// Back with WebView history closes the activity instead of going back a page; without
			// history, or for other keys, the event goes to the superclass.
			return true;
		}// if

		return super.onKeyDown(keyCode, event);
	}// onKeyDown

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			// Runs after the superclass teardown: it clears the launching flag on the shared CGP
			// object, then calls onClose on its UI notification handler.
			mhgCGP.setPromotionLaunching(false);		
			mhgCGP.getUiNotificationHandler().onClose();
		} catch (Exception e) {
			LogUtil.error("onDestroy error.");
			finish();
		}
	}

}
