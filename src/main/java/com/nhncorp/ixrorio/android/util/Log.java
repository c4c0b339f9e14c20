package com.nhncorp.ixrorio.android.util;

/**
 * Log output of the login client library, written to the Android log.
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
