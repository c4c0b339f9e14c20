/*
 * Handles a tap on a profile photo slot of MyDetailInfoActivity. When no popup is showing and the
 * network is up, it records on the activity the tapped ImageView, its slot number and that slot's
 * modify label. It then opens a two-item dialog whose choice goes to PhotoSlotChoiceListener,
 * which reads that recorded state back through this listener. So these fields must be set before
 * the dialog shows. With no network, or on any exception, only the send-data error alert appears.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;

final class MyDetailPhotoClickListener implements View.OnClickListener
{
    /**
     * Package-visible so PhotoSlotChoiceListener can reach the activity through this listener.
     */
    final MyDetailInfoActivity activity;
    
    MyDetailPhotoClickListener(final MyDetailInfoActivity activity1) {
        super();
        activity = activity1;
    }
    
    public final void onClick(final View v) {
        try {
            // A tap while a popup is still showing does nothing, so repeated taps cannot stack
            // dialogs.
            if ((activity.popupDialog == null) || !activity.popupDialog.isShowing()) {
                if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
                    activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
                } else {
                    /** 프로파일 사진 수정 */
                    activity.selectedPhotoView = ((ImageView) v);
                    // The slot number is kept as a view tag whose key is a resource id resolved by
                    // name at run time.
                    activity.currentSelectedSlotNo = (Integer) v.getTag(activity.getResources().getIdentifier("nomad_myinfo_photo_view_slot",
                                                                            "string", activity.getPackageName()));

                    // The label is found by a tag built from the slot number, e.g. slot 2 gives
                    // nomadMyInfoMyPhotoModify2.
                    activity.photoModifyTextView = (TextView) activity.detailView.findViewWithTag("nomadMyInfoMyPhotoModify" + activity.currentSelectedSlotNo );
                    Log.i("MYINFO", "currentSelectedSlotNo : " + activity.currentSelectedSlotNo );
                    // Every slot gets upload and delete items.
                    CharSequence[] items = new CharSequence[] { activity.uploadPhotoItem, activity.deletePhotoItem };
                    
                    
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setTitle(activity.photoDialogTitle);
                    // -1 preselects no item, so the choice listener only runs once the user picks
                    // one.
                    dialog.setSingleChoiceItems(items, -1, new PhotoSlotChoiceListener(this))
                            .setNegativeButton(activity.cancelText, new PhotoDialogCancelListener());
                    
                    try {
                        // The shown dialog is kept in popupDialog, which is what the isShowing
                        // check above relies on.
                        activity.popupDialog = dialog.show();
                    } catch (Exception e1) {
                    }
                }
            }
        } catch (Exception e) {
            activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
        }
    }
}
