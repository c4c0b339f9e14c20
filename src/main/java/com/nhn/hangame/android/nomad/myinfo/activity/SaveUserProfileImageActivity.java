/*
 * Shows one member's photo full size and saves it to the gallery. onCreate reads the member number
 * from the "sno" extra. PhotoClientUtil then loads that member's photo into photoView. The save
 * button writes the drawable currently shown in photoView to MediaStore and shows an alert only
 * when the insert succeeds.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.StringUtil;

/**
 * Save profile image (action ixrorio.nomad.myinfo.saveuserprofileimage, HSPUI://imageview): a
 * member's photo (text extra "sno") at full size, which the save button puts into the gallery.
 * Without a photo the default picture shows and nothing is saved.
 */
public class SaveUserProfileImageActivity extends MyInfoBaseActivity {

	long userMemberNo;

	ImageView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "sno" leaves the member number at 0. A non-numeric value makes parseLong throw
		// NumberFormatException, which ends onCreate.
		if (getIntent().getStringExtra("sno") != null) {
			userMemberNo = Long.parseLong(getIntent().getStringExtra("sno"));
		}

		View rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_save_user_image_layout", "layout", getPackageName()), null);
		setContentView(rootView);
		photoView = (ImageView) rootView.findViewWithTag("nomadMyInfoMyPhotoView");
		new PhotoClientUtil(this, 1).getUserPhoto(this, userMemberNo, 1, false, photoView, 0);
		rootView.findViewWithTag("nomadMyInfoSaveImageButton").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Drawable drawable = photoView.getDrawable();
				// Only a BitmapDrawable can be saved. insertImage returns null on failure, and
				// then no alert appears. The member number becomes the image title.
				if (drawable instanceof BitmapDrawable && MediaStore.Images.Media.insertImage(getContentResolver(),
						((BitmapDrawable) drawable).getBitmap(), String.valueOf(userMemberNo), null) != null) {
					popupDialog = AlertUtil.openAlert(SaveUserProfileImageActivity.this,
							StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_saved_image"));
				}
			}
		});
	}
}
