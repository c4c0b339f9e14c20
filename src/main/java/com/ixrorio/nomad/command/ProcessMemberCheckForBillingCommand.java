package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;
import com.nhncorp.hangame.android.silos.api.SilosCallbackContainer;
import com.nhncorp.hangame.android.silos.model.MemberInfo;

import java.util.HashMap;

/**
 * ProcessCompletionForMappingDeviceToIDPIDForBilling / ProcessCompletionCheckIDPPwd: the billing
 * login page (request 11901) or password check page (11902) reports the member it signed in
 * (memberNo) and the cookie the billing server takes (cpCookieString). The check passes when that
 * member is the one logged in on this device and a cookie came: the cookie goes into properties
 * ("cpCookieString"), the caller's callback (mapping callback for 11901, password check callback
 * for 11902) gets retCode 0 with the cookie and page title, and true is returned.
 */
public class ProcessMemberCheckForBillingCommand implements HspCommandHandler {
    private static final String LOG_TAG = "ProcessMemberCheckForBillingCommand";
    private static final int REQ_PWD_CHECK = 11902;

    @Override
    public boolean process(Context context, WebView webView, ProgressDialog progressDialog, String query, HashMap<String, Object> properties) throws Exception {
        Uri uri = Uri.parse(query);
        if (uri == null) {
            return false;
        }
        String memberNo = uri.getQueryParameter("memberNo");
        String cookie = uri.getQueryParameter("cpCookieString");
        int gameNo = (Integer) properties.get("gameNo");
        int reqCd = (Integer) properties.get("reqCd");

        MemberInfo memberInfo = new SilosConnectorApi(context, gameNo, MHGContainer.getInstance().getUdid()).getLoginMemberInfo();
        if (memberInfo == null || !String.valueOf(memberInfo.memberNo_).equals(memberNo) || cookie == null || cookie.length() == 0) {
            Log.d(LOG_TAG, "member check failed : " + memberNo);
            return false;
        }
        properties.put("cpCookieString", cookie);

        SilosCallbackContainer container = SilosCallbackContainer.getInstance();
        CompletionCallbackType callback;
        HashMap<String, Object> userParam;
        if (reqCd == REQ_PWD_CHECK) {
            callback = container.getCheckPwdCallback();
            userParam = container.getCheckPwdCallbackUserParam();
        } else {
            callback = container.getMappingDeviceCallback();
            userParam = container.getMappingDeviceCallbackUserParam();
        }
        if (callback != null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            if (userParam != null) {
                result.putAll(userParam);
            }
            result.put("retCode", 0);
            result.put("retString", "");
            result.put("requestCode", reqCd);
            result.put("cpCookieString", cookie);
            result.put("title", properties.get("title"));
            callback.callback(result);
        }
        return true;
    }
}
