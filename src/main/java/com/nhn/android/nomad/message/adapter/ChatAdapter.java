/*
 * Draws the rows of a chat conversation from a list of MessageRecord objects and handles resending
 * messages that failed. getView reuses one inflated row layout and hides all its parts first. It
 * then chooses a receive or send layout from the record's mode, its sender and whether it holds
 * text or a photo. For my own pending or failed messages it also chooses what to show from the
 * send status. Failed rows get click listeners that call back into ChattingActivity to resend, or
 * remove the record from the shared list. ChattingActivity must be the context, because the
 * constructor casts it.
 */
package com.nhn.android.nomad.message.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.android.nomad.message.activity.ChattingActivity;
import com.nhn.android.nomad.message.model.MessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 중간의 채팅 내용들
 */
public class ChatAdapter extends ArrayAdapter<MessageRecord> {

	/**
	 * The hosting activity, used to load or save images and to resend messages; the constructor's
	 * cast throws if the context is another class.
	 */
	ChattingActivity chattingActivity = null;
	Context context = null;
	/**
	 * Current member's number, compared with each record's sender to tell my messages from
	 * received ones in mode 0.
	 */
	private long myMemberNo = 0;
	/**
	 * The same list object handed to ArrayAdapter, so a removal through this field changes the
	 * adapter's data before notifyDataSetChanged.
	 */
	List<MessageRecord> messageRecords = new ArrayList<MessageRecord>();
	String resendDescription = null;
	String resendText = null;
	String deleteText = null;
	private HttpUtil httpUtil = null;
	/**
	 * Last resend/delete dialog shown, kept so closeDialog can dismiss it.
	 */
	AlertDialog dialog = null;
	/**
	 * One timestamp shared by the photo resend icon and both dialog buttons, so a tap on any of
	 * them blocks the others for one second.
	 */
	long lastClickTime = 0;
	/**
	 * Set from outside through setSending; while true, photo resend taps are ignored.
	 */
	boolean sending = false;

	/**
	 * Alert strings are read once here and reused by every dialog the adapter opens.
	 */
	public ChatAdapter(Context context, int layout, long memberNo, List<MessageRecord> messageRecords) {
		super(context, layout, messageRecords);
		this.chattingActivity = (ChattingActivity) context;
		this.context = context;
		this.messageRecords = messageRecords;
		this.myMemberNo = memberNo;
		resendDescription = StringUtil.getFormatString(context, "nomad_message_alert_re_send_description");
		resendText = StringUtil.getFormatString(context, "nomad_message_alert_re_send");
		deleteText = StringUtil.getFormatString(context, "nomad_message_alert_delete");

		this.httpUtil = new HttpUtil();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(context.getResources().getIdentifier("nomad_message_chat_record", "layout", context.getPackageName()), null);
		}

		// 재사용되는 뷰의 모든 항목을 먼저 숨김
		convertView.findViewWithTag("nomadMessageDateInfoButton").setVisibility(View.GONE);
		convertView.findViewWithTag("nomadMessageSendMessageLayout").setVisibility(View.GONE);
		convertView.findViewWithTag("nomadMessageSendPhotoLayout").setVisibility(View.GONE);
		convertView.findViewWithTag("noamdMessageSendFailIcon").setVisibility(View.GONE);
		convertView.findViewWithTag("nomadMessageIngProgressBar").setVisibility(View.GONE);
		convertView.findViewWithTag("nomadMessageReceiveMessageLayout").setVisibility(View.GONE);
		convertView.findViewWithTag("nomadMessageReceivePhotoLayout").setVisibility(View.GONE);
		convertView.findViewWithTag("nomadMessageTime").setVisibility(View.GONE);

		MessageRecord messageRecord = messageRecords.get(position);
		LinearLayout nomadMessageLinearLayout;
		// In mode 0, a record sent by the other member is drawn in the Receive layouts and mine in
		// the Send layouts. Mode 1 always uses the Send layouts with their send status.
		if (messageRecord.getMessageMode() == 0) {
			if (myMemberNo != messageRecord.getSendMemberNo()) {
				// Type 1 is drawn as text; every other type is treated as a photo whose message
				// field holds the image address.
				if (messageRecord.getMessageType() == 1) {
					nomadMessageLinearLayout = (LinearLayout) convertView.findViewWithTag("nomadMessageReceiveMessageLayout");

					TextView nomadMessageText = (TextView) nomadMessageLinearLayout.findViewWithTag("nomadMessageText");
					nomadMessageText.setText(messageRecord.getMessage());

					TextView nomadMessageTime = (TextView) nomadMessageLinearLayout.findViewWithTag("nomadMessageTime");
					nomadMessageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageRecord.getTime()));
				} else {
					nomadMessageLinearLayout = (LinearLayout) convertView.findViewWithTag("nomadMessageReceivePhotoLayout");

					ImageView nomadMessageImageView = (ImageView) nomadMessageLinearLayout.findViewWithTag("nomadMessageImage");
					httpUtil.downloadResizedImage(getContext(), messageRecord.getMessage(), nomadMessageImageView);
					// Passes the same address and view to the activity's goSaveImage as well as
					// downloading the resized image.
					chattingActivity.goSaveImage(messageRecord.getMessage(), nomadMessageImageView);

					TextView nomadMessageTime = (TextView) nomadMessageLinearLayout.findViewWithTag("nomadMessageTime");

					nomadMessageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageRecord.getTime()));
				}
			} else {

				if (messageRecord.getMessageType() == 1) {
					nomadMessageLinearLayout = (LinearLayout) convertView.findViewWithTag("nomadMessageSendMessageLayout");
					TextView nomadMessageText = (TextView) nomadMessageLinearLayout.findViewWithTag("nomadMessageText");
					nomadMessageText.setText(messageRecord.getMessage());

					ImageView noamdMessageSendFailIcon = (ImageView) nomadMessageLinearLayout.findViewWithTag("noamdMessageSendFailIcon");
					noamdMessageSendFailIcon.setVisibility(View.GONE);

					TextView nomadMessageTime = (TextView) nomadMessageLinearLayout.findViewWithTag("nomadMessageTime");

					nomadMessageTime.setVisibility(View.VISIBLE);
					nomadMessageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageRecord.getTime()));

				} else {
					nomadMessageLinearLayout = (LinearLayout) convertView.findViewWithTag("nomadMessageSendPhotoLayout");

					ImageView nomadMessageImageView = (ImageView) nomadMessageLinearLayout.findViewWithTag("nomadMessageImage");

					ImageView noamdMessageSendFailIcon = (ImageView) nomadMessageLinearLayout.findViewWithTag("noamdMessageSendFailIcon");
					noamdMessageSendFailIcon.setVisibility(View.GONE);

					httpUtil.downloadResizedImage(getContext(), messageRecord.getMessage(), nomadMessageImageView);

					chattingActivity.goSaveImage(messageRecord.getMessage(), nomadMessageImageView);
					TextView nomadMessageTime = (TextView) nomadMessageLinearLayout.findViewWithTag("nomadMessageTime");
					nomadMessageTime.setVisibility(View.VISIBLE);
					nomadMessageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageRecord.getTime()));

				}

			}

			nomadMessageLinearLayout.setVisibility(View.VISIBLE);
		} else if (messageRecord.getMessageMode() == 1) {
			if (messageRecord.getMessageType() == 1) {
				LinearLayout nomadMessageSendMessageLayout = (LinearLayout) convertView.findViewWithTag("nomadMessageSendMessageLayout");

				TextView nomadMessageText = (TextView) nomadMessageSendMessageLayout.findViewWithTag("nomadMessageText");
				nomadMessageText.setText(messageRecord.getMessage());
				TextView nomadMessageTime = (TextView) nomadMessageSendMessageLayout.findViewWithTag("nomadMessageTime");
				ImageView noamdMessageSendFailIcon = (ImageView) nomadMessageSendMessageLayout.findViewWithTag("noamdMessageSendFailIcon");
				// Status 1 shows the time, and status 2 shows the fail icon with a resend
				// listener; other values change neither view in this branch.
				if (messageRecord.getSendStatus() == 1) {
					nomadMessageTime.setVisibility(View.VISIBLE);
					noamdMessageSendFailIcon.setVisibility(View.GONE);
					nomadMessageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageRecord.getTime()));
				} else if (messageRecord.getSendStatus() == 2) {
					nomadMessageTime.setVisibility(View.GONE);
					noamdMessageSendFailIcon.setVisibility(View.VISIBLE);
					// The listener keeps this row's position, which is later used as the index
					// into messageRecords.
					noamdMessageSendFailIcon.setOnClickListener(new ResendTextClickListener(position));
				}
				nomadMessageSendMessageLayout.setVisibility(View.VISIBLE);
			} else {
				nomadMessageLinearLayout = (LinearLayout) convertView.findViewWithTag("nomadMessageSendPhotoLayout");

				ImageView nomadMessageImageView = (ImageView) nomadMessageLinearLayout.findViewWithTag("nomadMessageImage");
				// Clears any click listener left on a reused image view.
				nomadMessageImageView.setOnClickListener(null);

				ProgressBar nomadMessageIngProgressBar = (ProgressBar) nomadMessageLinearLayout.findViewWithTag("nomadMessageIngProgressBar");

				TextView nomadMessageTime = (TextView) nomadMessageLinearLayout.findViewWithTag("nomadMessageTime");

				ImageView noamdMessageSendFailIcon = (ImageView) nomadMessageLinearLayout.findViewWithTag("noamdMessageSendFailIcon");

				// 내가 보낸 사진 썸네일 표시
				if (messageRecord.getSendStatus() == 1) {
					nomadMessageIngProgressBar.setVisibility(View.GONE);
					nomadMessageTime.setVisibility(View.VISIBLE);
					noamdMessageSendFailIcon.setVisibility(View.GONE);
					nomadMessageTime.setText(NomadTimeUtil.getChattingTime(getContext(), messageRecord.getTime()));
					httpUtil.downloadResizedImage(getContext(), messageRecord.getMessage(), nomadMessageImageView);
					chattingActivity.goSaveImage(messageRecord.getMessage(), nomadMessageImageView);
				} else if (messageRecord.getSendStatus() == 2) {
					nomadMessageIngProgressBar.setVisibility(View.GONE);
					nomadMessageTime.setVisibility(View.GONE);
					noamdMessageSendFailIcon.setVisibility(View.VISIBLE);

					Bitmap bitmap = LayoutUtil.resizeBitmap(context, messageRecord.getFile());

					nomadMessageImageView.setImageDrawable(new BitmapDrawable(bitmap));

					noamdMessageSendFailIcon.setOnClickListener(new ResendPhotoClickListener(messageRecord, position));
				} else {
					// Any other status shows the progress bar over the local thumbnail.
					nomadMessageIngProgressBar.setVisibility(View.VISIBLE);
					nomadMessageTime.setVisibility(View.GONE);
					noamdMessageSendFailIcon.setVisibility(View.GONE);
					Bitmap bitmap = LayoutUtil.resizeBitmap(context, messageRecord.getFile());
					nomadMessageImageView.setImageDrawable(new BitmapDrawable(bitmap));
				}

				nomadMessageLinearLayout.setVisibility(View.VISIBLE);
			}
		}

		boolean isVisible = messageRecord.isDateVisible();
		if (isVisible) {
			Button nomadMessageDateInfoButton = (Button) convertView.findViewWithTag("nomadMessageDateInfoButton");
			String text = NomadTimeUtil.getChattingDay(messageRecord.getTime());
			// The date button stays hidden when getChattingDay returns an empty string, even for
			// records flagged to show the date.
			if (!text.equals("")) {
				nomadMessageDateInfoButton.setText(text);
				nomadMessageDateInfoButton.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}

	/**
	 * 보내기 실패된 사진 다시 보내기.
	 * 
	 */
	private class ResendPhotoClickListener implements View.OnClickListener {
		private int location;
		private MessageRecord messageRecord;

		public ResendPhotoClickListener(MessageRecord messageRecord, int location) {
			this.messageRecord = messageRecord;
			this.location = location;
		}

		@Override
		public void onClick(View view) {
			if (sending) {
				return;
			}
			// 1초 이내의 연속 클릭은 무시
			long currentTime = System.currentTimeMillis();
			// Throttle of one second: with lastClickTime 5000, a tap at 5800 is ignored and one at
			// 6000 goes through.
			if (currentTime < (lastClickTime + 1000)) {
				return;
			}
			lastClickTime = currentTime;
			chattingActivity.reSendPhotoMessage(messageRecord, location);
		}
	}

	/**
	 * 보내기 실패된 메세지 재 전송.
	 * 
	 */
	private class ResendTextClickListener implements View.OnClickListener {
		private int location;

		public ResendTextClickListener(int location) {
			this.location = location;
		}

		@Override
		public void onClick(View v) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(resendDescription);

			builder.setPositiveButton(resendText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					long currentTime = System.currentTimeMillis();
					if (currentTime < (lastClickTime + 1000)) {
						return;
					}
					lastClickTime = currentTime;
					// Looks up the record again by the stored position when the button is pressed,
					// not when the row was drawn.
					chattingActivity.reSendTextMessage(messageRecords.get(location), location);
				}
			});

			builder.setNeutralButton(deleteText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int whichButton) {

					long currentTime = System.currentTimeMillis();
					if (currentTime < (lastClickTime + 1000)) {
						return;
					}
					lastClickTime = currentTime;

					// Removes by index from the shared list, then redraws so the failed row
					// disappears.
					messageRecords.remove(location);
					notifyDataSetChanged();
				}

			});

			dialog = builder.show();

		}
	}

	/**
	 * Dismisses the last resend dialog only if it is still showing; safe to call when none was
	 * opened.
	 */
	public void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setSending(boolean sending) {
		this.sending = sending;
	}

}
