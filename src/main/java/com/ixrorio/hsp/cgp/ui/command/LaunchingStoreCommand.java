/*
 * Handles an HSP command by opening the store through the shared CGPContainer singleton. The
 * command string is parsed only so its parts can be logged.
 */
package com.ixrorio.hsp.cgp.ui.command;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.cgp.impl.CGPContainer;
import com.ixrorio.hsp.cgp.util.LogUtil;
import com.ixrorio.nomad.command.HspCommandHandler;

import java.util.HashMap;

public class LaunchingStoreCommand implements HspCommandHandler {

    @Override
    public boolean process(Context context, WebView webView,
            ProgressDialog pDialog, String strCmd,
            HashMap<String, Object> dataHolder) throws Exception {
        Uri uri = Uri.parse(strCmd);
        if(uri != null){
            LogUtil.debug("Command : " + uri.getHost() );
            LogUtil.debug("Query : " + uri.getQuery());
            LogUtil.debug("EncodedQuery : "  + uri.getEncodedQuery());

            // The Activity is taken from the "activity" entry of dataHolder, which must hold an
            // Activity or null, or the cast throws ClassCastException.
            CGPContainer.getInstance().getMobileIxrorioCGP().launchStore((Activity)dataHolder.get("activity"));
        }
       
        // Returns true whenever no exception escapes.
        return true;
    }

}
