/*
 * Lets a web page open another game app or, when that app is absent, send the user to its store
 * page. process reads URLScheme and StoreURL from the query and returns false for a scheme without
 * a dot. It then derives the launch target with SchemeTarget and asks AppUtil.isExistApp which of
 * two confirmation dialogs to show. The launch dialog's positive button starts the app with the
 * session auth data in a "ticket" extra, and the store dialog's positive button opens StoreURL
 * with ACTION_VIEW. The JP locale changes both how the target is parsed and how the launch intent
 * is built.
 */
package com.ixrorio.nomad.command;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.util.HashMap;

/**
 * 게임열기 Command
 *
 */
public class OpenGameCommand implements HspCommandHandler {
    private static final String LOG_TAG = "OpenGameCommand";

    /**
     * The click listeners read both fields at click time, so they hold the values from the latest
     * process call on this instance.
     */
    String urlScheme = null;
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

        urlScheme = uri.getQueryParameter("URLScheme");
        storeUrl = uri.getQueryParameter("StoreURL");

        // A scheme such as "com.a.game" passes. "game" or a missing parameter returns false with
        // no dialog.
        if (urlScheme == null || urlScheme.indexOf(".") < 0) {
            return isProcess;
        }

        // Built before the dialog so the positive button reuses the same package and class. For a
        // JP scheme ending in '/', the class part is empty, charAt throws, and that exception
        // leaves process.
        final SchemeTarget target = new SchemeTarget(urlScheme);
        Log.d(LOG_TAG, "urlScheme : " + urlScheme);
        Log.d(LOG_TAG, "storeUrl : " + storeUrl);
        Log.d(LOG_TAG, "packageName : " + target.packageName);
        Log.d(LOG_TAG, "className : " + target.className);

        boolean isExistApp;
        try {
            // A failure here is logged and ends the command with false, before any dialog.
            isExistApp = AppUtil.isExistApp(context, urlScheme, target.packageName);
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            return isProcess;
        }

        if (isExistApp) {
            // 게임이 설치되어 있는 경우
            try {
                String message;
                message = StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_and_excute_othergame");

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(StringUtil.getFormatString(context, "nomad_base_msg_alert_title"));
                builder.setMessage(message);

                builder.setPositiveButton(StringUtil.getFormatString(context, "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            // Built with game number 0; only its session auth data is used, passed
                            // to the launched app as the "ticket" extra.
                            SilosConnectorApi api = new SilosConnectorApi(context, 0, MHGContainer.getInstance().getUdid());
                            String ticket = new String(api.getSessionAuthData());
                            Bundle extras = new Bundle();
                            extras.putString("ticket", ticket);

                            // The locale is read again at click time, separately from
                            // SchemeTarget's construction. The JP path needs the explicit
                            // className set there, while the other path looks up the package's
                            // launcher intent.
                            if (AppUtil.getLocale().equals("JP")) {
                                Intent intent = new Intent();
                                intent.setClassName(target.packageName, target.className);
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtras(extras);

                                context.startActivity(intent);
                            } else {
                                // urlScheme serves as the package name here. Any exception on this
                                // path, such as the package having no launcher intent, is logged
                                // and nothing opens.
                                Intent intent = new Intent(context.getPackageManager()
                                        .getLaunchIntentForPackage(urlScheme));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtras(extras);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, e.getLocalizedMessage(), e);
                        }
                    }

                });

                builder.setNegativeButton(
                        StringUtil.getFormatString(context, "nomad_base_msg_alert_negative_button"),
                        new CancelClickListener()
                );

                // Show failures are swallowed, and the command still reports true.
                try {
                    builder.show();
                } catch (Exception e) {
                }

                isProcess = true;
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }

        } else {
            // 게임이 설치되어 있지 않은 경우
            try {
                String message;
                message = StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_and_excute_appstore");

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(StringUtil.getFormatString(context, "nomad_base_msg_alert_title"));
                builder.setMessage(message);

                builder.setPositiveButton(StringUtil.getFormatString(context, "nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Reads storeUrl from the field at click time. Failures such as a null
                            // URL or no app able to view it are only logged.
                            Uri uri = Uri.parse(storeUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "cannot open storeUrl : " + storeUrl, e);
                        }
                    }

                });

                // CancelClickListener2 behaves the same as CancelClickListener; each only
                // dismisses.
                builder.setNegativeButton(StringUtil.getFormatString(context, "nomad_base_msg_alert_negative_button"), new CancelClickListener2());

                try {
                    builder.show();
                } catch (Exception e) {
                }

                isProcess = true;
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }

        }

        return isProcess;
    }

    /** Closes the "open game" dialog when the negative button is pressed. */
    static final class CancelClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Closes the "go to store" dialog when the negative button is pressed. */
    static final class CancelClickListener2 implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Splits a URL scheme into the package and activity class to launch. */
    final class SchemeTarget {
        /**
         * Names the app to check and launch. className is the activity for the JP explicit intent
         * and is empty otherwise.
         */
        public final String packageName;
        public final String className;

        public SchemeTarget(String schemeTarget) {
            // JP accepts "pkg/cls" with a class that may start with a dot. "com.a.game/.Main"
            // gives package com.a.game and class com.a.game.Main, while "com.a.game/com.a.Other"
            // keeps the class as written.
            if (AppUtil.getLocale().equals("JP")) {
                int index1 = schemeTarget.indexOf('/');

                if (index1 > 0) {
                    packageName = schemeTarget.substring(0, index1);

                    String clsName = schemeTarget.substring(index1 + 1);

                    if (clsName.charAt(0) == '.') {
                        className = packageName + clsName;
                    } else {
                        className = clsName;
                    }
                } else {
                    // With no slash, or a slash at index 0, the last dot splits the string:
                    // "com.a.game.Main" gives package com.a.game and class com.a.game.Main.
                    int index2 = schemeTarget.lastIndexOf('.');

                    if (index2 < 0) {
                        // Reached only for a scheme with no dot, which process rejects before
                        // constructing.
                        throw new IllegalArgumentException();
                    }

                    packageName = schemeTarget.substring(0, index2);
                    className = schemeTarget;
                }
            } else {
                // Outside JP the whole scheme is taken as the package name, and no class is used.
                packageName = schemeTarget;
                className = "";
            }

        }

    }
}
