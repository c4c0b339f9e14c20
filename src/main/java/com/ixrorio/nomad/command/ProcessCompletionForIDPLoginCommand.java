package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.Log;
import com.nhn.ixrorio.android.nomad.login.LoginAlert;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;
import com.nhncorp.hangame.android.silos.api.SilosCallbackContainer;
import com.nhncorp.hangame.android.silos.model.HandleResponse;

import java.util.HashMap;

/**
 * ProcessCompletionForIDPLogin / ProcessCompletionForMappingDeviceToIDPID: the login page has signed
 * the member in (or mapped this device to the member's ID) on the login server; this device now logs
 * in with that ID. On success the caller's login callback (mapping callback for request 11200) gets
 * retCode 0 and true is returned. On failure the reason is shown, the "another ID" button is shown
 * (showButtonHandler) and false is returned, so the page stays open.
 */
public class ProcessCompletionForIDPLoginCommand implements HspCommandHandler {
    private static final String LOG_TAG = "ProcessCompletionForIDPLoginCommand";
    private static final int REQ_MAPPING_DEVICE = 11200;

    @Override
    public boolean process(Context context, WebView webView, ProgressDialog progressDialog, String query, HashMap<String, Object> properties) throws Exception {
        int gameNo = (Integer) properties.get("gameNo");
        int reqCd = (Integer) properties.get("reqCd");

        SilosConnectorApi connectorApi = new SilosConnectorApi(context, gameNo, MHGContainer.getInstance().getUdid());
        HandleResponse response = connectorApi.idpAutoLogin(context);
        Log.d(LOG_TAG, "reqCd : " + reqCd + ", result : " + response.getResultCode());

        if (response.getResultCode() != 0) {
            LoginAlert.openAlert(context, response.getResultString());
            Handler showButtonHandler = (Handler) properties.get("showButtonHandler");
            if (showButtonHandler != null) {
                showButtonHandler.sendEmptyMessage(0);
            }
            return false;
        }

        SilosCallbackContainer container = SilosCallbackContainer.getInstance();
        CompletionCallbackType callback;
        HashMap<String, Object> userParam;
        if (reqCd == REQ_MAPPING_DEVICE) {
            callback = container.getMappingDeviceCallback();
            userParam = container.getMappingDeviceCallbackUserParam();
        } else {
            callback = container.getLoginCallback();
            userParam = container.getLoginCallbackUserParam();
        }
        if (callback != null) {
            HashMap<String, Object> result = new HashMap<String, Object>();
            if (userParam != null) {
                result.putAll(userParam);
            }
            result.put("retCode", response.getResultCode());
            result.put("retString", response.getResultString());
            result.put("requestCode", reqCd);
            callback.callback(result);
        }
        return true;
    }
}
