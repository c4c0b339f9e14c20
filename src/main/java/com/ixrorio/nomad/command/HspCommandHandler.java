package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * A command that a web page asks for with a link of the form hsplsp://[command]?[parameter]. The
 * web view screen passes the whole link as query and its own values (gameNo, reqCd, ...) as
 * properties; a command answers the page by calling the JavaScript function the page names.
 */
public interface HspCommandHandler {
    boolean process(Context context, WebView webView, ProgressDialog progressDialog, String query, HashMap<String, Object> properties) throws Exception;
}
