/*
 * Answers a web page's request for the logged-in member's number and session auth data by calling
 * back into the page's JavaScript. The query URI names a success callback and an error callback,
 * and callScript runs one of them through a javascript: URL on the WebView. Success passes the
 * member number and the session data as a quoted string. A missing login sends code '0001', and
 * any exception in the connector sends '9999' with its message.
 */
package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class GetSessionAuthDataCommand implements HspCommandHandler {
    private static final String LOG_TAG = "GetSessionAuthDataCommand";
    /**
     * Accepts only dotted JavaScript identifiers: "app.onAuth" or "$cb" match, while "alert(1)" or
     * "a." do not.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Runs func(args) in the page. When func is null or fails CALLBACK_NAME nothing is sent, so a
     * page that omits a callback gets no reply. args is inserted verbatim and must already be
     * valid JavaScript.
     */
    private static void callScript(WebView webView, String func, String args) {
        if (func != null && CALLBACK_NAME.matcher(func).matches()) {
            webView.loadUrl("javascript:" + func + "(" + args + ")");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixrorio.nomad.command.HspCommandHandler#process(android.content.Context, android.webkit.WebView,
     * android.app.ProgressDialog, java.lang.String, java.util.HashMap)
     */
    @Override
    public boolean process(final Context context, final WebView webView, final ProgressDialog progressDialog, String query, HashMap<String, Object> properties) throws Exception {
        boolean isProcess = false;

        Uri uri = Uri.parse(query);

        if (uri != null) {
            String callbackFunc = uri.getQueryParameter("callback");
            String errorCallbackFunc = uri.getQueryParameter("errorCallback");
            // The unboxing throws if properties lacks an Integer under "gameNo". This happens
            // before the try, so the exception leaves process instead of reaching the error
            // callback.
            int gameNo = (Integer) properties.get("gameNo");
            Log.d(LOG_TAG, "callbackFunc : " + callbackFunc);
            Log.d(LOG_TAG, "errorcallback : " + errorCallbackFunc);

            try {
                SilosConnectorApi connectorApi;

                connectorApi = new SilosConnectorApi(context, gameNo, MHGContainer.getInstance().getUdid());

                if (connectorApi.getLoginMemberInfo() != null) {
                    // The bytes are decoded with the platform default charset. JSONObject.quote
                    // below escapes the result into a JavaScript string literal, so member 42 with
                    // data abc calls onAuth(42, "abc").
                    String sessionKey = new String(connectorApi.getSessionAuthData());
                    callScript(webView, callbackFunc, connectorApi.getLoginMemberInfo().memberNo_ + ", " +
                            JSONObject.quote(sessionKey));
                } else {
                    callScript(webView, errorCallbackFunc, "'0001', 'Not Login'");
                }

            } catch (Exception e) {
                // String.valueOf turns a null message into the text "null", so quote always gets a
                // string.
                callScript(webView, errorCallbackFunc, "'9999', " + JSONObject.quote(String.valueOf(e.getLocalizedMessage())));
            }
            // Set even when the error callback ran or when no callback name was valid.
            isProcess = true;

        }
        return isProcess;
    }

}
