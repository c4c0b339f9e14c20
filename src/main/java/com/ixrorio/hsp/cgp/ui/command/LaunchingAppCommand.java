/*
 * Handles an HSP command by starting another installed app. The command string is parsed only so
 * its parts can be logged; the app to launch is named by the "packageName" entry of dataHolder.
 */
package com.ixrorio.hsp.cgp.ui.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.cgp.util.LogUtil;
import com.ixrorio.nomad.command.HspCommandHandler;

import java.util.HashMap;

public class LaunchingAppCommand implements HspCommandHandler {
    @Override
    public boolean process(
            Context context, WebView webView, ProgressDialog pDialog,
            String strCmd, HashMap<String, Object> dataHolder)
            throws Exception {
        Uri uri = Uri.parse(strCmd);
        if(uri != null){
            LogUtil.debug("Command : " + uri.getHost() );
            LogUtil.debug("Query : " + uri.getQuery());
            LogUtil.debug("EncodedQuery : "  + uri.getEncodedQuery());

            PackageManager pm  = context.getPackageManager();
            // getLaunchIntentForPackage looks up the package's launcher activity. The
            // "packageName" value must be a String, otherwise the cast throws ClassCastException,
            // which process passes on to its caller.
            Intent intent = pm.getLaunchIntentForPackage((String) dataHolder.get("packageName"));
            context.startActivity(intent);
        }
        // true is returned whenever no exception escapes, whether or not a launch happened.
        return true;
    }
}
