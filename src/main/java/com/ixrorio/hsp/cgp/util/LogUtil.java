/*
 * Writes Android-style log lines under one shared tag and prefixes each message with
 * "[Class.method(line)] " of the code that called the logging method. The prefix comes from
 * reading a fixed frame of the current thread's stack trace, so the call depth between the caller
 * and the stack lookup must stay as it is. Each level method returns the int from the nomad Log
 * call.
 */
package com.ixrorio.hsp.cgp.util;

import com.ixrorio.nomad.util.Log;

/**
 * Logging with class name and line number.
 */
public class LogUtil {
    
    /**
     * Shared by every caller; init changes the tag for all messages logged afterwards.
     */
    public static String tag = "CGP";
    
    public static void init(String tag){
        LogUtil.tag = tag;
    }
    
    public static int error(String msg){
        return Log.e(tag, makeMessage(msg));
    }
    
    public static int error(String msg, Exception e){
        return Log.e(tag, makeMessage(msg), e);
    }
    
    public static int debug(String msg){
        return Log.d(tag, makeMessage(msg));
    }

    public static int debug(String msg, Exception e){
        return Log.d(tag, makeMessage(msg), e);
    }

    public static int info(String msg){
        return Log.i(tag, makeMessage(msg));
    }
    
    public static int info(String msg, Exception e){
        return Log.i(tag, makeMessage(msg), e);
    }
    
    public static int warn(String msg){
        return Log.w(tag, makeMessage(msg));
    }
    
    public static int warn(String msg, Exception e){
        return Log.w(tag, makeMessage(msg), e);
    }
    
    private static String makeMessage(String msg){
        StringBuilder sb = new StringBuilder();
        
        // Index 5 reaches past the stack-walking frames, the lookup helper, makeMessage and the
        // public level method to the caller; adding or removing a wrapper layer shifts the
        // reported location.
        sb.append("[").append(getClassName(5));
        sb.append(".").append(getMethodName(5));
        sb.append("(").append(getLineNumber(5)).append(")");
        sb.append("] ").append(msg);

        String result = sb.toString();
        sb.setLength(0);
        
        return result;
    }
    
    /**
     * Uses the same index 5 but has one frame fewer than the makeMessage path, so it reports the
     * code that called the method which called getSourceInfo.
     */
    public static String getSourceInfo(){
        StringBuilder sb = new StringBuilder();

        sb.append(getClassName(5));
        sb.append(".").append(getMethodName(5));
        sb.append("(").append(getLineNumber(5)).append(")");

        String result = sb.toString();
        sb.setLength(0);
        
        return result;
    }

    private static int getLineNumber(int num){
        return Thread.currentThread().getStackTrace()[num].getLineNumber();
    }
    
    private static String getClassName(int num){
        return Thread.currentThread().getStackTrace()[num].getClassName();
    }
    
    private static String getMethodName(int num){
        return Thread.currentThread().getStackTrace()[num].getMethodName();
    }
}
