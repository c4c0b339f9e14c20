/*
 * Declares the contract for a login and session connector: initialization, normal, automatic and
 * identity-provider login, device mapping and reset, billing checks, logout, and queries about the
 * logged-in member. Most operations take an Activity, a CompletionCallbackType and a HashMap of
 * parameters, and return a boolean. Integer constants in the 11000 to 11902 range act as request
 * codes, and string constants act as keys. MemberInfoType carries member data between the
 * connector and its callers.
 */
package com.nhncorp.ixrorio.android.silos.api;

import android.app.Activity;

import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;

import java.io.Serializable;
import java.util.HashMap;

public interface ClientConnectorEx {
	/**
	 * Every field is public and starts at zero or an empty string, so a field nobody filled in
	 * reads as empty rather than null; Serializable lets the whole record be written out or passed
	 * between components.
	 */
	public class MemberInfoType implements Serializable {
		public int    idProvider_   = 0;
		public long   memberNo_     = 0;
		public long   s_no_         = 0;
		public String deviceID_     = "";
		public String memberID_     = "";
		public String nickName_     = "";
		public int    age_          = 0;
		public String sex_          = "";
		public String birth_        = "";
		public String phoneNo_      = "";
		public String email_        = "";
       /**
        * email, phoneNo, nick등이 변경된 시간
        */
		public long   timeStamp_    = 0;
       /**
        * 1 : email 변경됨 여부
        * 2 : nick 변경됨 여부
        */
		public long   flag_         = 0;
       /**
        * MessengerID 값
        */
		public String messengerID_  = "";
       /**
        * 마지막 로그인한 시간
        */
		public String lastLoginTime_= "";
	}

    /**
     * Each request code is a distinct value, so a handler can tell which operation a result
     * belongs to.
     */
    public static final int SILOS_REQ_CD_INITIAL_API     = 11001;
    public static final int SILOS_REQ_CD_LOGIN_API       = 11002;
    public static final int SILOS_REQ_CD_AUTOLOGIN_API   = 11003;
    public static final int SILOS_REQ_CD_LOGOUT_API      = 11004;

    public static final int SILOS_REQ_CD_SETAUTOLOGIN_API  = 11005;
    public static final int SILOS_REQ_CD_LAST_ERROR_API    = 11006;

    /**
     * These values are distinct powers of two, so they can be combined with bitwise OR; for
     * example 1 | 2 gives 3, which has both bits set.
     */
    public static final int SILOS_FLAG_READ_ONLY           = 1;
    public static final int SILOS_FLAG_SHOW_BUTTON         = 2;

    
    public static final String SILOS_LOGIN_PACKAGE = "com.nhn.ixrorio.android.nomad.login";
    public static final int SILOS_LOGIN_REQ_CD = 11000;
    public static final int SILOS_IDPLOGIN_REQ_CD = 11100;
    public static final int SILOS_IDPLOGIN_AND_MAPPING_REQ_CD = 11101;    
    public static final int SILOS_MAPPING_DEVICE_REQ_CD = 11200;    
    public static final int SILOS_RESET_DEVICE_REQ_CD = 11300;

    public static final int SILOS_BRIDGE_REQ_CD = 11400;
    /**
     * Plain string keys, kept separate from the integer codes above.
     */
    public static final String REQ_CD = "reqCd";
    public static final String GAME_NO = "gameNo";
    public static final String EDITABLE = "editable";

    public static final int SILOS_IDPLOGIN_FOR_BILLING_REQ_CD = 11901;
    public static final int SILOS_PWD_CHECK_FOR_BILLING_REQ_CD = 11902;
    
    public void destroy();
    
	public boolean  Initialize(CompletionCallbackType cb, HashMap<String, Object> params );
    public boolean  Login(Activity activity, CompletionCallbackType cb, HashMap<String, Object> params, String id, boolean isShowingMapping);
    /**
     * Same as the overload above, with an extra isPortrait argument.
     */
    public boolean  Login(Activity activity,  boolean isPortrait, CompletionCallbackType cb, HashMap<String, Object> params, String id, boolean isShowingMapping);
    public boolean  TryAutoLogin(Activity activity, CompletionCallbackType cb, HashMap<String, Object> params, String idProvider);
    /**
     * Same as the overload above, with an extra isPortrait argument.
     */
    public boolean  TryAutoLogin(Activity activity,  boolean isPortrait, CompletionCallbackType cb, HashMap<String, Object> params, String idProvider);
    public void		bridge(Activity activity);
    public boolean  Logout(CompletionCallbackType cb, HashMap<String, Object> params);
    
	public boolean  IdpLogin(Activity activity,  CompletionCallbackType cb, HashMap<String, Object> params, String id, boolean isShowingMapping);
    /**
     * Same as the overload above, with an extra isPortrait argument.
     */
    public boolean  IdpLogin(Activity activity,  boolean isPortrait, CompletionCallbackType cb, HashMap<String, Object> params, String id, boolean isShowingMapping);
    public boolean  TryAutoIdpLogin(Activity activity,  CompletionCallbackType cb, HashMap<String, Object> params, String idProvider);
    /**
     * Same as the overload above, with an extra isPortrait argument.
     */
    public boolean  TryAutoIdpLogin(Activity activity,  boolean isPortrait, CompletionCallbackType cb, HashMap<String, Object> params, String idProvider);

    public boolean  MappingDeviceToIdpId(Activity activity, CompletionCallbackType cb, HashMap<String, Object> params);
	public boolean  ResetDevice(Activity activity, CompletionCallbackType cb, HashMap<String, Object> params);
    
    public boolean  mappingDeviceToIdpIdForBilling(Activity activity, CompletionCallbackType cb, HashMap<String, Object> params );
    public boolean  checkIDPTicketForBilling(Activity activity,  CompletionCallbackType cb, HashMap<String, Object> params);    	
	
	/**
	 * Takes an instance that the caller creates, instead of returning a new one.
	 */
	public boolean GetLoggedInMemberInfo(MemberInfoType member);
	public int     GetLoggedInStatus();
	public int     GetLoginType();
    /**
     * The implementation can store values in the array elements, and the caller can read them
     * after the call.
     */
    public boolean GetAddtionalMemberInfo(String cmkey, String[] strValue,   Integer [] intValue );

    public boolean SycnLogInStatusOnServer(CompletionCallbackType cb, HashMap<String, Object> params);
    /**
     * Takes Integer and String arrays, in the reverse order of getSessionAuthData.
     */
    public void    setLastSilosError( Integer[] intValue, String[] strValue);
 
    /**
     * Java passes the array references by value, so the caller sees any element the implementation
     * writes here.
     */
    public boolean getSessionAuthData(String[] parm1, Integer[] obj);
    
    public boolean isInitialized();
    
    /**
     * Both queries return plain booleans about the identity-provider login state, and neither
     * takes a callback.
     */
    public boolean isIdpLogin();
    public boolean isHoldIdpLogin();
}
