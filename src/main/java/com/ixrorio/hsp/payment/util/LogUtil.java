/*
 * Logging facade that forwards to Log under one shared, changeable tag and prefixes each message
 * with the calling site as [class.method(line)]. The caller is found at stack index 5, which lands
 * on it only when the public method is called directly from the code being logged.
 */
package com.ixrorio.hsp.payment.util;

import com.ixrorio.nomad.util.Log;

public class LogUtil {

	public static String tag = "Ixrorio";

	/**
	 * Replaces the tag for every later log call in the process.
	 */
	public static void init(String tag) {
		LogUtil.tag = tag;
	}

	public static int error(String msg) {
		return Log.e(tag, makeMessage(msg));
	}

	public static int error(String msg, Exception ex) {
		return Log.e(tag, makeMessage(msg), ex);
	}

	public static int debug(String msg) {
		return Log.d(tag, makeMessage(msg));
	}

	public static int debug(String msg, Exception ex) {
		return Log.d(tag, makeMessage(msg), ex);
	}

	public static int info(String msg) {
		return Log.i(tag, makeMessage(msg));
	}

	public static int info(String msg, Exception ex) {
		return Log.i(tag, makeMessage(msg), ex);
	}

	public static int warn(String msg) {
		return Log.w(tag, makeMessage(msg));
	}

	public static int warn(String msg, Exception ex) {
		return Log.w(tag, makeMessage(msg), ex);
	}

	private static String makeMessage(String msg) {
		StringBuilder builder = new StringBuilder();

		builder.append("[").append(getClassName(5));
		builder.append(".").append(getMethodName(5));
		builder.append("(").append(getLineNumber(5)).append(")");		
		builder.append("] ").append(msg);
		
		String logMsg = builder.toString();
		builder.setLength(0);
		
		return logMsg;
	}
	
	/**
	 * Uses the same index 5 but sits one frame shallower than makeMessage does, so it reports the
	 * method that called the caller of getSourceInfo.
	 */
	public static String getSourceInfo() {
		StringBuilder builder = new StringBuilder();

		builder.append(getClassName(5));
		builder.append(".").append(getMethodName(5));
		builder.append("(").append(getLineNumber(5)).append(")");
		
		String logMsg = builder.toString();
		builder.setLength(0);

		return logMsg;
	}

	private static int getLineNumber(int num) {			
		return Thread.currentThread().getStackTrace()[num].getLineNumber();
	}
	
	private static String getClassName(int num) {		
		return Thread.currentThread().getStackTrace()[num].getClassName();
	}
	
	private static String getMethodName(int num) {
		return Thread.currentThread().getStackTrace()[num].getMethodName();
	}
}
