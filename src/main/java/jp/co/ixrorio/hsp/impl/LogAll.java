/*
 * Sends log output to android.util.Log.println, and turns a trailing Throwable in the varargs form
 * into a separate stack-trace entry.
 */
package jp.co.ixrorio.hsp.impl;

import android.util.Log;

import jp.co.ixrorio.hsp.api.LogAppender;

public class LogAll implements LogAppender {
	
	public void println(int priority, String tag, String msg) {
		android.util.Log.println(priority, tag, msg);
	}
	
	public void println(int priority, String tag, String msg, Throwable tr) {
		android.util.Log.println(priority, tag, msg);
		android.util.Log.println(priority, tag, Log.getStackTraceString(tr));
	}
	
	/**
	 * When the last argument is a Throwable, the others are joined into one entry and the trace
	 * goes into a second entry. ("failed ", e) gives "failed " followed by the trace, and a lone
	 * Throwable gives only the trace.
	 */
	public void println(int priority, String tag, Object ...msgs){
		if(msgs==null || msgs.length==0) return;
		
		int l1 = msgs.length-1;
		Object l2o= msgs[ l1 ];
		if(l2o instanceof Throwable){
			if(l1>0){
				//print msg...
				println(priority, tag, join(msgs,l1));
			} 
			//print stackTrace
			println(priority, tag, Log.getStackTraceString( (Throwable)l2o));
		}
		else{
			println(priority, tag, join(msgs, msgs.length));
		}
	}
	
	/**
	 * Concatenates the first len items with no separator and writes null for null items, so ("a:",
	 * 5) gives "a:5".
	 */
	protected String join(Object []msgs, int len){
		StringBuilder s = new StringBuilder();
		for(int i=0;i<len;i++){
			Object o = msgs[i];
			if(o==null){
				s.append("null");
			}
			else{
				s.append(o.toString());
			}
		}
		
		return s.toString();
	}
}
