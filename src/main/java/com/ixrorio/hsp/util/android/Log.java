/*
 * Thin wrappers over android.util.Log that pass each message through String.valueOf, so a null
 * message is written as the text "null"; the tag, level and throwable go through unchanged.
 */
package com.ixrorio.hsp.util.android;

/**
 * The SDK's log, written to the Android log.
 */
public class Log {

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, String.valueOf(msg));
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, String.valueOf(msg));
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, String.valueOf(msg));
	}

	public static int e(String tag, String msg, Throwable tr) {
		return android.util.Log.e(tag, String.valueOf(msg), tr);
	}

	public static boolean isLoggable(String tag, int level) {
		return android.util.Log.isLoggable(tag, level);
	}
}
