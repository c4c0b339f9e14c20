/*
 * Each level has two overloads, one also taking a throwable that is logged with the message. Every
 * method treats the message the same way.
 */
package com.ixrorio.nomad.util;

/**
 * Log of the nomad screens: hands each call to android.util.Log and returns what it returns.
 */
public class Log {

	public static int d(String tag, String msg) {
		// String.valueOf turns a null message, such as a null getMessage() of an exception, into
		// the text "null" instead of passing null on.
		return android.util.Log.d(tag, String.valueOf(msg));
	}

	public static int d(String tag, String msg, Throwable tr) {
		return android.util.Log.d(tag, String.valueOf(msg), tr);
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, String.valueOf(msg));
	}

	public static int i(String tag, String msg, Throwable tr) {
		return android.util.Log.i(tag, String.valueOf(msg), tr);
	}

	public static int w(String tag, String msg) {
		return android.util.Log.w(tag, String.valueOf(msg));
	}

	public static int w(String tag, String msg, Throwable tr) {
		return android.util.Log.w(tag, String.valueOf(msg), tr);
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, String.valueOf(msg));
	}

	public static int e(String tag, String msg, Throwable tr) {
		return android.util.Log.e(tag, String.valueOf(msg), tr);
	}
}
