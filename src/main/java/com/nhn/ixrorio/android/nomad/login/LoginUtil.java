/*
 * Builds the URLs of the login, terms, device-mapping and password-check web pages, and offers
 * small input checks and device helpers for the login screens. Each URL builder makes a new
 * NomadConfigFactory for its base URL, reads the game id from the MHGContainer singleton where it
 * needs one, and catches any exception while building, so it returns null instead of throwing. Ids
 * and nicknames are Base64-encoded and then URL-encoded before they go into a query string.
 * isValidPassword stores its alert texts in instance fields and shows the alerts itself, and the
 * static helpers need no instance.
 */
package com.nhn.ixrorio.android.nomad.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.BASE64;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NHNBase64;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class LoginUtil {

	/**
	 * Alert texts are reloaded on every isValidPassword call, and each call overwrites what the
	 * previous one stored.
	 */
	private String mismatchMessage = null;
	private String lengthMessage = null;
	private String lastValue;

	private static final String LOG_TAG = "LoginUtil";
	
	/**
	 * 문서 페이지 Url 가져오기
	 */
	public String getProvisionPage(Context context, int docType) {
		String provisionPageUrl = null;
		try {
			NomadConfigFactory config = new NomadConfigFactory();

			// docType 71 always gives the terms URL. 73 gives it only for the JP locale and
			// otherwise gives a common terms page under the login URL. Any other value gives the
			// privacy URL.
			switch (docType) {
			case 71:
				provisionPageUrl = config.getUseTermsUrl();
				break;
			case 73:
				// Calling equals on the constant means a null locale takes the else branch instead
				// of throwing.
				if ("JP".equals(AppUtil.getLocale())) {
					provisionPageUrl = config.getUseTermsUrl();

				} else {
					provisionPageUrl = config.getLoginUrl()
							+ "/hsp/terms.nhn?m=serviceCommon&type=APP";
				}
				break;
			default:
				provisionPageUrl = config.getPrivacyUrl();
				break;
			}
		} catch (Exception e) {
			// ignore
		}

		return provisionPageUrl;
	}

	public String getLoginPage(Context context, int editableType) {
		// These defaults survive a failed container lookup, which gives "gid=" with an empty value
		// and game number 0 for the connector below.
		String gameId = "";
		int gameNo = 0;
		try {
			MHGContainer mhgContainer = MHGContainer.getInstance();
			gameId = mhgContainer.getMobileIxrorio().getGameDataInterface()
					.getGameId();
			gameNo = mhgContainer.getMobileIxrorio().getGameDataInterface()
					.getGameNo();
		} catch (Exception e) {
			// ignore
		}

		String hid = "";
		try {
			SilosConnectorApi api = new SilosConnectorApi(context, gameNo, 
					MHGContainer.getInstance().getUdid());
			hid = api.getLastLoginId();
			// Only a non-empty id is encoded, first with BASE64 and then with URLEncoder, so
			// characters such as '+', '/' and '=' reach the server as percent escapes. A null id
			// stays null and is skipped by the check below.
			if (hid != null && !"".equals(hid)) {
				hid = new BASE64(false).encode(hid);
				Log.d(LOG_TAG, "decode hid : " + new BASE64(false).decodeAsString(hid));
				hid = URLEncoder.encode(hid);
			}
		} catch (Exception e) {
			// ignore
		}
		String loginPageUrl = null;
		try {
			NomadConfigFactory config = new NomadConfigFactory();
			loginPageUrl = config.getLoginUrl() + "/hsp/login.nhn?gid=" + gameId;
			if (hid != null && !"".equals(hid.trim())) {
				loginPageUrl += "&id=" + hid;
			}

		} catch (Exception e) {
			// ignore
		}

		// loginPageUrl stays null only when building the config or reading its login URL threw,
		// because concatenating a null part still gives a string.
		if (loginPageUrl == null) {
			return null;
		}

		// bit 1: ID is read-only
		if ((editableType & 1) > 0) {
			loginPageUrl += "&readonly=Y";
		} else {
			loginPageUrl += "&readonly=N";
		}

		return loginPageUrl;
	}

	public String getMappingDeviceLoginPage(Context context, String nick) {
		String mappingDeviceLoginPageUrl = null;
		try {
			String gameId = MHGContainer.getInstance().getMobileIxrorio()
					.getGameDataInterface().getGameId();
			// Unlike the billing variants, this encodes the raw bytes with NHNBase64 in the
			// platform default charset. A null nick throws here, so the method returns null.
			String encNick = new String(NHNBase64.encode(nick.getBytes()));
			Log.d(LOG_TAG, "NickName : " + nick);
			Log.d(LOG_TAG, "base64 NickName : " + encNick );
			Log.d(LOG_TAG, "base64 NickName URLEncode : " + URLEncoder.encode(encNick) );	
			
			NomadConfigFactory config = new NomadConfigFactory();
			mappingDeviceLoginPageUrl = config.getLoginUrl()
			 + "/hsp/mappingDeviceToHID.nhn?malias="+ URLEncoder.encode(encNick) + "&gid=" + gameId;
		} catch (Exception e) {
			// ignore
		}

		return mappingDeviceLoginPageUrl;
	}

	public String getLoginPageUrlForBilling(String nick) {		
		String mappingDeviceLoginPageUrl = null;
		try {
			String gameId = MHGContainer.getInstance().getMobileIxrorio()
					.getGameDataInterface().getGameId();
			// This is the same mapping page, but with gid first, from=billing added and the nick
			// encoded with BASE64(false). Failures are logged rather than dropped silently.
			String encNick = URLEncoder.encode(new BASE64(false).encode(nick));
			Log.d(LOG_TAG, "NickName : " + nick);
			Log.d(LOG_TAG, "base64 NickName URLEncode : " + encNick);
			NomadConfigFactory config = new NomadConfigFactory();
			mappingDeviceLoginPageUrl = config.getLoginUrl()
				+ "/hsp/mappingDeviceToHID.nhn?gid=" + gameId + "&from=billing"+ "&malias="+ encNick ;
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getLocalizedMessage(), e);
		}

		return mappingDeviceLoginPageUrl;
	}
	
	public String getPwdCheckPageUrlForBilling(String nick) {
		String mappingDeviceLoginPageUrl = null;
		try {
			String encNick = URLEncoder.encode(new BASE64(false).encode(nick));
			NomadConfigFactory config = new NomadConfigFactory();
			mappingDeviceLoginPageUrl = config.getLoginUrl()
			 + "/hsp/authIdentity.nhn?id=" + encNick;
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getLocalizedMessage(), e);
		}

		return mappingDeviceLoginPageUrl;
	}

	public LoginUtil() {

	}

	public boolean mobileRegularExpressionValidate(String mobileNo) {
		String pattern1 = "\\d{10}|\\d{11}"; // 숫자 10 또는 11자리

		// Pattern.matches needs the whole string to match, so "0101234567" passes and
		// "010-1234-5678" fails. A null number throws.
		boolean isMobileNoMatched = Pattern.matches(pattern1, mobileNo);

		return isMobileNoMatched;
	}

	public boolean idRegularExpressionValidate(String userId) {
		// Pattern.matches already anchors both ends, so this accepts exactly 4 to 12 lowercase
		// letters or digits: "abc1" passes, while "Abc1" and "abc" fail.
		String pattern1 = "^[a-z0-9]{4,12}";

		boolean matched = Pattern.matches(pattern1, userId);

		return matched;
	}

	public boolean isValidPassword(final Context context, String password,
			String passwordCheck) {
		boolean result = false;

		mismatchMessage = StringUtil.getFormatString(context,
				"nomad_login_alert_dis_match_password_repassword");
		lengthMessage = StringUtil
				.getFormatString(
						context,
						"nomad_login_alert_create_password_under_6_upper_15");

		StringUtil.getFormatString(context, "nomad_login_alert_ok");

		// The mismatch check runs first, so "abc" against "abd" shows only the mismatch alert. A
		// matching pair passes when its length is 6 to 15 inclusive, and a null password throws.
		if (password.equals(passwordCheck) == false) {
			LoginAlert.openAlert(context, mismatchMessage);
		}

		else if (password.length() < 6) {
			LoginAlert.openAlert(context, lengthMessage);
		}

		else if (password.length() > 15) {
			LoginAlert.openAlert(context, lengthMessage);
		}
		else {
			result = true;
		}

		return result;
	}

	public static String getPhoneNumString(String phoneno) {
		String phoneNumString = "";

		// Ten digits split 3-3-4, so "0101234567" becomes "010-123-4567", and eleven digits split
		// 3-4-4. Null and any other length give the empty string, and the characters are not
		// checked.
		if (phoneno == null) {
			phoneNumString = "";
		} else if (phoneno.length() == 10) {
			String phoneno1 = phoneno.substring(0, 3);
			String phoneno2 = phoneno.substring(3, 6);
			String phoneno3 = phoneno.substring(6, 10);

			phoneNumString = phoneno1 + "-" + phoneno2 + "-" + phoneno3;

		} else if (phoneno.length() == 11) {
			String phoneno1 = phoneno.substring(0, 3);
			String phoneno2 = phoneno.substring(3, 7);
			String phoneno3 = phoneno.substring(7, 11);

			phoneNumString = phoneno1 + "-" + phoneno2 + "-" + phoneno3;
		}

		return phoneNumString;
	}
	
	public static boolean isLandScape(Context context) {
		final int orientation = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getOrientation();
		// Rotation values 1 and 3 are the 90 and 270 degree turns of the default display from its
		// natural orientation.
		return orientation == 1 || orientation == 3;
	}

	public static String getDeployPhase(Context context) {
		final String DEV = "DEV";
		String phase = DEV;
		ApplicationInfo ai = null;
		Bundle metaData = null;

		PackageManager packageManager = null;
		try {
			packageManager = context.getPackageManager();
			ai = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// A missing meta-data bundle, a missing "deploy" key, a non-string value or a failed
			// package lookup each leave the result as "DEV".
			if (ai != null && ai.metaData != null) {
				metaData = ai.metaData;
				phase = metaData.getString("deploy");
				if (phase == null) {
					phase = DEV;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOG_TAG, e.getLocalizedMessage(), e);
		}
		return phase;
	}
}
