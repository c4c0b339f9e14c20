/*
 * Starts picking a profile photo for one slot of MyDetailInfoActivity. The click records, on the
 * activity, which image view, slot number and modify label are being edited. It then inserts a new
 * MediaStore image row and launches a gallery pick whose crop extras point the output at that row.
 * The activity later handles request code 51 using photoUri and these selection fields. Any
 * exception becomes an alert whose text depends on whether external storage is mounted.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;

final class PhotoPickClickListener implements View.OnClickListener {
	
	private MyDetailInfoActivity activity;
	
	PhotoPickClickListener(MyDetailInfoActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		try {
			// 네트워크 연결상태 체크
			if (!NetworkUtil.isConnectNetwork(activity.getApplicationContext())) {
				activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				
				activity.selectedPhotoView = (ImageView)v;
				
				// The slot number is stored on the view as a tag keyed by the resource id of the
				// string nomad_myinfo_photo_view_slot. Slot 2, for example, then finds the label
				// tagged nomadMyInfoMyPhotoModify2.
				activity.currentSelectedSlotNo = (Integer)v.getTag(activity.getResources().getIdentifier("nomad_myinfo_photo_view_slot", "string", activity.getPackageName()));
				activity.selectedPhotoModifyView = (TextView)activity.rootView.findViewWithTag("nomadMyInfoMyPhotoModify" + activity.currentSelectedSlotNo);
				Log.i("MYINFO", "currentSelectedSlotNo : " + activity.currentSelectedSlotNo);
				
				// This is set before the picker opens, so it stays set even if no photo comes
				// back.
				DataModifyChecker.setMyInfoModify(true);
				
				Intent picker_intent = new Intent(Intent.ACTION_PICK);
				//Create a content value       
				ContentValues values = new ContentValues();         
				values.put(MediaStore.Images.Media.TITLE, "Ixrorio Image" + System.currentTimeMillis());         
				values.put(MediaStore.Images.Media.BUCKET_ID, Integer.valueOf(3));         
				values.put(MediaStore.Images.Media.DESCRIPTION,"Image Capture By Camera");
				values.put("mime_type", "image/jpeg");

				//Request Gallery Application
				picker_intent.setType("image/*");
				picker_intent.putExtra("crop", "true");
				picker_intent.putExtra("aspectX", 1);
				picker_intent.putExtra("aspectY", 1);
				picker_intent.putExtra("outputX", 400);
				picker_intent.putExtra("outputY", 400);
				picker_intent.putExtra("scale", true);
				picker_intent.putExtra("return-data", false);
				
				// The new row's Uri is passed as EXTRA_OUTPUT, asking the picker to write the
				// 400x400 square crop there. With return-data false, the bitmap is kept out of the
				// result intent.
				activity.photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);      
				picker_intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);

				picker_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);      
				GlobalDataProvider.startHeartBeatTask();
				activity.startActivityForResult(picker_intent, 51);
			}
		} catch (Exception e) {
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			    activity.popupDialog = AlertUtil.openAlert(activity, 
			            StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_no_sd_card"));
            }
            else {
                activity.popupDialog = AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
            }
		}
	}
}
