/*
 * Shows one member's number, nickname and photo. onCreate reads the member from the "sno" extra,
 * fills in the number and photo at once, and makes the photo open the image viewer. onStart starts
 * LoadUserDetailTask once. The task fetches the profile on a worker thread, and on the main thread
 * either passes a failure to processException or sets the nickname.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.provider.UserInfoProvider;

/**
 * User detail info (action ixrorio.nomad.myinfo.userdetailinfo, HSPUI://userprofile.detail): a
 * member's nickname, member number and profile photo, which a tap opens at full size (HSPUI://imageview).
 * The member comes as the text extra "sno".
 */
public class UserDetailInfoActivity extends MyInfoBaseActivity {

	static final String TAG = "UserDetailInfoActivity";

	long userMemberNo;

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without "sno" the member stays 0; text that is not a number makes Long.parseLong throw
		// here.
		if (getIntent().getStringExtra("sno") != null) {
			userMemberNo = Long.parseLong(getIntent().getStringExtra("sno"));
		}

		rootView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_user_detail_info_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) rootView, 1);
		setContentView(rootView);
		((TextView) rootView.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_user_detail_info"));
		((TextView) rootView.findViewWithTag("nomadMyInfoDisplayMemberNoTextView")).setText(String.valueOf(userMemberNo));
		ImageView photo = (ImageView) rootView.findViewWithTag("nomadMyInfoMyPhotoView");
		try {
			// A photo failure is only logged, so the rest of the screen still opens.
			setProfilePhoto(this, photo, userMemberNo, true);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HSPUiLauncher.sharedLauncher().show(uiContext, "HSPUI://imageview?gameno=" + gameNo + "&sno=" + userMemberNo, hideGNB);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setting isCreate first keeps a later onStart from fetching the profile again.
		if (isInitial && !isCreate) {
			isCreate = true;
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data"));
			new LoadUserDetailTask().execute();
		}
	}

	final class LoadUserDetailTask extends AsyncTask<Void, Void, Exception> {
		private AnsGetUserMashupProfile profile;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				profile = new UserInfoProvider().getUserInfo(gameNo, userMemberNo);
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception exception) {
			// Hidden before the check so the progress closes on both paths; profile is read only
			// when no exception came back.
			hideProgress();
			if (exception != null) {
				processException(exception);
				return;
			}
			((TextView) rootView.findViewWithTag("nomadMyInfoNickNameTextView")).setText(profile.nickname);
		}
	}
}
