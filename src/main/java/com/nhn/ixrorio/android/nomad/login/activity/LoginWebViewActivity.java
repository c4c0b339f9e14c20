/*
 * Shows the login pages in a web view and reacts to the command URLs those pages produce. onCreate
 * puts gameNo into a params map that each command below receives. onResume adds reqCd, sets the
 * another-ID button, takes the page URL from the intent or builds one with LoginUtil, stores it
 * back in the intent, and starts the heartbeat task before calling super.onResume; onPause stops
 * that task. processProtocol dispatches on the URL's host to a command object and may finish this
 * screen or call finishAll.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.BaseWebViewActivity;
import com.ixrorio.nomad.command.GetSessionAuthDataCommand;
import com.ixrorio.nomad.command.GetUserNoCommand;
import com.ixrorio.nomad.command.HspCommandHandler;
import com.ixrorio.nomad.command.ProcessCompletionForIDPLoginCommand;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.nhn.ixrorio.android.nomad.login.LoginUtil;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.hangame.android.silos.model.HandleResponse;
import com.nhncorp.ixrorio.android.util.Log;

import java.util.HashMap;

/**
 * 로그인 Activity
 */
public class LoginWebViewActivity extends BaseWebViewActivity {
	private static final String LOG_TAG = "LoginWebViewActivity";
	private HashMap<String, Object> params = null;

	private Handler showButtonHandler = null;
	/**
	 * onCreate replaces this default whenever the intent has extras, with the gameNo extra or with
	 * 0 if that extra is absent.
	 */
	public int gameNo = 20002;
	private int reqCd = 0;

	/**
	 * 로그인 Activity Handler 생성
	 */
	public LoginWebViewActivity() {
		// The handler is built in the constructor so that it exists before any page command
		// arrives. processProtocol passes it to the completion command through params.
		showButtonHandler = new LoginWebViewHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.params = new HashMap<String, Object>();
		// activity is the base class field that is handed to every command.
		this.activity = this;
		if (getIntent() != null && getIntent().getExtras() != null) {
			gameNo = getIntent().getExtras().getInt("gameNo", 0);
			params.put("gameNo", gameNo);
		}
		Log.d(LOG_TAG, "GAME NO : " + gameNo);

	}

	@Override
	protected void onResume() {
		Bundle extras = getIntent().getExtras();

		LoginUtil util = new LoginUtil();

		String loginPageUrl = null;
		int editableType = 0;

		if (extras != null) {
			// A missing reqCd extra reads as 11100. An explicit 0 keeps the field at 0, so params
			// gets 11100 but the switch below matches no case and builds no URL.
			reqCd = extras.getInt("reqCd", 11100);
			loginPageUrl = extras.getString("url");
			editableType = extras.getInt("editable", 0);

			if(reqCd != 0)
				params.put("reqCd", reqCd);
			else{
				params.put("reqCd", 11100);
			}
		}
		else{
			params.put("reqCd", 11100);
		}
		Log.d(LOG_TAG, "REQ_CD : " + reqCd + ", editableType="+ editableType);
		// Bit value 2 of the editable extra shows the another-ID layout. For example, editable 3
		// shows it and, through getLoginPage, also makes the id read-only.
		if((editableType & 2) > 0){//Another ID Login Button visible
			setAnotherIdLoginVisible(true);
		}
		else{
			setAnotherIdLoginVisible(false);
		}
		// A "url" extra always wins. Otherwise, 11100 and 11101 build the login page, 11200 builds
		// the device-mapping page for the logged-in nickname, and any other code leaves the URL
		// null.
		if (loginPageUrl == null) {

			String url = null;

			switch (reqCd) {
			case 11100:
			case 11101:
				url = util.getLoginPage(this, editableType);
				break;
			case 11200:
				String userName = "";
				try {
					ClientConnectorEx.MemberInfoType memberInfo = new ClientConnectorEx.MemberInfoType();
					ClientConnectorEx connector = new ClientConnectorExImpl(this,
							gameNo,
							MHGContainer.getInstance().getUdid());
					
					connector.GetLoggedInMemberInfo(memberInfo);
					
					// If the lookup throws, userName stays empty. A null nickName_ makes
					// getMappingDeviceLoginPage return null.
					userName = memberInfo.nickName_;
				} catch (Exception e) {
					// ignore
				}
				url = util.getMappingDeviceLoginPage(this, userName);
				break;
			default:
				break;
			}
			loginPageUrl = url;
		}
		Log.d(LOG_TAG, "URL : " + loginPageUrl);
		// Writing the URL back means a later onResume on the same intent finds the extra and does
		// not rebuild the URL.
		getIntent().putExtra("url", loginPageUrl);
		GlobalDataProvider.startHeartBeatTask();

		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();
		GlobalDataProvider.stopHeartBeatTask();
	}

	final void setAnotherIdLoginVisible(boolean visible){
		// layout is the base class view. The tagged view must exist in it and be a LinearLayout,
		// or the cast or the setVisibility call throws.
		LinearLayout layout = (LinearLayout)this.layout.findViewWithTag("nomadBaseAnotherIdLogin");
		layout.setVisibility((visible ?  View.VISIBLE : View.GONE));

	}
	public void onAnotherIDLogin(View view){ 			
		Log.d( LOG_TAG, "onAnotherIDLogin");

		try{			
			setAnotherIdLoginVisible(false);
			Integer gameNo = (Integer)params.get("gameNo");
			ClientConnectorEx connector = new ClientConnectorExImpl(this, gameNo, 
					MHGContainer.getInstance().getUdid());
			// Whether the current login is an IdP login is read before resetDevice runs, and after
			// the reset it decides between IdpLogin and Login.
			boolean reloginResult = connector.isIdpLogin();


			SilosConnectorApi siloConnectorApi = new SilosConnectorApi(this, gameNo, 
					MHGContainer.getInstance().getUdid());
			HandleResponse response = siloConnectorApi.resetDevice(this);
			// Only result code 0 goes on. For reqCd 11200 the Silos API is destroyed,
			// re-initialized on the game's context and logged in again there; any other reqCd
			// calls finishAll. Any exception shows the button again.
			if(response != null && response.getResultCode() == 0){
				if(reqCd == 11200){
					Context context = MHGContainer.getInstance()
							.getMobileIxrorio().getGameDataInterface()
							.getContext();
					siloConnectorApi.destroy();
					siloConnectorApi.initialize(context);

					if(reloginResult){
						// The game context must be an Activity, or the cast throws and the catch
						// shows the button again.
						connector.IdpLogin((Activity) context, null, null, null, MHGContainer.getInstance().isMinimized());
					}
					else{
						connector.Login((Activity) context, null, null, null, MHGContainer.getInstance().isMinimized());
					}
					
					isLoginSuccess = true;
					finish();
				}
				else{
					finishAll();
				}
			}
		}catch(Exception e){			
			Log.d(LOG_TAG, "onAnotherIDLogin error : " + e);
			setAnotherIdLoginVisible(true);
		}

	}

	@Override
	public boolean processProtocol(WebView view, String url) throws Exception {
		Uri uri = Uri.parse(url);
		if (uri != null) {

			String protocol = uri.getHost();

			Log.d(LOG_TAG, "Command : " + protocol);
			Log.d(LOG_TAG, "Query : " + uri.getQuery());
			Log.d(LOG_TAG, "EncodedQuery : " + uri.getEncodedQuery());

			if ("ProcessCompletionForIDPLogin"
					.equals(protocol)
					|| "ProcessCompletionForMappingDeviceToIDPID"
					.equals(protocol)) {
				// Both completion hosts share one command, which gets showButtonHandler through
				// params, and its result becomes isLoginSuccess.
				HspCommandHandler handler = new ProcessCompletionForIDPLoginCommand();

				params.put("showButtonHandler", showButtonHandler);
				isLoginSuccess = handler.process(activity, view, progressDialog,
						url, params);

				if (isLoginSuccess) {
					if ("ProcessCompletionForMappingDeviceToIDPID"
							.equals(protocol)) {
						// 로그인 기기 매핑일 경우 finishAll() 대신 finish() 호출
						finish();
					} else {
						finishAll();
					}
				}
			} else if ("GetUserNo".equals(protocol)) {
				HspCommandHandler handler = new GetUserNoCommand();
				handler.process(activity, view, progressDialog, url, params);
			} else if ("GetSessionAuthData"
					.equals(protocol)) {
				HspCommandHandler handler = new GetSessionAuthDataCommand();
				handler.process(activity, view, progressDialog, url, params);
			} else if ("close".equalsIgnoreCase(protocol)) {
				finishAll();
			}
		}

		// Returns false for every URL, whether a command ran or not.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();		
		menuInflater.inflate(getResources().getIdentifier("nomad_login_close_menu", "menu", getPackageName()), menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(LOG_TAG, "Options Item : " + item.getAlphabeticShortcut());
		boolean result = false;
		// Shortcut 'c' in either case calls finishAll, and any other item goes to the base class.
		switch (item.getAlphabeticShortcut()) {
		case 'c':
		case 'C':

			finishAll();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}
}
