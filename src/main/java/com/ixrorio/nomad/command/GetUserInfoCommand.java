/*
 * Builds a list of BoardUserInfo records from a comma-separated list of member numbers in the
 * "snolist" query parameter, each record holding a number and a profile photo URL. It sends the
 * list to the page's "callback" function. JSONSerialize turns the list into a JSON array, which is
 * then quoted again, so the page receives the array as a string it must parse. The photo URLs
 * embed the current session auth data and the logged-in member number. There is no error callback:
 * a failure returns false without calling the page.
 */
package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.JSONSerialize;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserInfoCommand implements HspCommandHandler {
    private static final String LOG_TAG = "GetUserInfoCommand";
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Only a name matching CALLBACK_NAME is invoked; any other name, or null, means no call.
     */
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
            Log.d(LOG_TAG, "Command : " + uri.getHost());
            Log.d(LOG_TAG, "Query : " + uri.getQuery());
            Log.d(LOG_TAG, "EncodedQuery : " + uri.getEncodedQuery());

            String callbackFunc = uri.getQueryParameter("callback");
            String sNoList = uri.getQueryParameter("snolist");

            // Unboxed before any try, so a missing or non-Integer "gameNo" throws out of process.
            int gameNo = (Integer) properties.get("gameNo");

            Log.d(LOG_TAG, "callbackFunc : " + callbackFunc);
            Log.d(LOG_TAG, "sNoList : " + sNoList);

            // Without snolist nothing is sent, yet isProcess still becomes true below.
            if (sNoList != null) {
                try {
                    SilosConnectorApi connectorApi = new SilosConnectorApi(context, gameNo, MHGContainer.getInstance().getUdid());
                    ArrayList<BoardUserInfo> userInfoData = new ArrayList<BoardUserInfo>();

                    String sendData = null;

                    // "101,202" yields two records with uno 101 and 202. An entry with a space
                    // such as " 202", or an empty entry, makes Long.parseLong throw, which ends
                    // the command with false and no callback.
                    String[] userNo = sNoList.split(",");
                    // Stays 0 when no member is logged in, and that 0 then goes into every photo
                    // URL.
                    long loginUserNo = 0;
                    if (connectorApi.getLoginMemberInfo() != null) {
                        loginUserNo = connectorApi.getLoginMemberInfo().memberNo_;
                    }
                    for (String sNo : userNo) {

                        // Fetched again for each number, so each URL carries the value the API
                        // returned at that moment.
                        String auth = new String(connectorApi.getSessionAuthData());
                        BoardUserInfo info = new BoardUserInfo();
                        info.setUno(Long.parseLong(sNo));
                        // Uri.encode percent-escapes the auth text so characters such as '+', '/'
                        // or '=' cannot break the query string.
                        info.setPhotoURL("http://alpha-photo.example/profiles/" + sNo + "/slots/1/photo?auth=" + Uri.encode(auth) + "&thumbnail=true&userNo=" + loginUserNo);
                        userInfoData.add(info);

                    }

                    JSONArray array = JSONSerialize.marshallArray(userInfoData.toArray());

                    sendData = array.toString();

                    // the photo URLs carry the session auth data, so only the count is logged
                    Log.d(LOG_TAG, "sendData : " + userInfoData.size() + " items");

                    // quote turns the JSON array text into one JavaScript string literal, giving a
                    // call of the form callback("[...]").
                    callScript(webView, callbackFunc, JSONObject.quote(sendData));

                } catch (Exception e) {
                    // 에러 처리
                    return isProcess;
                }

            }
            isProcess = true;
        }
        return isProcess;
    }

    /**
     * A non-static inner class, so instances can only be created with an enclosing
     * GetUserInfoCommand, as process does. uno defaults to 0 and photoUrl to null until set.
     */
    public class BoardUserInfo {

        private long uno = 0;
        private String photoUrl = null;

        public long getUno() {
            return uno;
        }

        public void setUno(long uno) {
            this.uno = uno;
        }

        public String getPhotoURL() {
            return photoUrl;
        }

        public void setPhotoURL(String photoUrl) {
            this.photoUrl = photoUrl;
        }

    }
}
