/*
 * Keeps the chat input box and the send button in step, and caps the length of the typed text. On
 * each edit, onTextChanged reports user activity, then swaps the send button's drawable and click
 * listener: text that is empty after trimming gets the plain drawable and no listener, and any
 * other text gets the typing drawable and the activity's sendClickListener. When
 * AppUtil.getLocale() is "JP", typing is also gated on ChattingActivity's phone book fields.
 * afterTextChanged trims text above 3000 bytes and writes it back through messageInput, which runs
 * these callbacks again.
 */
package com.nhn.android.nomad.message.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

final class ChattingInputWatcher implements TextWatcher {

	private ChattingActivity activity;

	ChattingInputWatcher(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("MESSAGE", "===========1");
		MobileIxrorioImpl impl = MHGContainer.getInstance().getMobileIxrorio();
		impl.getUiNotificationHandler().onUserInteraction();

		String checkEmpty = s.toString().trim();
		if ("".equals(checkEmpty)) {
			// 입력된 내용이 없으면 전송 버튼 비활성화
			Drawable idrWithoutChar = activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_btn_talk_send", "drawable", activity.getPackageName()));
			activity.sendButton.setBackgroundDrawable(idrWithoutChar);
			activity.sendButton.setOnClickListener(null);
		} else {

			if (AppUtil.getLocale().equals("JP")) {
				// Without phoneBookInfo the method returns early, so the send button keeps
				// whatever state the previous edit gave it.
				if (activity.phoneBookInfo == null) {
					return;
				}
				if (!activity.isAllowedPhoneBook) {
					long curTime = System.currentTimeMillis();
					// Shows the agreement dialog at most once per 600 ms: with dialogClickTime
					// 1000, an edit at 1500 is ignored and one at 1600 opens the dialog and stores
					// 1600.
					if (curTime >= (activity.dialogClickTime + 600)) {
						activity.dialogClickTime = curTime;
						activity.agreementDialog();
						// Clearing the box runs this watcher again with empty text, which takes
						// the first branch and disables the send button.
						activity.messageInput.setText("");
					}
					return;
				} else if (StringUtil.isSpace(checkEmpty)) {
					Drawable idrWithoutChar = activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_btn_talk_send", "drawable", activity.getPackageName()));
					activity.sendButton.setBackgroundDrawable(idrWithoutChar);
					activity.sendButton.setOnClickListener(null);
					return;
				}
			}

			Drawable idrWithChar = activity.getResources().getDrawable(activity.getResources().getIdentifier("nomad_btn_talk_send_typing", "drawable", activity.getPackageName()));
			activity.sendButton.setBackgroundDrawable(idrWithChar);
			activity.sendButton.setOnClickListener(activity.sendClickListener);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Log.i("MESSAGE", "===========2");
	}

	@Override
	public void afterTextChanged(Editable s) {
		int bytesCnt = StringUtil.getTextByteLength(s.toString());

		// Input is capped at 3000 bytes as counted by StringUtil.getTextByteLength. For example,
		// 3003 bytes gives outCnt 3, so one character is dropped; 3100 bytes keeps at most the first
		// 2999 characters. Characters are then dropped from the end until the limit is met.
		if (bytesCnt > 3000) {
			int outCnt = bytesCnt - 3000;
			String validMessage = "";
			try {
				if (outCnt < 5) {
					validMessage = s.toString().substring(0, s.toString().length() - 1);
				} else {
					validMessage = s.toString().substring(0, Math.min(2999, s.toString().length()));
				}
			} catch (Exception Ne) {}
			// Only a final check for the short-cut branch, since removing one character may not be
			// enough when one character takes several bytes.
			while (StringUtil.getTextByteLength(validMessage) > 3000) {
				validMessage = validMessage.substring(0, validMessage.length() - 1);
			}
			// setText fires the watcher again, but the new text is at most 3000 bytes, so this
			// branch is skipped on that pass.
			activity.messageInput.setText(validMessage);
			// Puts the cursor after the last character of the shortened text.
			activity.messageInput.setSelection(activity.messageInput.length());
		}
		Log.i("MESSAGE", "===========3");
	}

}
