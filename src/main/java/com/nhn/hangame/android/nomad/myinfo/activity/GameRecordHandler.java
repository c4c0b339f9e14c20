/*
 * Turns integer message codes into steps of the game-record screen held in activity. Code 0
 * completes an id mapping and refreshes member and login state. Code 1 shows a notice whose
 * confirm or cancel logs out and closes all screens, and code 2 does that logout at once. Code 3
 * refreshes state and queues code 4 on successHandler 100 ms later, and code 4 asks the logged-in
 * member to confirm a logout. Each case returns, so none falls through, and unknown codes are
 * ignored.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;

final class GameRecordHandler extends Handler {
    final GameRecordInfoActivity activity;

    GameRecordHandler(GameRecordInfoActivity gameRecordInfoActivity) {
        this.activity = gameRecordInfoActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The notification handler is told of the mapping first; then a SyncMemberInfoTask
                // starts, login state is redrawn and the mapping is recorded globally.
                MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onMappingIxrorioId();
                this.activity.new SyncMemberInfoTask().execute(new Void[0]);
                this.activity.updateLoginState();
                GlobalDataProvider.setMappingID();
                return;
            case 1:
                // Set before the dialog is built, so the flag stays true even when show below
                // throws.
                this.activity.canFinish = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setMessage(this.activity.resultAfterInitText);
                builder.setCancelable(false);
                final GameRecordHandler handler = this;
                builder.setPositiveButton(this.activity.okButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Confirm syncs member info before logging out and closing; the cancel
                        // path skips the sync.
                        handler.activity.new SyncMemberInfoTask().execute(new Void[0]);
                        handler.activity.logoutAll();
                        handler.activity.finishAll();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialogInterface) {
                        handler.activity.logoutAll();
                        handler.activity.finishAll();
                    }
                });
                try {
                    // A failing show is only logged, and popupDialog keeps its previous value.
                    this.activity.popupDialog = builder.show();
                    return;
                } catch (Exception e) {
                    Log.d(GameRecordInfoActivity.logTag, "Handler mRefresh : " + e.getMessage());
                    return;
                }
            case 2:
                this.activity.logoutAll();
                this.activity.finishAll();
                return;
            case 3:
                this.activity.new SyncMemberInfoTask().execute(new Void[0]);
                this.activity.updateLoginState();
                // Code 4 is posted on the activity's successHandler after 100 ms, not handled
                // inline.
                this.activity.successHandler.sendEmptyMessageDelayed(4, 100);
                return;
            case 4:
                ClientConnectorEx.MemberInfoType memberInfoType = new ClientConnectorEx.MemberInfoType();
                // The prompt appears only when a connector exists, reports a logged-in member and
                // that member id is non-empty; otherwise the message is dropped with no feedback.
                if (this.activity.connector != null && this.activity.connector.GetLoggedInMemberInfo(memberInfoType) && memberInfoType.memberID_.length() > 0) {
                    String formatString = StringUtil.getFormatString(this.activity, "nomad_myinfo_alert_game_record_save_and_confirm_logout", memberInfoType.memberID_);
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(this.activity);
                    builder2.setMessage(formatString);
                    builder2.setPositiveButton(this.activity.okButtonText, new LogoutClickListener(this));
                    builder2.setNegativeButton(this.activity.cancelButtonText, null);
                    try {
                        this.activity.popupDialog = builder2.show();
                        return;
                    } catch (Exception e2) {
                        Log.d(GameRecordInfoActivity.logTag, "doDirectInitSavedGameData : " + e2.getMessage());
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
