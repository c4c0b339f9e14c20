/*
 * Shows a login or password-check web page for billing inside the web view inherited from
 * BaseWebViewActivity, and reports the outcome to the calling activity through result codes.
 * onCreate reads the game number and wires the close button. onResume picks the page URL from the
 * request code unless a url extra is given, stores it back in the intent, starts the heartbeat and
 * then calls super. processProtocol dispatches commands that the page sends as URL hosts, passing
 * each command the shared params map that onCreate and onResume fill.
 */
package com.nhn.ixrorio.android.nomad.login.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.activity.BaseWebViewActivity;
import com.ixrorio.nomad.command.GetSessionAuthDataCommand;
import com.ixrorio.nomad.command.GetUserNoCommand;
import com.ixrorio.nomad.command.ProcessMemberCheckForBillingCommand;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.login.LoginUtil;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.hangame.android.silos.model.MemberInfo;
import com.nhncorp.ixrorio.android.util.Log;

import java.util.HashMap;

public class LoginWebViewForBillingActivity extends BaseWebViewActivity {
    /**
     * Result codes handed to setResult; SUCCESS is sent with cpCookieString and title extras, FAIL
     * and CANCEL with no data.
     */
    public static final int RESULT_CODE_SUCCESS = 268435457;
    public static final int RESULT_CODE_FAIL = 268435458;
    public static final int RESULT_CODE_CANCEL = 268435459;
    public static final int RESULT_CODE_AUTH_CHECKED = 268435460;

    private static final String TAG = "LoginWebViewForBillingActivity";

    protected ImageButton btnClosed;
    /**
     * Created in onCreate and filled with gameNo, reqCd and title; a successful completion command
     * is expected to have placed cpCookieString here, which is read back before returning SUCCESS.
     */
    private HashMap<String, Object> params = null;
    private AlertDialog alertDialog;
    /**
     * Starts at 101, but onCreate overwrites it with 0 when the intent has extras without a gameNo
     * key, so 101 survives only when there are no extras at all.
     */
    public int gameNo = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        params = new HashMap<String, Object>();
        activity = this;
        // Without extras, gameNo is never put into params, and commands see no gameNo entry.
        if(null != getIntent() && null != getIntent().getExtras()) {
            gameNo = getIntent().getExtras().getInt("gameNo", 0);
            params.put("gameNo", gameNo);
        }

        Log.d(TAG, "GAME NO : "+gameNo);
        // The layout must contain a view tagged nomadTopbarClose, otherwise btnClosed is null and
        // the next call throws.
        btnClosed = (ImageButton) layout.findViewWithTag("nomadTopbarClose");

        btnClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CODE_CANCEL);
                activity.finish();
            }
        });
    }

    /**
     * Looks up the logged-in member for this game and the device UDID; returns null when no member
     * info is found, which onResume turns into an empty page URL.
     */
    public String getIxrorioId(Activity activity, int gameNo) {
        String cpKey = MHGContainer.getInstance().getUdid();
        SilosConnectorApi connectorApi = new SilosConnectorApi(activity, gameNo, cpKey);
        MemberInfo memberInfo = connectorApi.getLoginMemberInfo();
        if (memberInfo == null) {
            Log.e(TAG, "MemberInfo is Null.");
            return null;
        }

        return memberInfo.getMemberID_();
    }



    @Override
    protected void onResume() {
        Bundle extras = getIntent().getExtras();

        int type = 0;
        String baseUrl = null;
        LoginUtil loginUtil = new LoginUtil();

        if (extras != null) {
            // A missing reqCd defaults to 11901; an explicit 0 is also stored in params as 11901.
            type = extras.getInt("reqCd", 11901);
            baseUrl = extras.getString("url");

            if (type != 0) {
                params.put("reqCd", type);
            } else {
                params.put("reqCd", 11901);
            }
        } else {
            // 기본 값..
            params.put("reqCd", 11901);
        }

        // A url extra takes priority over the request code; 11901 builds the login page and 11902
        // the password-check page.
        if (baseUrl == null) {
             switch(type) {
                 // login page
                 case 11901:
                     String ID = "";
                     try {
                         // Any failure while reading the nickname is swallowed, leaving ID empty,
                         // so the login URL is then built from an empty string.
                         ClientConnectorExImpl connectorApi = new ClientConnectorExImpl(LoginWebViewForBillingActivity.this, gameNo, MHGContainer.getInstance().getUdid());
                         ClientConnectorEx.MemberInfoType loggedInMemberInfo = new ClientConnectorEx.MemberInfoType();
                         connectorApi.GetLoggedInMemberInfo(loggedInMemberInfo);
                         ID = loggedInMemberInfo.nickName_;
                     } catch (Exception e) {}
                     String url = loginUtil.getLoginPageUrlForBilling(ID);
                     baseUrl = url;
                     break;

                 // password check page
                 case 11902:
                     String hid = getIxrorioId(this, gameNo);
                     // No member ID gives an empty URL rather than null, so the page URL is still
                     // written into the intent.
                     if (hid == null)
                         baseUrl = "";
                     else
                         baseUrl = loginUtil.getPwdCheckPageUrlForBilling(hid);
                     break;

             }
        }


        Log.d(TAG, "URL : "+baseUrl);
        // Because the chosen URL is saved in the intent, a later resume finds a non-null url extra
        // and skips rebuilding it from the request code.
        getIntent().putExtra("url", baseUrl);

        // Paired with stopHeartBeatTask in onPause, so the heartbeat runs only while this activity
        // is in the foreground.
        GlobalDataProvider.startHeartBeatTask();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the back-press confirmation dialog from staying attached to a
        // window that is going away.
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        GlobalDataProvider.stopHeartBeatTask();
    }

    @Override
    public boolean processProtocol(WebView webview, String url) throws Exception {
        // The command name is the URL host; for example, a URL whose host is GetUserNo runs
        // GetUserNoCommand.
        Uri uri = Uri.parse(url);
        if (null != uri) {
            String cmd = uri.getHost();
            Log.d(TAG, "Command : "+cmd);
            Log.d(TAG, "Query : "+uri.getQuery());
            Log.d(TAG, "EncodedQuery : "+uri.getEncodedQuery());

               // When the command reports success, the cookie string and page title are returned
               // with SUCCESS and the activity finishes; otherwise only FAIL is recorded and the
               // activity stays open.
               if ("ProcessCompletionForMappingDeviceToIDPIDForBilling".equals(cmd) || "ProcessCompletionCheckIDPPwd".equals(cmd)) {
                    params.put("title", webTitle);
                    ProcessMemberCheckForBillingCommand command = new ProcessMemberCheckForBillingCommand();
                    if(command.process(activity, webview, progressDialog, url, params)) {
                        Intent intent = new Intent();
                        intent.putExtra("cpCookieString", (String)params.get("cpCookieString"));
                        intent.putExtra("title", webTitle);
                        setResult(RESULT_CODE_SUCCESS, intent);
                        finish();
                    } else {
                        setResult(RESULT_CODE_FAIL);
                    }
            } else if("GetUserNo".equals(cmd)) {
                GetUserNoCommand command = new GetUserNoCommand();
                command.process(activity, webview, progressDialog, url, params);
            } else if("GetSessionAuthData".equals(cmd)) {
                GetSessionAuthDataCommand command = new GetSessionAuthDataCommand();
                command.process(activity, webview, progressDialog, url, params);
            } else if ("close".equalsIgnoreCase(cmd)) {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any menu items.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history; only on the first page does it ask before leaving.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(StringUtil.getFormatString(activity, "payment_title_dialog_purchase"))
                .setMessage(StringUtil.getFormatString(activity, "payment_msg_confirm_finish_purchase"))
                .setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener())
                .setCancelable(true)
                .create();

            // The reference is kept so onPause can dismiss the dialog if it is still showing.
            alertDialog = builder.show();
        }
    }

    /**
     * Confirms leaving by finishing the given activity without setting a result.
     */
    class PositiveClickListener implements DialogInterface.OnClickListener {
        private Activity activity;

        PositiveClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
           activity.finish();

        }
    }

    /**
     * Does nothing, so choosing cancel only closes the dialog and leaves the page open.
     */
    class NegativeClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
    }

    /**
     * Builds the same leave confirmation as onBackPressed and keeps it in alertDialog for onPause
     * to dismiss.
     */
    private void showFinishConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringUtil.getFormatString(activity, "payment_title_dialog_purchase"))
                .setMessage(StringUtil.getFormatString(activity, "payment_msg_confirm_finish_purchase"))
                .setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener())
                .setCancelable(true)
                .create();

        alertDialog = builder.show();
    }
}
