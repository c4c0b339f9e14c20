package jp.co.ixrorio.hsp.api;

/**
 * Log ユーティリティクラス
 * @see android.util.Log
 * 
 * @see android.util.Log#DEBUG
 * @see android.util.Log#ERROR
 * @see android.util.Log#INFO
 * @see android.util.Log#VERBOSE
 * @see android.util.Log#WARN
 */
public class Log {

    /**
     * These match android.util.Log's priority values, so they can be handed to android.util.Log
     * unchanged.
     */
    public static final int VERBOSE = 2;

    public static final int DEBUG = 3;

    public static final int INFO = 4;

    public static final int WARN = 5;

    public static final int ERROR = 6;

    /**
     * Must stay above appender: static fields initialise in text order, and appender would
     * otherwise start as null.
     */
    private final static LogAppender LOG_NULL = newAppender("jp.co.ixrorio.hsp.impl.LogNull");

    private static LogAppender appender = Log.LOG_NULL;

    /**
     * Creates the appender through its public no-argument constructor; on any failure it logs
     * under Version.NAME and returns null.
     */
    private static LogAppender newAppender(String className) {
        LogAppender appender = null;
        try {
            Class<?> cls = Class.forName(className);
            appender = (LogAppender) cls.getConstructor().newInstance();
        }
        catch (Exception e) {
            android.util.Log.e(Version.NAME, "hspj-core not found", e);
        }
        return appender;
    }

    /**
     * Only records the last setPrintLog value; output is governed by which appender is installed.
     */
    private static boolean isPrintLog = false;

    /**
     * Each call with true creates a new LogAll instance; false returns to the shared LOG_NULL.
     */
    public static void setPrintLog(boolean newState) {
        isPrintLog = newState;

        if (isPrintLog) {
            appender = newAppender("jp.co.ixrorio.hsp.impl.LogAll");
        }
        else {
            appender = LOG_NULL;
        }
    }

    /**
     * Log状態を返却します。
     * 
     * @return 現在のHSPjにてのログ出力状態をbooleanで返却します。
     */
    public static boolean isPrintLog() {
        return isPrintLog;
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void d(String tag, String msg) {
        // Every level goes through the current appender, so setPrintLog alone switches output on
        // or off.
        appender.println(DEBUG, tag, msg);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg メッセージ
     * @param tr
     */
    public static void d(String tag, String msg, Throwable tr) {
        appender.println(DEBUG, tag, msg, tr);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param objs
     */
    public static void d(String tag, Object... objs) {
        // A call with a tag and a single String picks d(String, String), and a String plus
        // Throwable picks the Throwable overload, not this varargs one.
        appender.println(DEBUG, tag, objs);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg メッセージ
     */
    public static void e(String tag, String msg) {
        appender.println(ERROR, tag, msg);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg
     * @param tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        appender.println(ERROR, tag, msg, tr);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param objs
     */
    public static void e(String tag, Object... objs) {
        appender.println(ERROR, tag, objs);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg
     */
    public static void i(String tag, String msg) {
        appender.println(INFO, tag, msg);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg
     * @param tr
     */
    public static void i(String tag, String msg, Throwable tr) {
        appender.println(INFO, tag, msg, tr);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param objs
     */
    public static void i(String tag, Object... objs) {
        appender.println(INFO, tag, objs);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg
     */
    public static void v(String tag, String msg) {
        appender.println(VERBOSE, tag, msg);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg
     * @param tr
     */
    public static void v(String tag, String msg, Throwable tr) {
        appender.println(VERBOSE, tag, msg, tr);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param objs
     */
    public static void v(String tag, Object... objs) {
        appender.println(VERBOSE, tag, objs);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg
     */
    public static void w(String tag, String msg) {
        appender.println(WARN, tag, msg);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param msg
     * @param tr
     */
    public static void w(String tag, String msg, Throwable tr) {
        appender.println(WARN, tag, msg, tr);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param objs
     */
    public static void w(String tag, Object... objs) {
        appender.println(WARN, tag, objs);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param priority
     * @param msg
     */
    public static void println(int priority, String tag, String msg) {
        // priority comes first and should be one of the level constants above.
        appender.println(priority, tag, msg);
    }

    /**
     * ログ出力します。
     * 
     * @param tag タグ
     * @param priority
     * @param objs
     */
    public static void println(int priority, String tag, Object... objs) {
        appender.println(priority, tag, objs);
    }

}
