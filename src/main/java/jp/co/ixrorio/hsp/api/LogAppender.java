/*
 * Log output target, called with a priority and tag plus a message, throwable or objects.
 */
package jp.co.ixrorio.hsp.api;

public interface LogAppender {
    void println(int priority, String tag, String msg);

    void println(int priority, String tag, String msg, Throwable tr);

    void println(int priority, String tag, Object... objs);
}
