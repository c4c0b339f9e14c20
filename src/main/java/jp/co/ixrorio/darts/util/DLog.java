/*
 * Sends debug messages to Android's Log under one shared tag, picking the Log method from a Level
 * value. It drops all output unless setIsShowLog(true) has been called. The flag and tag are
 * static, so one setting holds for every caller.
 */
package jp.co.ixrorio.darts.util;

import android.util.Log;

import jp.co.ixrorio.darts.constants.SDartsConst;

/**
 * DLog.java. Dartsデバッグ用Logクラス.
 */
public class DLog implements SDartsConst {
	/**
	 * Level.enum.
	 */
	public enum Level {
		V, D, I, W, E
	}

	/**
	 * LOGを表示するかどうか.
	 */
	private static boolean isShowLog = false;

	/**
	 * LOCID.
	 */
	private static String logid = "DARTS";

	/**
	 * Log処理.
	 * @param _l Log.Level
	 * @param _msg メッセージ.
	 */
	public static void log(Level _l, String _msg) {
		if (isShowLog) {
			// A null level matches none of the branches and falls to the final else, so it is
			// logged as an error.
			if (Level.V.equals(_l)) {
				Log.v(logid, _msg);
			} else if (Level.D.equals(_l)) {
				Log.d(logid, _msg);
			} else if (Level.I.equals(_l)) {
				Log.i(logid, _msg);
			} else if (Level.W.equals(_l)) {
				Log.w(logid, _msg);
			} else if (Level.E.equals(_l)) {
				Log.e(logid, _msg);
			} else {
			    // 意図しないパラーメタが来た・・
				Log.e(logid, _msg);
			}
		}
	}

	/**
	 * @param _isShowLog LOGを表示するかどうか
	 */
	public static void setIsShowLog(boolean _isShowLog) {
		DLog.isShowLog = _isShowLog;
	}

	/**
	 * @param _logid LOCID.
	 */
	public static void setLogid(String _logid) {
		DLog.logid = _logid;
	}
}
