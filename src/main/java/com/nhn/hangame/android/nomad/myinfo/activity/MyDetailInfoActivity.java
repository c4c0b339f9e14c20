/*
 * Shows the logged-in member's detail screen and lets them edit it. onCreate loads the labels,
 * builds the layout and wires photo slot 1, the two edit links, the passbook and the account info.
 * onStart starts LoadProfileTask once, and that task fills in the nickname and today's word.
 * ChangeClickListener reads myInfo.nickname and todayWord to prefill its edit box and writes them
 * back after the server accepts a change. Request 51 returns a picked picture, which
 * UploadPhotoTask sends in the background for slot currentSelectedSlotNo.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.provider.DataModifyChecker;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.MyInfo;

import java.io.InputStream;

/**
 * My detail info (action ixrorio.nomad.myinfo.mydetailinfo): the logged-in member's nickname and
 * today's word, which a tap on them changes, member number and profile photo, which can be
 * replaced by a picked picture (request 51) or deleted, and the ways to the account info (GameRecordInfoActivity) and the coin passbook
 * (request 60).
 */
public class MyDetailInfoActivity extends MyInfoBaseActivity {

	/**
	 * Log tag for every error this screen catches and logs.
	 */
	static final String TAG = "MyDetailInfoActivity";

	MyInfo myInfo = new MyInfo();

	/**
	 * Stays "" until the profile has a non-empty word or an edit succeeds, so the edit box can
	 * start empty.
	 */
	String todayWord = "";

	long memberNo;

	/**
	 * Used as the picture only when the request 51 result has no data URI.
	 */
	Uri photoUri;

	/**
	 * The slot number is used twice: it goes to the upload and it builds the view tag to redraw,
	 * so 1 gives "nomadMyInfoMyPhotoView1", the only slot wired here.
	 */
	int currentSelectedSlotNo = 1;

	ImageView selectedPhotoView;

	TextView photoModifyTextView, selectedPhotoModifyView;

	View rootView, detailView;

	View.OnClickListener photoClickListener;

	PhotoClientUtil photoProvider;

	String uploadPhotoItem, deletePhotoItem, photoDialogTitle, cancelText, okText, externalStorageMessage,
			deletePhotoMessage, deletePhotoFailMessage, closeButtonText, detailButtonText, punishTermsTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uploadPhotoItem = string("nomad_myinfo_button_edit");
		deletePhotoItem = string("nomad_myinfo_textview_delete_photo");
		photoDialogTitle = string("nomad_myinfo_title_my_detail_info");
		cancelText = string("nomad_myinfo_button_cancel");
		okText = string("nomad_myinfo_button_ok");
		closeButtonText = string("nomad_myinfo_button_close");
		externalStorageMessage = string("nomad_myinfo_use_sdcard");
		deletePhotoMessage = string("nomad_myinfo_alert_delete_photo");
		deletePhotoFailMessage = string("nomad_myinfo_alert_delete_photo_fail");
		detailButtonText = string("nomad_myinfo_title_punish_rule");
		punishTermsTitle = string("nomad_cs_msg_punish_term");

		photoProvider = new PhotoClientUtil(this, 0);
		memberNo = MHGContainer.getInstance().getMobileIxrorio().getMemberNo();

		// rootView and detailView hold the same inflated view; the layout id is looked up by
		// resource name at run time.
		rootView = detailView = getLayoutInflater().inflate(getResources().getIdentifier("nomad_myinfo_my_detail_info_layout", "layout", getPackageName()), null);
		setCategory((ViewGroup) rootView, 1);
		setContentView(rootView);
		((TextView) rootView.findViewWithTag("nomadTopbarTitle")).setText(string("nomad_myinfo_title_my_detail_info"));
		((TextView) rootView.findViewWithTag("nomadMyInfoDisplayMemberNoTextView")).setText(String.valueOf(memberNo));

		photoClickListener = new MyDetailPhotoClickListener(this);
		ImageView slot = (ImageView) rootView.findViewWithTag("nomadMyInfoMyPhotoView1");
		// The slot number 1 is stored under a tag keyed by a string resource id, beside the view's
		// own string tag used by findViewWithTag.
		slot.setTag(getResources().getIdentifier("nomad_myinfo_photo_view_slot", "string", getPackageName()), Integer.valueOf(1));
		slot.setOnClickListener(photoClickListener);
		showPhoto(slot);
		rootView.findViewWithTag("nomadMyInfoChangeMyNickName").setOnClickListener(new ChangeClickListener(false));
		rootView.findViewWithTag("nomadMyInfoChangeTodayComment").setOnClickListener(new ChangeClickListener(true));
		rootView.findViewWithTag("nomadMyInfoGoPassbook").setOnClickListener(new PassbookManageClickListener2(this));
		rootView.findViewWithTag("nomadMyInfoGoAccountInfo").setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MyDetailInfoActivity.this, GameRecordInfoActivity.class).putExtra("gameNo", gameNo)
						.putExtra("hideGNB", hideGNB));
			}
		});
	}

	private String string(String name) {
		return StringUtil.getFormatString(getApplicationContext(), name);
	}

	/**
	 * Draws the member's photo into the slot; any failure is only logged, so the screen still
	 * opens.
	 */
	private void showPhoto(ImageView slot) {
		try {
			setProfilePhoto(this, slot, memberNo, true);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// isCreate is set before the task starts, so later onStart calls, such as on returning
		// from another screen, do not load the profile again.
		if (isInitial && !isCreate) {
			isCreate = true;
			new LoadProfileTask().execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
			// The picker's data URI is used first and photoUri second; if both are null nothing is
			// uploaded and no progress is shown.
			Uri picture = data != null && data.getData() != null ? data.getData() : photoUri;
			if (picture != null) {
				// This progress is hidden in UploadPhotoTask.onPostExecute, on success and on
				// failure.
				showProgress(string("nomad_myinfo_load_data"));
				new UploadPhotoTask(picture, currentSelectedSlotNo).execute();
			}
		}
	}

	/**
	 * Returns the exception instead of throwing it, so onPostExecute handles it on the UI thread
	 * through processException.
	 */
	final class LoadProfileTask extends AsyncTask<Void, Void, Exception> {
		private AnsGetUserMashupProfile profile;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				profile = new UserProfileProvider().getUserProfile(memberNo, gameNo);
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception exception) {
			if (exception != null) {
				processException(exception);
				return;
			}
			// Kept in myInfo so the nickname edit box opens with the current value.
			myInfo.nickname = profile.nickname;
			myInfo.allowedPhoneBook = profile.allowedPhoneBook;
			((TextView) rootView.findViewWithTag("nomadMyInfoMyNickNameTextView")).setText(profile.nickname);
			// A null or empty word leaves todayWord and its TextView unchanged.
			if (profile.todayWord != null && profile.todayWord.length() > 0) {
				todayWord = profile.todayWord;
				((TextView) rootView.findViewWithTag("nomadMyInfoTodayCommentTextView")).setText(todayWord);
			}
		}
	}

	/** Asks for a new nickname or today's word (at most 30 bytes) and sets it on the game server. */
	private final class ChangeClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
		private final boolean todayComment;
		private EditText input;

		ChangeClickListener(boolean todayComment) {
			this.todayComment = todayComment;
		}

		public void onClick(View v) {
			input = new EditText(MyDetailInfoActivity.this);
			// The edit box starts with the last known value: the profile's, or the last successful
			// edit.
			input.setText(todayComment ? todayWord : myInfo.nickname);
			popupDialog = new AlertDialog.Builder(MyDetailInfoActivity.this).setView(input).setPositiveButton(okText, this)
					.setNegativeButton(cancelText, null).show();
		}

		public void onClick(DialogInterface dialog, int which) {
			String value = input.getText().toString();
			// The 30-byte limit applies only to today's word; a nickname goes to the server
			// unchecked. The entered text is lost, since the edit dialog is not reopened.
			if (todayComment && StringUtil.getTextByteLength(value) > 30) {
				popupDialog = AlertUtil.openAlert(MyDetailInfoActivity.this, string("nomad_myinfo_alert_today_word_max_30byte"));
				return;
			}
			try {
				UserProfileProvider provider = new UserProfileProvider();
				// Any status other than 0 counts as failure, and the local values and the TextView
				// keep their old text.
				if ((todayComment ? provider.changeTodayComment(value) : provider.changeMyNickName(value)) != 0) {
					popupDialog = AlertUtil.openAlert(MyDetailInfoActivity.this, NomadConstants.ERROR_MSG_SENDDATA);
					return;
				}
			} catch (Exception e) {
				processException(e);
				return;
			}
			// Local state changes only after the server accepts the value, so the next edit starts
			// from what was saved.
			if (todayComment) {
				todayWord = value;
			} else {
				myInfo.nickname = value;
			}
			((TextView) rootView.findViewWithTag(todayComment ? "nomadMyInfoTodayCommentTextView" : "nomadMyInfoMyNickNameTextView")).setText(value);
			// Sets the shared my-info modified flag after every successful change.
			DataModifyChecker.setMyInfoModify(true);
		}
	}

	/** Puts the picked picture as the slot's photo and tells the game that it changed. */
	final class UploadPhotoTask extends AsyncTask<Void, Void, Integer> {
		private final Uri picture;
		private final int slotNo;

		UploadPhotoTask(Uri picture, int slotNo) {
			this.picture = picture;
			this.slotNo = slotNo;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// The stream is closed in finally even when the upload throws. Any exception,
				// including a failed open, becomes status -1, which shows the send error.
				InputStream in = getContentResolver().openInputStream(picture);
				try {
					return photoProvider.uploadPhoto(MyDetailInfoActivity.this, memberNo, slotNo, in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer status) {
			hideProgress();
			// Only 200, 201 and 204 count as success; -1 from doInBackground or any other status
			// shows the send error.
			if (status == 200 || status == 201 || status == 204) {
				// The slot is rebuilt from slotNo as "nomadMyInfoMyPhotoView" + slotNo, so slot 1
				// redraws nomadMyInfoMyPhotoView1.
				showPhoto((ImageView) rootView.findViewWithTag("nomadMyInfoMyPhotoView" + slotNo));
				try {
					// The photo is already redrawn, so a failure to notify the game is only
					// logged.
					MHGContainer.getInstance().getMobileIxrorio().getUiNotificationHandler().onChangedPhoto(slotNo);
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage(), e);
				}
			} else {
				popupDialog = AlertUtil.openAlert(MyDetailInfoActivity.this, NomadConstants.ERROR_MSG_SENDDATA);
			}
		}
	}
}
