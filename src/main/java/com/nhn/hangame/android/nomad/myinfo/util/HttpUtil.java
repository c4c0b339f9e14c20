package com.nhn.hangame.android.nomad.myinfo.util;

import com.ixrorio.hsp.payment.softbank.Util;

import java.util.HashMap;

/**
 * Server access of the passbook screens.
 */
public class HttpUtil {

	/** The JSON object the url answers, as the SoftBank screens read it ({@link Util}). */
	public static HashMap<String, Object> ConnectionToServer(String url) throws Exception {
		return Util.ConnectionToServer(url);
	}
}
