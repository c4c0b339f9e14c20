package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.util.Log;

import java.util.HashMap;

/**
 * ShowUserProfile: opens the profile screen of the member the page names (sno). The context must
 * be an activity.
 */
public class ShowUserProfileCommand implements HspCommandHandler {
    private static final String LOG_TAG = "ShowUserProfileCommand";

    @Override
    public boolean process(Context context, WebView webView, ProgressDialog progressDialog, String query, HashMap<String, Object> properties) throws Exception {
        boolean isProcess = false;
        Uri uri = Uri.parse(query);

        if (uri != null) {
            String sno = uri.getQueryParameter("sno");
            Log.d(LOG_TAG, "sno : " + sno);

            // The digits-only check keeps other query text from reaching the launcher URI;
            // "12&x=1" or an empty value launches nothing.
            if (sno != null && sno.matches("\\d+")) {
                isProcess = HSPUiLauncher.sharedLauncher().show(context, "HSPUI://userprofile?sno=" + sno, false);
            }
        }
        // False when sno is missing or not all digits, otherwise whatever the launcher returned.
        return isProcess;
    }
}
