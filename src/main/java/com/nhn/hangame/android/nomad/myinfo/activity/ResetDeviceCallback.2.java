package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.Message;

import com.nhncorp.ixrorio.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

/**
 * Turns the ResetDevice result into a delayed message on the activity's success or error handler.
 */
final class ResetDeviceCallback implements CompletionCallbackType {
    private LogoutClickListener logoutListener;

    ResetDeviceCallback(LogoutClickListener logoutClickListener) {
        this.logoutListener = logoutClickListener;
    }

    @Override
    public final void callback(HashMap<String, Object> hashMap) {
        Message obtain;
        // Both CallMethod and retCode must be present and numeric; otherwise the exception leaves
        // callback.
        int parseInt = Integer.parseInt((String) hashMap.get("CallMethod"));
        int parseInt2 = Integer.parseInt(hashMap.get("retCode").toString());
        if (parseInt2 == 0) {
            // On success the CallMethod value set by the caller becomes the message code.
            this.logoutListener.handler.activity.successHandler.sendEmptyMessageDelayed(parseInt, 100);
        } else if (parseInt2 == -2130702323) {
            // This one code is sent as what 0 on errorHandler.
            this.logoutListener.handler.activity.errorHandler.sendEmptyMessageDelayed(0, 100);
        } else {
            // any other result is passed on with its error text
            try {
                String str = (String) hashMap.get("retString");
                obtain = Message.obtain();
                obtain.what = 1;
                obtain.obj = str;
                this.logoutListener.handler.activity.errorHandler.sendMessageDelayed(obtain, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
