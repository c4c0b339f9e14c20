/*
 * A test screen that drives a client connector through initialize, login, logout, device mapping
 * and device reset, and opens other login screens with implicit intents restricted to this app's
 * package. onCreate inflates a layout found by resource name and builds one connector from the
 * fixed game number, the server address in the Silos config and the container's UDID. The go*
 * methods take a View, as click handlers do, and find their views by tag. Login is enabled only
 * after an Initialize callback reports success. Connector callbacks show the returned retString in
 * a toast, and most then call onResume directly to refresh the status line and buttons.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;
import com.nhncorp.hangame.android.silos.client.config.ISilosConfig;
import com.nhncorp.hangame.android.silos.client.config.SilosConfigFactory;

import java.util.HashMap;

public class LoginClientActivity extends Activity {
	private static final String LOG_TAG = "LoginClientActivity";
	/**
	 * This fixed game number is used to build the connector and is sent as the "gameNo" extra by
	 * most intents below.
	 */
	private static int gameNo = 1001;
	ClientConnectorEx connector = null;
	View layoutView = null; 
	/**
	 * Only a successful Initialize callback sets this, and it is held only in memory, so a
	 * recreated activity starts uninitialized again.
	 */
	boolean silosInitialized = false;
	/**
	 * The value retCode must equal for Initialize to count as successful.
	 */
	private static final int successCode = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id is looked up by name at runtime, so the app needs a layout named
		// nomad_login_test that holds every tagged view used below.
		layoutView = getLayoutInflater().inflate(getResources()
				.getIdentifier("nomad_login_test", "layout", getPackageName()), null);
		setContentView(layoutView);
		ISilosConfig config = new SilosConfigFactory(this.getApplicationContext());			
		connector = new ClientConnectorExImpl(this, gameNo, 
				config.getSilosServerIp(), config.getSilosServerPort(),
				MHGContainer.getInstance().getUdid());
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		TextView statusField = (TextView)layoutView.findViewWithTag("main_status");
		Button boardButton = (Button)layoutView.findViewWithTag("board_p_btn");
		Button silosInitButton = (Button)layoutView.findViewWithTag("silosinital_p_btn");
		Button silosLoginButton = (Button)layoutView.findViewWithTag("siloslogin_p_btn");
		
		ClientConnectorEx.MemberInfoType memberInfo = new ClientConnectorEx.MemberInfoType();
		
		// GetLoggedInMemberInfo fills memberInfo and returns false when nobody is logged in. The
		// board button is enabled only for a logged-in member, whose id and number are shown.
		if(!connector.GetLoggedInMemberInfo(memberInfo)) {
			statusField.setText("미 로그인 상태");
			boardButton.setEnabled(false);
		}else {
			statusField.setText("로그인 ID : " + memberInfo.memberID_+ "(" + memberInfo.s_no_ + ")");
			boardButton.setEnabled(true);
		}	

		// Exactly one of the two Silos buttons is enabled: the init button before a successful
		// Initialize, and the login button after it.
		if(silosInitialized)
		{
			silosLoginButton.setEnabled(true);
			silosInitButton.setEnabled(false);
		}else {
			silosInitButton.setEnabled(true);
			silosLoginButton.setEnabled(false);
		}
	}

	public void goSilosInitial(View v) {
		final Activity activity = this;
		connector.Initialize(new CompletionCallbackType() {
			@Override
			public void callback(HashMap<String, Object> messageMap) {
				// -1 stands for failure, so a null map or a missing retCode never matches
				// successCode. A retCode that is present must be an Integer, or the cast throws.
				int retCode = -1;
				
				if(messageMap != null)
				{
					if(messageMap.get("retCode") != null)
					{					
						retCode = (Integer)messageMap.get("retCode");
					}
				}
				
				if(retCode == successCode)
				{
					Button silosInitialButton = (Button)layoutView.findViewWithTag("silosinital_p_btn");
					Button loginButton = (Button)layoutView.findViewWithTag("siloslogin_p_btn");
					
					loginButton.setEnabled(true);
					silosInitialButton.setEnabled(false);
					
					silosInitialized = true;
				}
				
				// The toast appears for success and failure alike, carrying the connector's
				// retString.
				Toast.makeText(activity, (String)messageMap.get("retString"), Toast.LENGTH_LONG).show();
			}
		}, null);
	
	}
	
	/**
	 * 로그인 버튼 클릭 시 호출
	 */
	public void goSilosLogin(View v) {

		final Activity activity = this;
		// The last argument passes the container's minimized flag. The callback shows the result
		// and re-runs onResume so the status line reflects the new login state.
		connector.Login(this, new CompletionCallbackType() {
			@Override
			public void callback(HashMap<String, Object> messageMap) {
				ClientConnectorEx.MemberInfoType memberInfo = new ClientConnectorEx.MemberInfoType();
				connector.GetLoggedInMemberInfo(memberInfo);				
				Toast.makeText(activity, (String)messageMap.get("retString"), Toast.LENGTH_LONG).show();
				onResume();
			}
		}, null, null, MHGContainer.getInstance().isMinimized());
	}

	public void goWelcome(View v) {
		
		// CLEAR_TOP reuses an existing welcome screen in the task and drops the activities above
		// it, instead of stacking a new one.
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.setAction("ixrorio.hsp.login.welcome");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("gameNo", gameNo);
		intent.putExtra("reqCd", 11100);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@SuppressWarnings("static-access")
	public void goLogin(View v) {
		Log.d(LOG_TAG, "GAME NO : "+ gameNo);
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.setAction("ixrorio.hsp.login.webview");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.putExtra("title", StringUtil.getFormatString(
				getApplicationContext(), "hsp_login_title_login"));
		intent.putExtra("gameNo", gameNo);
		intent.putExtra("reqCd",11100);		
		// Because this intent carries a "url" extra, LoginWebViewActivity loads this address as it
		// is and does not build a login URL with LoginUtil.
		intent.putExtra("url", "http://alpha-m.hid.example/hsp/login.nhn");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		startActivity(intent);
	}	
	public void goRealName(View v) {
		// This is the same webview intent as goLogin. Only the title resource and the url extra
		// differ between these go* methods.
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.setAction("ixrorio.hsp.login.webview");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.putExtra("title", StringUtil.getFormatString(
				getApplicationContext(), "hsp_login_title_socialid_check"));
		intent.putExtra("gameNo", gameNo);
		intent.putExtra("reqCd",11100);		
		intent.putExtra("url", "http://dev-lform.m.example/hsp/realname.nhn");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		startActivity(intent);
	}
	public void goFindId(View v) {
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.setAction("ixrorio.hsp.login.webview");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.putExtra("title", StringUtil.getFormatString(
				getApplicationContext(), "hsp_login_title_find_id"));
		intent.putExtra("gameNo", gameNo);
		intent.putExtra("reqCd",11100);		
		intent.putExtra("url", "http://dev-lform.m.example/searchInfo.nhn?type=FINDID");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
		startActivity(intent);

	}
	
	public void goFindPasswd(View v) {
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.setAction("ixrorio.hsp.login.webview");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.putExtra("title", StringUtil.getFormatString(
				getApplicationContext(), "hsp_login_title_find_password"));
		intent.putExtra("gameNo", gameNo);
		intent.putExtra("reqCd",11100);		
		intent.putExtra("url", "http://dev-lform.m.example/searchInfo.nhn?type=FINDPWD");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		startActivity(intent);		
	}

	public void goCreateId(View v) {
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.setAction("ixrorio.hsp.login.webview");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.putExtra("title", StringUtil.getFormatString(
				getApplicationContext(), "hsp_login_title_member_create"));
		intent.putExtra("gameNo", gameNo);
		intent.putExtra("reqCd",11100);
		intent.putExtra("url", "http://dev-lform.m.example/hsp/register.nhn");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		startActivity(intent);		
	}

	public void goLogout(View v) {
		
		final Activity activity = this;
		// Logout, device mapping and device reset share one callback shape: read retCode, toast
		// the retString, then refresh through onResume.
		connector.Logout(new CompletionCallbackType() {
			@Override
			public void callback(HashMap<String, Object> messageMap) {
				int retCode = -1;
				
				if(messageMap != null)
				{
					if(messageMap.get("retCode") != null)
					{					
						retCode = (Integer)messageMap.get("retCode");
					}
				}
				
				Toast.makeText(activity, (String)messageMap.get("retString"), Toast.LENGTH_LONG).show();
				onResume();
			}
		}, null);
	}

	public void goMappingDevice(View v) {
		
		final Activity activity = this;
		// The connector receives this activity as its host for the mapping flow.
		connector.MappingDeviceToIdpId(this, new CompletionCallbackType() {
			@Override
			public void callback(HashMap<String, Object> messageMap) {
				int retCode = -1;
				
				if(messageMap != null)
				{
					if(messageMap.get("retCode") != null)
					{					
						retCode = (Integer)messageMap.get("retCode");
					}
				}
				
				Toast.makeText(activity, (String)messageMap.get("retString"), Toast.LENGTH_LONG).show();
				onResume();
			}
		}, null);
	}

	public void goResetDevice(View v) {
		
		final Activity activity = this;
		// Device reset follows the same host-and-callback pattern as mapping.
		connector.ResetDevice(this, new CompletionCallbackType() {
			@Override
			public void callback(HashMap<String, Object> messageMap) {
				int retCode = -1;
				
				if(messageMap != null)
				{
					if(messageMap.get("retCode") != null)
					{					
						retCode = (Integer)messageMap.get("retCode");
					}
				}
				
				Toast.makeText(activity, (String)messageMap.get("retString"), Toast.LENGTH_LONG).show();
				onResume();
			}
		}, null);
	}	

	public void goBoard(View v) {
		// Unlike the other screens, the board intent carries only a title and a url, with no
		// gameNo or reqCd extras.
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.setAction("ixrorio.hsp.login.board");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.putExtra("title", "게시판");
		intent.putExtra("url", "http://10.64.49.193/board.html");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		startActivity(intent);
	}
}
