/*
 * Completion callback for the device reset started by ResetDialogClickListener. When retCode in
 * the result map is 0, it ends the session. It notifies the UI handler, logs out through a new
 * SilosConnectorApi, clears the container data, marks the user offline and finishes every
 * activity. Any other code sends retString to SilosCallbackHandler in a message delayed by 100 ms.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.Handler;
import android.os.Message;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.util.Log;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

final class SilosCallback implements CompletionCallbackType {

    /**
     * Gives access to the owning activity, which is used for the connector's context and for
     * finishAll.
     */
    final ResetDialogClickListener clickListener;

    SilosCallback(ResetDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void callback(HashMap<String, Object> resultArguments) {
        Log.d(ResetDeviceInfoActivity.TAG, "Silos callback is called.");

        // Reading the value through toString lets the map hold either a number or its text form.
        int retCode = Integer.parseInt(resultArguments.get("retCode").toString());

        if (retCode == 0) {
            MobileIxrorioImpl mImpl = MHGContainer.getInstance().getMobileIxrorio();
            if (mImpl != null) {
                // Called before logout and resetData, while the session data is still present.
                mImpl.getUiNotificationHandler().beforeDeviceReset();
            }
            SilosConnectorApi connector = new SilosConnectorApi(clickListener.activity, 0, MHGContainer.getInstance()
                    .getUdid());

            // Logout is tried only when the connector is initialized and reports a logged-in
            // member. A logout failure is logged, and the reset goes on.
            if (connector.isInitialized() && connector.getLoginMemberInfo() != null) {
                try {
                    connector.logout();
                } catch (Exception e) {
                    Log.e(ResetDeviceInfoActivity.TAG, "Silos logout failed", e);
                }
            }

            // Runs whether or not the logout succeeded.
            MHGContainer.getInstance().resetData();

            if (mImpl != null) {
                mImpl.getUserState().setConnectState(UserState.ConnectState.OFFLINE);
            }
            // Finishes every activity once the user state is marked offline, then tells the game
            // that its screens are closed.
            clickListener.activity.finishAll();
            if (mImpl != null) {
                mImpl.getUiNotificationHandler().onClose();
            }
        } else {
            // A failure is posted as message what = 1 carrying retString. Any exception here,
            // including a retString that is not a String, is swallowed, and then no message is
            // sent.
            String retMsg = null;

            try {
                retMsg = (String) resultArguments.get("retString");
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = retMsg;
                Handler h = new SilosCallbackHandler(this);
                h.sendMessageDelayed(msg, 100);
            } catch (Exception ignored) {
            }

        }
    }
}
