package com.ixrorio.nomad.util;

import java.util.regex.Pattern;

/** Checks of mobile phone numbers (without dashes) before an SMS is sent to them. */
public class PatternRegexUtil {

	private static final Pattern MOBILE_NUMBER = Pattern.compile("^01[016789][0-9]{7,8}$");

	private static final Pattern MOBILE_PREFIX = Pattern.compile("^01[016789]$");

	/** A whole mobile number: a mobile prefix and 7 or 8 more digits. */
	public static boolean mobileRegularExpressionValidate(String phoneNo) {
		return phoneNo != null && MOBILE_NUMBER.matcher(phoneNo).matches();
	}

	/** A mobile carrier prefix (the first three digits). */
	public static boolean mobileNumberMatching(String prefix) {
		return prefix != null && MOBILE_PREFIX.matcher(prefix).matches();
	}
}
