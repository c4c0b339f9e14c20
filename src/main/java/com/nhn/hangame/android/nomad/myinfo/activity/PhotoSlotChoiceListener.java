/*
 * Acts on the choice made in the photo slot dialog opened by MyDetailPhotoClickListener, using the
 * selected view, slot number and modify label that listener stored on the activity. Choice 0
 * inserts a new external MediaStore entry, keeps its Uri in photoUri and launches an image picker
 * that crops into that Uri. Choice 1 asks for confirmation and, on OK, deletes the slot's photo
 * through photoProvider. On success it resets the slot view to the default image. Both choices
 * first require a network connection and mark the my-info data as modified.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.HttpStatusException;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;

final class PhotoSlotChoiceListener implements DialogInterface.OnClickListener
{
    final MyDetailPhotoClickListener listener;
    
    PhotoSlotChoiceListener(MyDetailPhotoClickListener listener1) {
        super();
        this.listener = listener1;
    }
    public final void onClick(final DialogInterface dialog, int which) {
        if (!NetworkUtil.isConnectNetwork(listener.activity.getApplicationContext())) {
            listener.activity.popupDialog = AlertUtil.openAlert(listener.activity, NomadConstants.ERROR_MSG_SENDDATA);
            return;
        }
        // Set before the outcome is known, so a cancelled pick or a failed delete still flags the
        // data as modified.
        DataModifyChecker.setMyInfoModify(true);
        dialog.dismiss();
        /* 프로파일 사진 올리기 */
        if (which == 0) { // 사진 올리기
            // The picker's output goes to external storage, so when the media is not mounted only
            // an alert is shown.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                listener.activity.popupDialog = AlertUtil.openAlert(listener.activity, listener.activity.externalStorageMessage);
            }
            else { // 사진 찍은 후 저장할 경로 지정
                Intent takePicture = new Intent(Intent.ACTION_PICK);
                ContentValues values = new ContentValues();
                // Appending the current time in milliseconds gives each inserted entry a distinct
                // title.
                values.put(MediaStore.Images.Media.TITLE, "Ixrorio Image" + String.valueOf(System.currentTimeMillis()));
                values.put(MediaStore.Images.Media.BUCKET_ID, 3);
                values.put(MediaStore.Images.Media.DESCRIPTION, "Image Capture By Camera");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                takePicture.setType("image/*");
                // These extras ask for a square 1:1 crop scaled to 400 by 400 pixels, delivered
                // through EXTRA_OUTPUT rather than inline, since return-data is false.
                takePicture.putExtra("crop", "true");
                takePicture.putExtra("aspectX", 1);
                takePicture.putExtra("aspectY", 1);
                takePicture.putExtra("outputX", 400);
                takePicture.putExtra("outputY", 400);
                takePicture.putExtra("scale", true);
                takePicture.putExtra("return-data", false);

                // Stored on the activity so the target location stays known after the picker
                // returns for request code 51.
                listener.activity.photoUri = listener.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, listener.activity.photoUri);
                takePicture.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                GlobalDataProvider.startHeartBeatTask();
                listener.activity.startActivityForResult(takePicture, 51);                
            }

        }
        else if (which == 1) { // 사진 삭제
            // 삭제 ok/cancel
            final AlertDialog.Builder ad = new AlertDialog.Builder(listener.activity);
            ad.setMessage(listener.activity.deletePhotoMessage);
            ad.setPositiveButton(listener.activity.okText, new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int id) {
                    try {
                        Log.i("MYINFO", "currentSelectedSlotNo : " + listener.activity.currentSelectedSlotNo );
                        // Only status 200, the HTTP success code, counts as success; any other
                        // code and an HttpStatusException both show the delete-failure alert.
                        int sc = listener.activity.photoProvider.deletePhoto( listener.activity.memberNo, listener.activity.currentSelectedSlotNo );
                        if (sc == 200) {
                            try {
                                // Slot 1 also reports a photo change to the UI notification
                                // handler; any error there is swallowed so the local reset still
                                // runs.
                                if (listener.activity.currentSelectedSlotNo == 1) {
                                    MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onChangedPhoto(1);
                                }
                            } catch (Exception e) { }
                            
                            Drawable basicImage = listener.activity.getResources().getDrawable(
                                         listener.activity.getResources().getIdentifier( "nomad_profile_100_03", "drawable", listener.activity.getPackageName()));

                            // Clearing the foreground image lets the default background show, the
                            // click listener is attached again so the empty slot stays tappable,
                            // and the modify label is hidden.
                            listener.activity.selectedPhotoView.setImageDrawable(null);
                            listener.activity.selectedPhotoView.setBackgroundDrawable(basicImage);
                            listener.activity.selectedPhotoView.setOnClickListener(listener.activity.photoClickListener);
                            listener.activity.photoModifyTextView.setVisibility(View.INVISIBLE);
                        }
                        else {
                            listener.activity.popupDialog = AlertUtil.openAlert(listener.activity, listener.activity.deletePhotoFailMessage);
                        }
                    }
                    catch (HttpStatusException e1) {
                        e1.printStackTrace();
                        listener.activity.popupDialog = AlertUtil.openAlert(listener.activity, listener.activity.deletePhotoFailMessage);
                    }
                    // Reached after success, a non-200 status or an HttpStatusException.
                    dialog.dismiss();
                }
            }).setNegativeButton(listener.activity.cancelText, new PhotoDeleteCancelListener());
            
            try {
                listener.activity.popupDialog = ad.show();
            } catch (Exception e1) {
            }
        }
    }
};
