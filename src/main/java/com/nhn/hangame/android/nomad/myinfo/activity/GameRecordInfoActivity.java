/*
 * Account screen for game records. It shows whether the device has a logged-in member and offers
 * three actions: linking the device to an ID, opening ResetDeviceInfoActivity, and logging out.
 * onCreate creates a ClientConnectorExImpl and loads the texts, then updateLoginState picks the
 * logged-in or not-logged-in view and writes the balance into the alert message. Connector calls
 * answer through callbacks that read "CallMethod" and "retCode" from a HashMap and post delayed
 * messages. On success, successHandler gets the method key as what; on error, errorHandler gets 0
 * for one specific code, or 1 with the error text. logoutAll ends the connector session and resets
 * local state.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.container.MyInfoPaymentContainer;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

public class GameRecordInfoActivity extends MyInfoBaseActivity {
	private static int				messageWhat				= 1;

	private static int				resetDeviceMethod		= 2;

	private static int				methodThree				= 3;

	private static int				methodFour = 4;
	
	private static int 				initStateA = 0;

	private static int				initStateB = 0;
	
	/**
	 * Keys of the callback dictionary; LogoutClickListener and ResetDeviceCallback use the same
	 * literal strings, so a change here must be made there too.
	 */
	private static String			callMethodKey			= "CallMethod";

	private static String			retCodeKey				= "retCode";
	private static String			retStringKey			= "retString";

	static String					logTag					= "GameRecordInfoActivity";

	private View					notLoggedInView			= null;
	private View					loggedInView			= null;

	private TextView				topbarTitleView			= null;

	private TextView				userIdView				= null;
	private TextView				alertMessageView		= null;

	String							okButtonText			= null;
	String							cancelButtonText		= null;
	private String					confirmLogoutText		= null;

	private String 					notRegisteredText = null;
	
	private String					errorText;
	private String					ixrorioId;
	private String					ixrorioName;
	private String 					pendingMessage;
	private String 					pendingTitle;
	
	String							resultAfterInitText		= null;

	private String					nickName				= "";
	private long					memberNo				= 0;

	ClientConnectorExImpl			connector				= null;

	UserProfileProvider				userProfileProvider		= null;

	/**
	 * Reset to false on every resume; onKeyDown calls finishAll on the menu key only while it is
	 * true.
	 */
	boolean	canFinish = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityView = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_game_record_info_layout", "layout",	getPackageName()), null);
		setCategory((ViewGroup) activityView, 1);
		setContentView(activityView);

		notLoggedInView = activityView.findViewWithTag("nomadMyInfoNotLoggined");
		loggedInView = activityView.findViewWithTag("nomadMyInfoLoggined");

		topbarTitleView = (TextView) activityView.findViewWithTag("nomadTopbarTitle");
		topbarTitleView.setText(StringUtil.getFormatString(this, "nomad_myinfo_textview_account_info", null));

		userIdView = (TextView) activityView.findViewWithTag("nomadMyInfoUserIdTextView");

		connector = new ClientConnectorExImpl(GameRecordInfoActivity.this, gameNo, MHGContainer.getInstance().getUdid());

		userProfileProvider = new UserProfileProvider();

		// Must run before updateLoginState, which writes notRegisteredText into userIdView.
		loadMessages();

		updateLoginState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		canFinish = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(logTag, "onKeyDown keyCode : " + " event : " + event);

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (KeyEvent.KEYCODE_MENU == keyCode) {
				if (canFinish) 
					finishAll();
				
				super.onKeyDown(keyCode, event);
			} 
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fills the button, logout-confirmation and not-registered texts that later dialogs and
	 * updateLoginState read.
	 */
	private void loadMessages() {

		StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_init_saved_gamedata", null);
		StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_save_hangameid_and_init", null);
		StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_direct_init", null);

		okButtonText = StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_ok", null);
		cancelButtonText = StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_cancel", null);

		MyInfoPaymentContainer.getInstance().GetMyBalance();

		resultAfterInitText = StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_result_after_init", null);

		confirmLogoutText = StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_confirm_logout", null);

		notRegisteredText = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_textview_not_regist");
		
		StringUtil.getFormatString(this, "nomad_myinfo_alert_game_record_save_and_confirm_logout", notRegisteredText);
		StringUtil.getFormatString(this, "nomad_base_msg_alert_title", null);

	}

	/**
	 * Treats the user as logged in only when GetLoggedInMemberInfo returns true and memberID_ is
	 * non-empty. nickName and memberNo are still copied when the ID is empty, and they keep old
	 * values when the call fails.
	 */
	final void updateLoginState() {

		userIdView.setText("");
		userIdView.setText(notRegisteredText);

		boolean isLoggedInUser = false;

		if (connector != null) {
			ClientConnectorEx.MemberInfoType minfo_ = new ClientConnectorEx.MemberInfoType();

			if (connector.GetLoggedInMemberInfo(minfo_) == true) {
				
				nickName = minfo_.nickName_;
				memberNo = minfo_.memberNo_;
				
				if (minfo_.memberID_.length() > 0) {
					userIdView.setText(minfo_.memberID_);
					isLoggedInUser = true;
				}
			}
		}

		if (isLoggedInUser == true) {
			notLoggedInView.setVisibility(View.INVISIBLE);
			loggedInView.setVisibility(View.VISIBLE);

			alertMessageView = (TextView) activityView.findViewWithTag("nomadMyInfoAlertMessage");

			// The balance is passed as a long to String.format, so the resource text's placeholder
			// must accept a long, such as %d.
			long bCash = MyInfoPaymentContainer.getInstance().GetMyBalance();

			// 로그인 된 상태에서 게임기록 초기화 하기

			String warningLoggined = String.format(StringUtil.getFormatString(getApplicationContext(),
					"nomad_myinfo_alert_game_record_warning_loggined"), bCash);

			alertMessageView.setText(warningLoggined);

		} else { // 핸드폰 정보만 있음(서비스 자체로 저장)

			notLoggedInView.setVisibility(View.VISIBLE);
			loggedInView.setVisibility(View.INVISIBLE);

			alertMessageView = (TextView) activityView.findViewWithTag("nomadMyInfoAlertMessage");

			long bCash = MyInfoPaymentContainer.getInstance().GetMyBalance();

			// 게임기록을 아이디와 연결을 하거나 아니면 서버로 매핑함.

			String warningNoIxrorio = String.format(StringUtil.getFormatString(getApplicationContext(),
					"nomad_myinfo_alert_game_record_warning_no_ixrorio"), bCash);

			alertMessageView.setText(warningNoIxrorio);

		}
	}

	// 핸드폰 정보를 한게임 아이디와 Mapping하여 저장하기
	public void onSaveIxrorioIDClick(View v) {
		Log.d(logTag, "onSaveIxrorioIDClick");

		if (connector != null) {
			HashMap<String, Object> dict = new HashMap<String, Object>();

			// The callback parses this "0" back and uses it as the message what, so a successful
			// mapping posts what 0 to successHandler.
			dict.put(callMethodKey, String.valueOf(0));

			// 디바이스 정보 저장하기
			connector.MappingDeviceToIdpId(this,

				new CompletionCallbackType() {
					@Override
					public final void callback(HashMap<String, Object> dict) {
						int methodKey = Integer.parseInt((String) dict.get(callMethodKey));

						int retCode = Integer.parseInt(dict.get(retCodeKey).toString());

						// Only success is handled here; any non-zero retCode is dropped without a
						// message.
						if (retCode == 0) {
							successHandler.sendEmptyMessageDelayed(methodKey, 100);
						}
					}
				}

				, dict);
		}
	}

	/**
	 * Field initializers run before onCreate, so both handlers exist before any callback can post
	 * to them.
	 */
	Handler	successHandler	= new GameRecordHandler(this);

	Handler	errorHandler	= new GameRecordHandler2(this);

	public void onInitGameRecordClick(View v) {
		Log.d(logTag, "onInitGameRecordClick");

		// With CLEAR_TOP and SINGLE_TOP, an existing ResetDeviceInfoActivity in the task is
		// brought forward, the activities above it are cleared, and it receives the intent through
		// onNewIntent. memberNo travels as a long extra.
		Intent intent = new Intent(getApplicationContext(), ResetDeviceInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("memberId", nickName);
		
		intent.putExtra("userMemberNo", memberNo);
		intent.putExtra("hideGNB", hideGNB);
		
		startActivity(intent);
	}

	public void onLogoutIxrorioIDClick(View v) {
		Log.d(logTag, "onLogoutIxrorioIDClick");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(confirmLogoutText);

		// OK runs the logout in LogoutClickListener; the null negative listener only dismisses the
		// dialog.
		builder.setPositiveButton(okButtonText, new LogoutClickListener(this));
		builder.setNegativeButton(cancelButtonText, null);

		try {
			// Any exception from showing the dialog is logged, and popupDialog keeps its previous
			// value.
			popupDialog = builder.show();
		} catch (Exception e) {
			Log.d(logTag, "onLogoutIxrorioIDClick : " + e.getMessage());
		}
	}

	/**
	 * CallMethod must be a String holding a number; retCode is read through toString, so Integer
	 * or String values both parse. Either parse throws on non-numeric text. Example: retCode "0"
	 * with CallMethod "2" posts what 2 to successHandler after 100 ms.
	 */
	public void callback(HashMap<String, Object> dict) {
		int methodKey = Integer.parseInt((String) dict.get(callMethodKey));

		int retCode = Integer.parseInt(dict.get(retCodeKey).toString());

		String dictStr = dict.toString();

		String errCodeStr = dict.get(retCodeKey).toString();

		// The whole dictionary is logged under the "retCode" label.
		Log.d(logTag, "methodKey : " + methodKey + " retCode : " + dictStr);

		if (retCode == 0)
			successHandler.sendEmptyMessageDelayed(methodKey, 100);
		else {
			if (retCode == -2130702323) {
				errorHandler.sendEmptyMessageDelayed(0, 100);
			} else { // 기타 오류
				try {
					String errString = (String) dict.get(retStringKey);

					Message message = Message.obtain();
					// Error text from "retString" rides as obj on a what 1 message; it may be null
					// when the key is absent.
					message.what = 1;
					message.obj = errString;
					errorHandler.sendMessageDelayed(message, 100);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	}

	/**
	 * Calls sendNotifySyncMemberInfo off the main thread and returns any exception for
	 * onPostExecute; syncStatus is only logged.
	 */
	final class SyncMemberInfoTask extends AsyncTask {

		GameRecordInfoActivity	activity	= GameRecordInfoActivity.this;
		private boolean	syncStatus	= false;

		@Override
		protected final Object doInBackground(Object... arg0) {
			Exception exception = syncMemberInfo();

			return exception;
		}

		@Override
		protected final void onPostExecute(Object result) {
			Exception e = (Exception) result;

			if (e != null) {
				activity.hideProgress();
				activity.processException(e);
			} else {
				showSyncResult(e);
			}
		}

		private Exception syncMemberInfo() {
			Exception exception = null;

			try {
				syncStatus = userProfileProvider.sendNotifySyncMemberInfo();
				Log.i(logTag, "sendNotifySyncMemberInfo : status " + syncStatus );
			} catch (Exception e) {
				exception = e;
				e.printStackTrace();
			}

			return exception;
		}

		private void showSyncResult(Exception exception) {
			if (exception != null) {
				activity.hideProgress();
				activity.processException(exception);
			} else {
				super.onPostExecute(exception);
			}
		}
	}

	/**
	 * The Silos logout is attempted only when the connector is initialized and someone is logged
	 * in. A failed logout is logged and does not stop the reset, so container data is cleared and
	 * the state set to OFFLINE in every case.
	 */
	void logoutAll() {
		SilosConnectorApi connector = new SilosConnectorApi(this, 0, MHGContainer
				.getInstance().getUdid());
		if (connector.isInitialized() && connector.getLoginMemberInfo() != null) {
			try {
				connector.logout();
			} catch (Exception e) {
				Log.e(logTag, "Silos logout failed", e);
			}
		}
		MHGContainer.getInstance().resetData();
		MobileIxrorioImpl impl = MHGContainer.getInstance().getMobileIxrorio();
		if(impl != null) {
			impl.getUserState().setConnectState(UserState.ConnectState.OFFLINE);
		}
	}
}
