package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.DialogInterface;

import com.ixrorio.nomad.provider.GlobalDataProvider;

import java.util.HashMap;

/**
 * The OK button of the logout question: it logs out and then resets the device.
 */
final class LogoutClickListener implements DialogInterface.OnClickListener {
    final GameRecordHandler handler;

    LogoutClickListener(GameRecordHandler gameRecordHandler) {
        this.handler = gameRecordHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GlobalDataProvider.nomadLogout();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // ResetDeviceCallback reads this back and posts it as the message code on success.
        hashMap.put("CallMethod", String.valueOf(2));
        this.handler.activity.connector.ResetDevice(this.handler.activity, new ResetDeviceCallback(this), hashMap);
    }
}
