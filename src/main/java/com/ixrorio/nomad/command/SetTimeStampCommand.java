/*
 * Stores the current time as the notice-read time for the gameNo in properties, then calls the
 * page's callback function with no arguments.
 */
package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.nomad.util.Log;
import com.nhn.ixrorio.nomad.cs.util.PreferenceUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * SetNoticeLastReadTime: records now as the time the notices of this game were last read, then
 * calls the page's callback.
 */
public class SetTimeStampCommand implements HspCommandHandler {
    private static final String LOG_TAG = "SetTimeStampCommand";
    /**
     * Same rule as GetTimeStampCommand: the callback must be a plain or dotted JavaScript
     * identifier, otherwise the call is skipped.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private static void callScript(WebView webView, String func, String args) {
        if (func != null && CALLBACK_NAME.matcher(func).matches()) {
            webView.loadUrl("javascript:" + func + "(" + args + ")");
        }
    }

    @Override
    public boolean process(Context context, WebView webView, ProgressDialog progressDialog, String query, HashMap<String, Object> properties) throws Exception {
        boolean isProcess = false;
        Uri uri = Uri.parse(query);

        if (uri != null) {
            String callbackFunc = uri.getQueryParameter("callback");
            int gameNo = (Integer) properties.get("gameNo");
            Log.d(LOG_TAG, "callbackFunc : " + callbackFunc);

            // Saved before the callback runs, so a page that then asks GetNoticeLastReadTime sees
            // the new time.
            PreferenceUtil.saveNoticeTimestamp(context, gameNo);
            // The empty args give a call of the form onSaved().
            callScript(webView, callbackFunc, "");
            // Reported as handled whether or not the callback ran.
            isProcess = true;
        }
        return isProcess;
    }
}
