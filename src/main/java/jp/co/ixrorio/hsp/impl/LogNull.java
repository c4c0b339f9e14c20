/*
 * Discards every log call: all three println overloads have empty bodies.
 */
package jp.co.ixrorio.hsp.impl;

import jp.co.ixrorio.hsp.api.LogAppender;

public class LogNull implements LogAppender {
	
	public void println(int priority, String tag, String msg) {
	}
	
	public void println(int priority, String tag, String msg, Throwable tr) {
	}
	public void println(int priority, String tag, Object ...msg) {
	}
}
