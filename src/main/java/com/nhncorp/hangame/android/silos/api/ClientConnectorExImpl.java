package com.nhncorp.hangame.android.silos.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.model.HandleResponse;
import com.nhncorp.hangame.android.silos.model.MemberInfo;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.ixrorio.android.util.AppUtil;
import com.nhncorp.ixrorio.android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter from the ClientConnectorEx calls to SilosConnectorApi. Each login flow either calls the
 * api directly or starts a login activity in the host app's own package, and the result comes back
 * to that activity under one of the NOMAD_REQ_* request codes.
 */
public class ClientConnectorExImpl implements ClientConnectorEx {
	private final static String TAG = "ClientConnectorExImpl";
	SilosConnectorApi api = null;
	Context mContext = null;
	int serviceId = 0;
	/**
	 * Both flags are static, so every instance shares them and the most recent call wins. Login
	 * and TryAutoLogin clear isIdpLogin, the IdpLogin variants set it, and Logout clears both.
	 */
	private static boolean isIdpLogin = false;
	private static boolean isHoldIdpLogin = false;
	
	/**
	 * - create silos api
	 * 
	 * @param serviceId (int) : IDP Service Id
	 * @param deviceId (String) : device id
	 */
	public ClientConnectorExImpl(Activity activity, int serviceId, String deviceId) {
		api = new SilosConnectorApi(activity, serviceId, deviceId);
		mContext = activity;
		this.serviceId = serviceId;
	}

	/**
	 * - create silos api
	 * 
	 * @param serviceId (int) : IDP Service Id
	 * @param ip (String) : Silos service ip
	 * @param port (int) : Silos service port
	 * @param deviceId (String) : device id
	 */
	public ClientConnectorExImpl(Activity activity, int serviceId, String ip, int port, String deviceId) {
		api = new SilosConnectorApi(activity, serviceId, ip, port, deviceId);
		mContext = activity;
		this.serviceId = serviceId;
	}

	/**
	 * - initialize silos api
	 * 
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback.callback[initialize](HashMap)
	 */
	@Override
	public boolean Initialize(final CompletionCallbackType callback,
			final HashMap<String, Object> callbackUserParam) {

		// The no-argument Handler binds to the calling thread's Looper. Initialize must therefore
		// run on a thread with a Looper, and the callback is delivered on that thread.
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (callback == null)
					return;

				final HashMap<String, Object> returmParam = new HashMap<String, Object>();

				// msg.obj is expected to be a HandleResponse. The callback null check runs first,
				// so the cast is never made when there is no callback.
				final HandleResponse response = (HandleResponse) msg.obj;

				// Caller parameters are copied first, so retCode, retString and requestCode
				// overwrite any caller keys with the same names. 11001 marks an initialize
				// completion.
				if (callbackUserParam != null)
					returmParam.putAll(callbackUserParam);
				
				returmParam.put("retCode", response.getResultCode());
				returmParam.put("retString", response.getResultString());
				
				returmParam.put("requestCode", 11001);
				
				callback.callback(returmParam);
			}
		};

		return api.initialize(mHandler,mContext);
	}
	
	

	/**
	 * - get current login type
	 * 
	 * @return login type, -1 if the api is not initialized
	 */
	@Override
	public int GetLoginType() {
		int loginType = -1;
		// Also returns -1 when the api is null.
		if (api != null && api.isInitialized()) {
			loginType = api.getLoginType();
		}
		return loginType;
	}
	
	/**
	 * - launch proper login page for login type<br>
	 * - SignOut -> welcome page (login page when holding idp login with a last login id)<br>
	 * - Device -> deviceLogin<br>
	 * - NPush -> login page<br>
	 * - Idp -> idpAutoLogin, on error withdraw/punish alert or login page<br>
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true if the api is initialized
	 * @deprecated
	 * @see #Login(Activity, boolean, CompletionCallbackType, HashMap, String, boolean)
	 */
	@Override
	@Deprecated
	public boolean Login(Activity activity, final CompletionCallbackType callback, final HashMap<String, Object> callbackUserParam, String externalAuthData, boolean isMinimized) {
		boolean result = false;
		
		isIdpLogin = false;
		
		if(callback != null){
			// The callback is stored in the shared container before the initialized check, so it
			// stays registered even when false is returned. A null callback leaves any earlier one
			// in place.
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			callbackContainer.setLoginCallback(callback, callbackUserParam);
		}
		
		if (api != null && api.isInitialized()) {
			int loginType = api.getLoginType();
			String lastLogin = api.getLastLoginId();
			HandleResponse response = null;
			Log.d(TAG, "GAME NO : " + serviceId);
			Log.d(TAG, "loginType : " + loginType);
			switch (loginType) {
			case 0:// LoginType.SIGNOUT:-
				// If hold is on and a previous login id is remembered, a signed-out user skips the
				// welcome page and goes straight to the login page. A null or empty id counts as
				// no id.
				if(isHoldIdpLogin && lastLogin != null && !"".equals(lastLogin)) {
					goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 0, isMinimized);
				} else {
					goWelcomePage(activity);
				}
				break;
			case 1:// LoginType.DEVICE:-
				try {
					response = this.api.deviceLogin(mContext);
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
					goWelcomePage(activity);
				}
				break;
			case 2:// LoginType.NPUSH:-
				goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 0, isMinimized);
				break;
			case 3:// LoginType.IDP:-
				try {
					response = this.api.idpAutoLogin(mContext);
					if (response == null) {
						goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 0, isMinimized);
					} else if (response.getResultCode() != 0) {
						// -2130706427 opens the withdraw alert and -2130706426 opens the punish
						// alert. Any other nonzero code reopens the login page with editable type
						// 3, while a null response opens it with type 0.
						if(response.getResultCode() == -2130706427){
							goWithdrawUser(activity,isMinimized);
						} else if (response.getResultCode() == -2130706426) {
							goPunishedUser(activity,isMinimized);
						} else {
							goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 3, isMinimized);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
					if (response == null) goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 0, isMinimized);
				}
				break;

			default:
				break;
			}
			// This only reports that the api was initialized. The result of device login or idp
			// auto login does not change it, and neither do exceptions from those calls.
			result = true;
		} else {
			Log.i(TAG, "Silos Not Initialized");
		}
		return result;
	}
	
	/**
	 * - try automatic login for login type<br>
	 * - Device -> deviceLogin<br>
	 * - Idp -> idpTryAutoLogin<br>
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true if the automatic login succeeded
	 */
	@Override
	public boolean TryAutoLogin(Activity activity ,final CompletionCallbackType callback, final HashMap<String, Object> callbackUserParam, String externalAuthData) {
		boolean result = false;
		
		isIdpLogin = false;
		
		if(callback != null){
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			callbackContainer.setLoginCallback(callback, callbackUserParam);
		}
		
		if (api != null && api.isInitialized()) {
			int loginType = api.getLoginType();
			api.getLastLoginId();
			HandleResponse response = null;
			Log.d(TAG, "GAME NO : " + serviceId);
			Log.d(TAG, "loginType : " + loginType);
			switch (loginType) {
			case 0:// LoginType.SIGNOUT:-
			case 2:// LoginType.NPUSH:-
				break;
			case 1:// LoginType.DEVICE:-
				try {
					response = this.api.deviceLogin(mContext);
				} catch (Exception e) {
				}
				break;
			case 3:// LoginType.IDP:-
				try {
					response = this.api.idpTryAutoLogin(mContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			// True only when a login call actually ran and returned code 0. Signed-out and NPush
			// types return false without opening any page.
			result = response != null && response.getResultCode() == 0;
		} else {
			Log.i(TAG, "Silos Not Initialized");
		}
		return result;
	}

	
	/**
	 * - store the hold idp login flag and launch proper login page for login type
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true if the api is initialized
	 */
	@Override
	public boolean Login(Activity activity, boolean isHoldIdpLogin,
			final CompletionCallbackType callback,
			final HashMap<String, Object> callbackUserParam, String externalAuthData, boolean isMinimized) {

		// The static flag must be set before delegating, because the SIGNOUT branch of Login reads
		// it.
		ClientConnectorExImpl.isHoldIdpLogin = isHoldIdpLogin;
		
		return Login(activity, callback, callbackUserParam, externalAuthData,isMinimized);
	}

	/**
	 * - store the hold idp login flag and try automatic login
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true if the automatic login succeeded
	 */

	@Override
	public boolean TryAutoLogin(Activity activity, boolean isHoldIdpLogin,
			final CompletionCallbackType callback,
			final HashMap<String, Object> callbackUserParam, String externalAuthData) {

		ClientConnectorExImpl.isHoldIdpLogin = isHoldIdpLogin;
		
		return TryAutoLogin(activity, callback, callbackUserParam, externalAuthData);
	}

	/**
	 * - store the hold idp login flag and move to idp login
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true if the api is initialized
	 */
	
	@Override
	public boolean IdpLogin(Activity activity, boolean isHoldIdpLogin, final CompletionCallbackType callback, final HashMap<String, Object> callbackUserParam, String externalAuthData, boolean isMinimized) {
		
		ClientConnectorExImpl.isHoldIdpLogin = isHoldIdpLogin;
		return IdpLogin(activity, callback, callbackUserParam, externalAuthData, isMinimized);
	}

	/**
	 * - store the hold idp login flag and try automatic idp login
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true if the automatic idp login succeeded
	 */
	
	@Override
	public boolean TryAutoIdpLogin(Activity activity, boolean isHoldIdpLogin, final CompletionCallbackType callback, final HashMap<String, Object> callbackUserParam, String externalAuthData) {

		ClientConnectorExImpl.isHoldIdpLogin = isHoldIdpLogin;
		return TryAutoIdpLogin(activity, callback, callbackUserParam, externalAuthData);
	}

	
	/**
	 * - move idp login page<br>
	 * - SignOut/NPush -> login page<br>
	 * - Device -> login page (member login selected)<br>
	 * - Idp -> idpAutoLogin, on error withdraw/punish alert or login page<br>
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true if the api is initialized
	 */
	
	@Deprecated
	@Override
	public boolean IdpLogin(Activity activity, final CompletionCallbackType callback,
			final HashMap<String, Object> callbackUserParam, String externalAuthData, boolean isMinimized) {
		// Returns true whenever the api is initialized, whatever page is opened or whatever the
		// auto login returns.
		boolean result = true;
		
		isIdpLogin = true;
		
		Intent intent = new Intent();
		if(callback != null){
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			callbackContainer.setLoginCallback(callback, callbackUserParam);
		}
		
		if (api != null && api.isInitialized()) {
			int loginType = api.getLoginType();

			Log.d(TAG, "GAME NO : " + serviceId);
			Log.d(TAG, "loginType : " + loginType);
			HandleResponse response = null;
			switch (loginType) {
			case 0:// LoginType.SIGNOUT:-
			case 2:// LoginType.NPUSH:-
				goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 0, isMinimized);
				break;
			case 1:// LoginType.DEVICE:-
				// Device users get the SELECTED request (11101) instead of FORCED (11100).
				goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_SELECTED, 0, isMinimized);
				break;
			case 3:// LoginType.IDP:-
				try {
					response = this.api.idpAutoLogin(mContext);
					if (response == null) {
						goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 0, isMinimized);
					} else if (response.getResultCode() != 0) {
						if(response.getResultCode() == -2130706427){
							goWithdrawUser(activity, isMinimized);
						} else if (response.getResultCode() == -2130706426) {
							goPunishedUser(activity, isMinimized);
						} else {
							goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 3, isMinimized);
						}
					}
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
					if (response == null) goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 0, isMinimized);
				}
				break;

			default:
				break;
			}
		} else {
			Log.i(TAG, "Silos Not Initialized");
			result = false;
		}
		return result;
	}

	
	/**
	 * - try automatic idp login, only for the idp login type
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true if the automatic idp login succeeded
	 */
	@Deprecated
	@Override
	public boolean TryAutoIdpLogin(Activity activity, final CompletionCallbackType callback,
			final HashMap<String, Object> callbackUserParam, String externalAuthData) {
		boolean result = false;
		
		isIdpLogin = true;
		
		Intent intent = new Intent();
		if(callback != null){
			SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
			callbackContainer.setLoginCallback(callback, callbackUserParam);
		}
		
		if (api != null && api.isInitialized()) {
			int loginType = api.getLoginType();

			Log.d(TAG, "GAME NO : " + serviceId);
			Log.d(TAG, "loginType : " + loginType);
			HandleResponse response = null;
			switch (loginType) {
			case 0:// LoginType.SIGNOUT:-
			case 2:// LoginType.NPUSH:-
			case 1:// LoginType.DEVICE:-
				break;
			case 3:// LoginType.IDP:-
				try {
					response = this.api.idpAutoLogin(mContext);
					// Only the IDP type attempts a login. No page or alert is shown on failure,
					// and every other type returns false.
					if (response != null && response.getResultCode() == 0) {
						result = true;
					}
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
		return result;
	}

	/**
	 * - move device id mapping page<br>
	 * - launch login page to map the device login to an idp id
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true/false
	 */
	@Override
	public boolean MappingDeviceToIdpId(Activity activity, final CompletionCallbackType callback, final HashMap<String, Object> callbackUserParam) {
		boolean result = false;	
		try{
			Intent intent = new Intent();
			if(callback != null){
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				callbackContainer.setMappingDeviceCallback(callback, callbackUserParam);
			}
			// Always uses the web view, because isMinimized is false, and does not check
			// initialization. True means only that the page launch threw no exception.
			goLoginPage(activity, NOMAD_REQ_MAPPING_DLOGIN_TO_IDPLOGIN, 0, false);
			result = true;
		} catch(Exception e){	
		}
		return result;
	}
	
	/**
	 * - launch billing mapping page.
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true/false
	 */
	@Override
	public boolean mappingDeviceToIdpIdForBilling(Activity activity,
			final CompletionCallbackType callback,
			final HashMap<String, Object> callbackUserParam) {
		boolean result = false;	
		try{
			if(callback != null){
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				// Shares the mapping-device callback slot with MappingDeviceToIdpId, so starting
				// one replaces a pending callback from the other.
				callbackContainer.setMappingDeviceCallback(callback, callbackUserParam);
			}
			goLoginPageForBilling(activity, NOMAD_REQ_MAPPING_DLOGIN_TO_IDPLOGIN_BILLING);
			result = true;
		} catch(Exception e){
			
		}
		
		return result;
	}
	
	/**
	 * - check idp ticket for billing<br>
	 * - launch billing page for the ticket check
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true/false
	 */
	
	@Override
	public boolean checkIDPTicketForBilling(Activity activity,
			final CompletionCallbackType callback,
			final HashMap<String, Object> callbackUserParam) {
		boolean result = false;	
		try{
			if(callback != null){
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				// The ticket check reports through the check-password callback slot.
				callbackContainer.setCheckPwdCallback(callback, callbackUserParam);
			}
			goLoginPageForBilling(activity, NOMAD_REQ_CHEKING_IDP_TICKET);
			result = true;
		} catch(Exception e){			
		}
		
		return result;
	}

	
	/**
	 * - reset device information
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback.callback(HashMap)
	 * @return true - reset device complete, false - reset device failed
	 */

	@Override
	public boolean ResetDevice(Activity activity, final CompletionCallbackType callback, final HashMap<String, Object> callbackUserParam) {
		boolean result = false;

		try{
			if (callback != null) {
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				callbackContainer.setResetDeviceCallback(callback, callbackUserParam);
			}
			// Uses the activity argument, not mContext. True only on result code 0. The stored
			// callback is for later delivery.
			HandleResponse response = this.api.resetDevice(activity);
			if (response != null && response.getResultCode() == 0) result = true;
		} catch(Exception e){		
		}
		return result;
	}

	
	/**
	 * - logout<br>
	 * - clears the idp login flags and calls callback with request code 11004
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback.callback(HashMap)
	 * @return true/false
	 */
	@Override
	public boolean Logout(final CompletionCallbackType callback, final HashMap<String, Object> callbackUserParam) {
		boolean result = false;
		try{
			final HashMap<String, Object> returmParam = new HashMap<String, Object>();
			this.api.logout();
			
			isIdpLogin = false;
			
			isHoldIdpLogin = false;
			
			if(callback != null){
				// Same merge order as Initialize. retCode is always 0 here, and this point is
				// reached only after api.logout() returns. If it throws, the flags stay as they
				// were, no callback is made, and false is returned.
				if(callbackUserParam != null) returmParam.putAll(callbackUserParam);
				returmParam.put("retCode", 0);
				returmParam.put("retString", "");
				returmParam.put("requestCode", 11004);
				
				callback.callback(returmParam);
			} 
			result = true;

		} catch(Exception e){			
		}
		return result;
	}

	@Override
	public void setLastSilosError(Integer[] errorCode, String[] errorString) {
	}

	
	/**
	 * - get session auth data<br>
	 * - auth data bytes are returned as a string in authData[0]
	 * @param authData (String[])
	 * @param authDataSize (Integer[])
	 * @return true/false
	 */
	
	@Override
	public boolean getSessionAuthData(String[] authData, Integer[] authDataSize) {
		boolean result = false;
		byte[] data = null;
		try{
			// The api is initialized on demand through the overload that takes no handler, so no
			// initialize callback is fired.
			if(!this.api.isInitialized()){
				this.api.initialize(mContext);
			}
			data = this.api.getSessionAuthData();
			// The caller must pass authData with a non-null first element, because a null slot
			// means nothing is written and false is returned. authDataSize is optional. The text
			// uses the platform default charset, and the size is the byte count, so 6 UTF-8 bytes
			// can give a 2-character string with size 6.
			if(data != null && authData != null && authData[0] != null){
				authData[0] = new String(data);
				if(authDataSize != null && authDataSize[0] != null) authDataSize[0] = data.length;  
				result = true;
			}
		} catch(Exception e){			
		}
		return result;
	}

	
	/**
	 * - get member info to MemberInfoType from login response data
	 * @param userInfo (MemberInfoType)
	 * @return true/false
	 */
	@Override
	public boolean GetLoggedInMemberInfo(MemberInfoType userInfo) {
		boolean result = false;
		// Unlike getSessionAuthData, this does not initialize on demand, so it returns false until
		// the api is initialized.
		if(this.api.isInitialized()){
			if(userInfo == null) userInfo = new MemberInfoType();
			MemberInfo info = this.api.getLoginMemberInfo();
			if(info != null){
				userInfo.s_no_ = info.s_no_;
				userInfo.idProvider_ = info.idProvider_;
				userInfo.memberID_ = info.memberID_;
				userInfo.memberNo_ = info.memberNo_;
				userInfo.nickName_ = info.nickName_;
				userInfo.sex_ = info.sex_;
				userInfo.age_ = info.age_;
				userInfo.birth_ = info.birth_;
				userInfo.phoneNo_ = info.phoneNo_;
				userInfo.email_ = info.email_;
				userInfo.messengerID_ = info.messengerID_;
				userInfo.lastLoginTime_ = info.lastLoginTime_;
				// flag_ is filled from timeStamp_, not from a field of the same name.
				userInfo.flag_ = info.timeStamp_;
				result = true;
			}
		}
		return result;
	}

	
	/**
	 * - get addtional information from login response data
	 * @param key (String)
	 * @param value (String[])
	 * @param size (Integer[])
	 * @return true/false
	 */
	@Override
	public boolean GetAddtionalMemberInfo(String key, String[] value, Integer[] size) {
		boolean result = false;
		if(!this.api.isInitialized()){
			this.api.initialize(mContext);
		}
		
		MemberInfo info = this.api.getLoginMemberInfo();
		if(info != null && info.additionalData_ != null){
			// Values in additionalData_ are read as String.
			String data = (String) info.additionalData_.get(key);
			if(data != null){
				// value and size are each optional and are written only when their first slot is
				// non-null. size counts chars. The method still returns true when the key exists
				// even if neither slot was written.
				if(value != null && value[0] != null) value[0] = data;
				if(size != null && size[0] != null) size[0] = data.length();
				result = true;
			}
		}
		return result;
	}

	/**
	 * - get current login status
	 * @return login status from the silos api
	 */
	
	@Override
	public int GetLoggedInStatus() {
		return this.api.getLoggedInStatus();
	}

	
	/**
	 * - sync status login on server<br>
	 * - running checkSessionState
	 * @param callback (CompletionCallbackType) : callback
	 * @param callbackUserParam (HashMap(String, Object)) : parameter of callback
	 * @return true/false
	 */
	@Override
	public boolean SycnLogInStatusOnServer(CompletionCallbackType callback, HashMap<String, Object> callbackUserParam) {
		boolean result = false;
		HandleResponse response = null;
		try{
			if(callback != null){
				SilosCallbackContainer callbackContainer = SilosCallbackContainer.getInstance();
				callbackContainer.setCheckSessionCallback(callback, callbackUserParam);
			}
			response = this.api.checkSessionState();
			// True only when the server check returns code 0. The stored callback is used for
			// later delivery.
			if(response != null && response.getResultCode() == 0) result = true;
		} catch (Exception e){
		}
		return result;
	}

	/***
	 * - shows the bridge view with the machine id
	 * */
	@Override
	public void bridge(Activity activity) {
		// A null api makes this a no-op.
		if(api != null){
			BridgeView bridge = new BridgeView(activity);
			bridge.show(this.api.getMachineId(activity));
		}
	}
	
	/**
	 * - check ifInitialized
	 * @return true/false
	 */
	@Override
	public boolean isInitialized() {
		return this.api.isInitialized();
	}
	
	/**
	 * - finish silos
	 */
	@Override
	public void destroy() {
		this.api.destroy();
	}
	
	/**
	 * These values come back to the host activity as requestCode. Changing one breaks the routing
	 * of results to the matching callback.
	 */
	private static final int NOMAD_REQ_DEVICE_LOGIN = 11000;				// 디바이스로그인 inner 
	private static final int NOMAD_REQ_IDP_LOGIN_FORCED = 11100;			// 멤버 로그인 강제
	private static final int NOMAD_REQ_IDP_LOGIN_SELECTED = 11101;			// 멤버 로그인 선택
	private static final int NOMAD_REQ_MAPPING_DLOGIN_TO_IDPLOGIN = 11200;	// 디바이스 로그인을 멤버로그인으로 전환
	private static final int NOMAD_REQ_MAPPING_DLOGIN_TO_IDPLOGIN_BILLING = 11901;	// 디바이스 로그인을 멤버로그인으로 전환
    private static final int NOMAD_REQ_CHEKING_IDP_TICKET = 11902;          // 현재 IDP 계정에 대한 상품 구매 Ticket 검증용입니다.
	/**
	 * - go welcome.
	 */
	private void goWelcomePage(Activity activity){
		Intent intent = new Intent();
		intent.setPackage(activity.getPackageName());
		intent.setAction("ixrorio.hsp.login.welcome");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The welcome page gets 11100 in its extras but is started for result with 11000.
		intent.putExtra("reqCd", NOMAD_REQ_IDP_LOGIN_FORCED);
		intent.putExtra("gameNo", serviceId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentLaunch(activity, intent, "com.nhn.ixrorio.android.nomad.login", NOMAD_REQ_DEVICE_LOGIN, null);
	}
	
	/**
	 * - go login page (app view when minimized, otherwise web view).
	 */
	private void goLoginPage(Activity activity, int reqCd, int editableType, boolean isMinimized){
		// isMinimized only changes the action, from webview to appview. The extras are the same in
		// both branches.
		if(isMinimized){
			Intent intent = new Intent();
			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.hsp.login.appview");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("reqCd", reqCd);
			intent.putExtra("gameNo", serviceId);
			intent.putExtra("editable", editableType);
			intentLaunch(activity, intent, "com.nhn.ixrorio.android.nomad.login", reqCd, null);
		}else{
			Intent intent = new Intent();
			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.hsp.login.webview");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("reqCd", reqCd);
			intent.putExtra("gameNo", serviceId);
			intent.putExtra("editable", editableType);
			intentLaunch(activity, intent, "com.nhn.ixrorio.android.nomad.login", reqCd, null);
		}
	}

	/**
	 * - go billing webview page.
	 */
	private void goLoginPageForBilling(Activity activity, int reqCd) {
		Intent intent = new Intent();
		intent.setPackage(activity.getPackageName());
		intent.setAction("ixrorio.hsp.login.billingwebview");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("reqCd", reqCd);
		intent.putExtra("gameNo", serviceId);
		intentLaunch(activity, intent, "com.nhn.ixrorio.android.nomad.login", reqCd, null);
	}
	
	/**
	 * - login fail -> go punish.<br>
	 * - (retry to devicelogin or login with another id)
	 */
	private void goPunishedUser(final Activity activity, final boolean isMinimized)
	{
		// The alert is built and shown through runOnUiThread, since these helpers are reached from
		// login calls that run on the caller's thread and dialogs must be created on the UI
		// thread.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{	
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(AppUtil.getFormatString(activity, "nomad_login_alert_alarm"));
				alert.setMessage(AppUtil.getFormatString(activity, "nomad_login_alert_restrict_id"));
				// The immediate-start button, which does a device login, is offered only when the
				// flow did not start as an idp login. IDP flows get only the other-id button, and
				// the device login result is not used.
				if (!isIdpLogin)
				{
					alert.setPositiveButton(AppUtil.getFormatString(activity, "nomad_login_alert_immediately_start"), new AlertDialog.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							try
							{
								api.deviceLogin(mContext);
							}
							catch (Exception e)
							{
								Log.e(TAG, e.getLocalizedMessage(), e);
								goWelcomePage(activity);
							}
						}
					});
				}
				alert.setNegativeButton(AppUtil.getFormatString(activity, "nomad_login_alert_other_id_login"), new AlertDialog.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						try
						{
							// Editable type 3 matches the generic auto-login failure path.
							goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 3, isMinimized);
						}
						catch (Exception e)
						{
							Log.e(TAG, e.getLocalizedMessage(), e);
						}
					}
				});
				try
				{
					alert.show();
				}
				catch (Exception e)
				{
				}
			}
		});
	}
	
	/**
	 * - login fail -> go withdraw.<br>
	 * - (retry to devicelogin or login with another id)
	 */
	private void goWithdrawUser(final Activity activity, final boolean isMinimized)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{	
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setTitle(AppUtil.getFormatString(activity, "nomad_login_alert_alarm"));
				alert.setMessage(AppUtil.getFormatString(activity, "nomad_login_alert_not_exist_id"));
				// Same button rule as the punish alert: device login is offered only outside idp
				// login flows.
				if (!isIdpLogin)
				{
					alert.setPositiveButton(AppUtil.getFormatString(activity, "nomad_login_alert_immediately_start"), new AlertDialog.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							try
							{
								api.deviceLogin(mContext);
							}
							catch (Exception e)
							{
								Log.e(TAG, e.getLocalizedMessage(), e);
								goWelcomePage(activity);
							}
						}
					});
				}
				alert.setNegativeButton(AppUtil.getFormatString(activity, "nomad_login_alert_other_id_login"), new AlertDialog.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						try
						{
							goLoginPage(activity, NOMAD_REQ_IDP_LOGIN_FORCED, 3, isMinimized);
						}
						catch (Exception e)
						{
							Log.e(TAG, e.getLocalizedMessage(), e);
						}
					}
				});
				try
				{
					alert.show();
				}
				catch (Exception e)
				{
				}
			}
		});
	}
	
	private void intentLaunch(Activity context, Intent intent, String packageName, int request_code, Map<String, Object> extraParam)
    {
		// The package is always reset to the calling activity's package, so the packageName
		// argument does not decide the target. setFlags replaces any flags set earlier, including
		// CLEAR_TOP from goWelcomePage.
		intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Every caller in this class passes a code of 11000 or more, so these launches always go
        // through startActivityForResult.
        if (request_code < 0) {
            context.startActivity(intent);
        } else {
		    context.startActivityForResult(intent, request_code);
        }
		Log.d("NOMAD", "startActivity end");
    }

	@Override
	public boolean isIdpLogin() {
		return isIdpLogin;
	}

	@Override
	public boolean isHoldIdpLogin() {
		return isHoldIdpLogin;
	}
}
