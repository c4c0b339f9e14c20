/*
 * Handles a web page's request to leave for an app store. It reads the StoreURL parameter from the
 * query URI and keeps it in a field. It then shows a confirmation dialog: the positive button
 * opens that URL with an ACTION_VIEW intent, and the negative button only dismisses. process
 * returns true once the dialog has been built, and false when the URI is null or building the
 * dialog throws.
 */
package com.ixrorio.nomad.command;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

import java.util.HashMap;

/**
 * 앱스토어로 이동 Command
 *
 */
public class DownloadGameCommand implements HspCommandHandler {
    private static final String LOG_TAG = "DownloadGameCommand";
    /**
     * The positive-button listener reads this when it is clicked, not when the dialog is built, so
     * it holds whatever the latest process call on this instance stored. It is null when the query
     * has no StoreURL.
     */
    String storeUrl = null;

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

        if (uri == null) {
            return isProcess;
        }

        storeUrl = uri.getQueryParameter("StoreURL");
        Log.d(LOG_TAG, "storeUrl : " + storeUrl);

        try {
            String message;
            message = StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_and_excute_appstore");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringUtil.getFormatString(context, "nomad_base_msg_alert_title"));
            builder.setMessage(message);

            builder.setPositiveButton(StringUtil.getFormatString(context, "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        Uri uri = Uri.parse(storeUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is needed because context may not be an Activity, and Android
                        // rejects starting an activity from a non-Activity context without it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // Failures such as a null URL or no app able to view it are only logged,
                        // since process has already returned by the time of the click.
                        Log.e(LOG_TAG, "cannot open storeUrl : " + storeUrl, e);
                    }
                }

            });

            builder.setNegativeButton(StringUtil.getFormatString(context, "nomad_base_msg_alert_negative_button"), new CancelClickListener());

            // A failure while showing is swallowed, and isProcess still becomes true below, so the
            // caller sees the command as handled even if no dialog appeared.
            try {
                builder.show();
            } catch (Exception e) {
            }

            isProcess = true;
        } catch (Exception e) {
        }

        return isProcess;

    }

    /** Closes the dialog when the negative button is pressed. */
    static final class CancelClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
