/*
 * onCreate builds the views and a ChatAdapter over the messageRecords list. Each onResume runs
 * LoadTask, which refills that same list with the server's conversation followed by the messages
 * sent here that the server does not hold. SendMessageTask appends or takes a pending record,
 * sends it off the UI thread, and then swaps in a sent or failed copy, finding the pending record
 * by identity. reSend puts a new pending record in the failed one's place and starts the same
 * task, so every change reaches the adapter through the shared list.
 */
package com.nhn.android.nomad.message.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.provider.PhoneInfoProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.android.nomad.message.adapter.ChatAdapter;
import com.nhn.android.nomad.message.model.MessageRecord;
import com.nhn.android.nomad.message.provider.MessageProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The chat with one member (ixrorio.nomad.message.chatting; extras opponentsno and
 * opponentnickname): the conversation kept by the server, then the messages sent here, each shown
 * as pending, sent or failed. A failed message can be sent again from its fail icon.
 */
public class ChattingActivity extends NomadBaseActivity {
	private static final String TAG = "NOMAD_ChattingActivity";

	View sendButton;
	View actionButton;
	EditText messageInput;
	View.OnClickListener sendClickListener = new SendButtonClickListener(this);
	/** My profile, which says whether I agreed to the phone-book terms (null until loaded). */
	AnsGetUserMashupProfile phoneBookInfo;
	/**
	 * Once true it stays true: LoadTask ORs the server's answer into it and the consent dialog
	 * sets it, so a reload cannot clear a consent given here.
	 */
	boolean isAllowedPhoneBook = false;
	String progressMessage;

	private long opponentNo;
	/**
	 * The adapter reads this same list object, so it is cleared and refilled or changed in place,
	 * never replaced.
	 */
	private List<MessageRecord> messageRecords = new ArrayList<MessageRecord>();
	private ChatAdapter adapter;
	private final MessageProvider provider = new MessageProvider();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View layout = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_message_chat_layout", "layout", getPackageName()), null);
		setContentView(layout);
		setCategory((ViewGroup) layout, 3);
		String opponent = getIntent().getStringExtra("opponentsno");
		// A missing extra leaves opponentNo at 0; Long.parseLong throws on a non-numeric one.
		opponentNo = opponent == null ? 0 : Long.parseLong(opponent);
		((TextView) layout.findViewWithTag("nomadTopbarTitle")).setText(getIntent().getStringExtra("opponentnickname"));
		progressMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load");
		messageInput = (EditText) layout.findViewWithTag("nomadMessageInput");
		sendButton = layout.findViewWithTag("nomadMessageSendButton");
		// The same view as sendButton; reSend disables it and SendMessageTask.onPostExecute
		// enables it again.
		actionButton = sendButton;
		messageInput.addTextChangedListener(new ChattingInputWatcher(this));
		adapter = new ChatAdapter(this, getResources().getIdentifier("nomad_message_chat_record", "layout",
				getPackageName()), myMemberNo(), messageRecords);
		((ListView) layout.findViewWithTag("nomadMessageList")).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume; the merge in LoadTask keeps the local unsent records across
		// reloads.
		new LoadTask().execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.closeDialog();
	}

	private static long myMemberNo() {
		MobileIxrorioImpl impl = MHGContainer.getInstance().getMobileIxrorio();
		// 0 when the container holds no MobileIxrorio instance.
		return impl == null ? 0 : impl.getMemberNo();
	}

	/** The conversation kept by the server and my phone-book consent. */
	final class LoadTask extends AsyncTask<Void, Void, Exception> {
		private List<MessageRecord> records;
		private AnsGetUserMashupProfile profile;

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				// Both calls block, so they run here, off the UI thread; an exception from either
				// is handed to onPostExecute instead of being thrown.
				profile = new UserProfileProvider().getUserProfile(gameNo);
				records = provider.getMessageList(myMemberNo(), opponentNo);
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception e) {
			if (e != null) {
				// On failure, the list, phoneBookInfo and isAllowedPhoneBook are left as they
				// were.
				processException(e);
				return;
			}
			phoneBookInfo = profile;
			isAllowedPhoneBook = isAllowedPhoneBook || profile.allowedPhoneBook;
			// the messages sent here (mode 1) that the server doesn't hold yet (pending or failed) stay below its list
			List<MessageRecord> sentHere = new ArrayList<MessageRecord>();
			// A record still in flight (status 0) is kept as the same object, so its
			// SendMessageTask still finds it by identity afterwards.
			for (MessageRecord record : messageRecords) {
				if (record.getMessageMode() == 1 && record.getSendStatus() != 1) {
					sentHere.add(record);
				}
			}
			// Cleared and refilled rather than reassigned because the adapter holds this list
			// object.
			messageRecords.clear();
			messageRecords.addAll(records);
			messageRecords.addAll(sentHere);
			adapter.notifyDataSetChanged();
		}
	}

	/** Asks for the phone-book consent that sending needs; agreeing allows it. */
	void agreementDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_base_title_agreement_auth"));
		builder.setMessage(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_load_contact"));
		builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_positive_button"),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isAllowedPhoneBook = true;
						new PhoneInfoProvider().allowPhoneBookInBackground();
					}
				});
		builder.setNegativeButton(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_alert_negative_button"),
				null);
		popupDialog = builder.show();
	}

	/**
	 * Sends the typed text, or a failed message again, showing it as pending (status 0) until the
	 * server answers: then sent (1) or failed (2).
	 */
	class SendMessageTask extends AsyncTask<Void, Void, String> {
		private final MessageRecord pending;

		SendMessageTask() {
			// Builds the pending record from the trimmed input with status 0 and the current time.
			// The private constructor runs first, then the record is appended and the input
			// cleared.
			this(record(messageInput.getText().toString().trim(), 0, null));
			messageRecords.add(pending);
			messageInput.setText("");
		}

		private SendMessageTask(MessageRecord pending) {
			this.pending = pending;
			// Stays set until onPostExecute calls setSending(false).
			adapter.setSending(true);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// A null or empty server time is replaced by the device's current time. Only an
				// exception gives null, which onPostExecute treats as failure.
				String time = provider.sendTextMessage(gameNo, opponentNo, pending.getMessage());
				return time != null && time.length() > 0 ? time : now();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String time) {
			// Found by identity; if the record is no longer in the list, the index is -1 and
			// nothing is replaced.
			int index = indexOfRecord(pending);
			if (index >= 0) {
				// Records are immutable, so a new record takes the same position: status 1 with
				// the returned time, or status 2 with the device's current time.
				messageRecords.set(index, record(pending.getMessage(), time != null ? 1 : 2, time != null ? time : now()));
			}
			adapter.setSending(false);
			adapter.notifyDataSetChanged();
			// Runs after every send, so it also undoes the disabled button and the progress that
			// reSend set.
			actionButton.setEnabled(true);
			hideProgress();
		}
	}

	private MessageRecord record(String text, int sendStatus, String time) {
		// Every record built here is mode 1 and type 1 with no file; the nickname extra fills both
		// the receiver's nickname and the other member's name.
		return new MessageRecord(myMemberNo(), opponentNo, getIntent().getStringExtra("opponentnickname"),
				getIntent().getStringExtra("opponentnickname"), text, 1, 1, sendStatus, time == null ? now() : time, null,
				false, false);
	}

	private static String now() {
		// The same yyyyMMddHHmmss layout the server times use, in the device's time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	private int indexOfRecord(MessageRecord target) {
		for (int i = 0; i < messageRecords.size(); i++) {
			// Compares references, since two records with the same text and time are still
			// separate messages.
			if (messageRecords.get(i) == target) {
				return i;
			}
		}
		return -1;
	}

	/** A long press on a photo saves it to the gallery. */
	public void goSaveImage(final String url, final ImageView imageView) {
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				Drawable drawable = imageView.getDrawable();
				if (drawable instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					// Stores the bitmap in the media store with the URL as its title.
					MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, url, null);
				}
				// Returning true consumes the long press so no click follows it.
				return true;
			}
		});
	}

	public void reSendTextMessage(MessageRecord messageRecord, int location) {
		reSend(messageRecord, location);
	}

	public void reSendPhotoMessage(MessageRecord messageRecord, int location) {
		reSend(messageRecord, location);
	}

	private void reSend(MessageRecord messageRecord, int location) {
		// Both are undone by the task's onPostExecute.
		actionButton.setEnabled(false);
		showProgress(progressMessage);
		MessageRecord pending = record(messageRecord.getMessage(), 0, null);
		// location must be the failed record's current index; the new pending record (status 0,
		// current time) replaces it before the task starts.
		messageRecords.set(location, pending);
		new SendMessageTask(pending).execute();
	}
}
