package com.nhncorp.hangame.android.silos;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;
import com.nhncorp.hangame.android.silos.api.SilosCallbackContainer;
import com.nhncorp.hangame.android.silos.model.HandleResponse;
import com.nhncorp.hangame.android.silos.model.MemberInfo;
import com.nhncorp.hangame.android.silos.model.SilosConstants;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the login server (SILOS) and its client library. The server part lives in this
 * process: it gives each device id one member number (a device login), opens a session per login
 * with session auth data it makes (random bytes, hex text), closes it on logout, and forgets the
 * device's member on a device reset. The client part keeps this device's login (login type,
 * member number, session auth data) for the life of the process and hands a reset's result to
 * the stored reset callback.
 */
public class SilosConnectorApi {
	/** Login types, as ClientConnectorExImpl reads them. */
	private static final int TYPE_SIGNOUT = 0;
	private static final int TYPE_DEVICE = 1;

	// ---- server side: device id -> member number, member number -> session auth data
	private static final Map<String, Long> memberOfDevice = new HashMap<String, Long>();
	private static final Map<Long, String> sessionOfMember = new HashMap<Long, String>();
	private static long lastMemberNo = 10000000L;
	private static final SecureRandom random = new SecureRandom();

	// ---- client library state: this device's login
	private static boolean initialized = false;
	private static int loginType = TYPE_DEVICE;
	private static long loginMemberNo = -1;
	private static String sessionAuthData = null;

	private final String deviceId;

	public SilosConnectorApi(Context context, int gameNo, String deviceId) {
		this.deviceId = deviceId;
	}

	public SilosConnectorApi(Activity activity, int gameNo, String ip, int port, String deviceId) {
		this(activity, gameNo, deviceId);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean initialize(Context context) {
		initialized = true;
		return true;
	}

	/** Initializes and posts a HandleResponse (code 0) to the handler. */
	public boolean initialize(Handler handler, Context context) {
		initialize(context);
		Message msg = handler.obtainMessage();
		msg.obj = new HandleResponse(SilosConstants.SUCCESS_CODE, "");
		handler.sendMessage(msg);
		return true;
	}

	public void destroy() {
		initialized = false;
	}

	public int getLoginType() {
		return loginType;
	}

	/** The id of the last IdP login; device logins have none. */
	public String getLastLoginId() {
		return "";
	}

	public int getLoggedInStatus() {
		return (getLoginMemberInfo() != null) ? HsplsMessageExecutor.LogginedStatus.Status_LoggedIn.ordinal()
				: HsplsMessageExecutor.LogginedStatus.Status_NotLoggedIn.ordinal();
	}

	/** The member logged in on this device, or null. */
	public MemberInfo getLoginMemberInfo() {
		synchronized (SilosConnectorApi.class) {
			if (sessionAuthData == null) {
				return null;
			}
			MemberInfo info = new MemberInfo(loginMemberNo, 0, deviceId, "", 0, "", "", 0, "", "", "", "", "", 0,
					new HashMap<String, Object>());
			info.setDeviceID_(deviceId);
			return info;
		}
	}

	public byte[] getSessionAuthData() {
		synchronized (SilosConnectorApi.class) {
			return (sessionAuthData == null) ? null : sessionAuthData.getBytes();
		}
	}

	/** Logs this device in as its member; the server creates the member on the first login. */
	public HandleResponse deviceLogin(Context context) {
		synchronized (SilosConnectorApi.class) {
			Long no = memberOfDevice.get(deviceId);
			if (no == null) {
				no = ++lastMemberNo;
				memberOfDevice.put(deviceId, no);
			}
			byte[] bytes = new byte[16];
			random.nextBytes(bytes);
			StringBuilder s = new StringBuilder();
			for (byte b : bytes) {
				s.append(String.format("%02x", b & 0xff));
			}
			sessionOfMember.put(no, s.toString());
			loginType = TYPE_DEVICE;
			loginMemberNo = no;
			sessionAuthData = s.toString();
		}
		return new HandleResponse(SilosConstants.SUCCESS_CODE, "");
	}

	/** No IdP account is known to this server. */
	public HandleResponse idpAutoLogin(Context context) {
		return new HandleResponse(SilosConstants.ERR_NOT_EXIST_AUTH_DATA, SilosConstants.ERR_COMMON_STRING);
	}

	public HandleResponse idpTryAutoLogin(Context context) {
		return idpAutoLogin(context);
	}

	/** Code 0 while the server still holds the session this device keeps. */
	public HandleResponse checkSessionState() {
		synchronized (SilosConnectorApi.class) {
			if (sessionAuthData != null && sessionAuthData.equals(sessionOfMember.get(loginMemberNo))) {
				return new HandleResponse(SilosConstants.SUCCESS_CODE, "");
			}
		}
		return new HandleResponse(SilosConstants.ERR_NOT_EXIST_AUTH_DATA, SilosConstants.ERR_COMMON_STRING);
	}

	/** Closes the session; the next login has to be chosen again (signed out). */
	public boolean logout() {
		synchronized (SilosConnectorApi.class) {
			sessionOfMember.remove(loginMemberNo);
			loginType = TYPE_SIGNOUT;
			loginMemberNo = -1;
			sessionAuthData = null;
		}
		return true;
	}

	/**
	 * The server forgets this device's member; the next device login makes a new one. The result
	 * then goes, on the main thread, to the reset callback that the caller stored (once).
	 */
	public HandleResponse resetDevice(Activity activity) {
		synchronized (SilosConnectorApi.class) {
			Long no = memberOfDevice.remove(deviceId);
			if (no != null) {
				sessionOfMember.remove(no);
			}
			loginType = TYPE_DEVICE;
			loginMemberNo = -1;
			sessionAuthData = null;
		}
		final HandleResponse response = new HandleResponse(SilosConstants.SUCCESS_CODE, "");
		SilosCallbackContainer container = SilosCallbackContainer.getInstance();
		final CompletionCallbackType callback = container.getResetDeviceCallback();
		final HashMap<String, Object> result = new HashMap<String, Object>();
		if (container.getResetDeviceCallbackUserParam() != null) {
			result.putAll(container.getResetDeviceCallbackUserParam());
		}
		container.setResetDeviceCallback(null, null);
		result.put("retCode", response.getResultCode());
		result.put("retString", response.getResultString());
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.callback(result);
				}
			});
		}
		return response;
	}

	public String getMachineId(Activity activity) {
		return deviceId;
	}
}
