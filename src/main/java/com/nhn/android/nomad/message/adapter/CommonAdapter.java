/*
 * Draws one row per conversation in the message list. Each row shows the profile photo of the
 * member on the other side of the record, the related name (orange for admin messages), the
 * message text and its time. Photos come from a PhotoClientUtil built once in the constructor with
 * the given photo size, with a default profile drawable as the fallback.
 */
package com.nhn.android.nomad.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.nhn.android.nomad.message.model.MessageRecord;

import java.util.List;

public class CommonAdapter extends ArrayAdapter<MessageRecord> {

	private Context context = null;
	private List<MessageRecord> messageRecords = null;
	private long myMemberNo = 0;
	private int count;
	private PhotoClientUtil photoClientUtil = null;

	public CommonAdapter(Context context, int layout, List<MessageRecord> messageRecords, int photoSize, long myMemberNo) {
		super(context, layout, messageRecords);
		this.context = context;
		this.messageRecords = messageRecords;
		this.myMemberNo = myMemberNo;
		// If construction throws, photoClientUtil stays null, and the getUserPhoto call in getView
		// then ends in the empty catch with the image left as it was.
		try {
			this.photoClientUtil = new PhotoClientUtil(context, photoSize);
		} catch (Exception Ne) {
			Ne.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(context.getResources().getIdentifier("nomad_message_record", "layout", context.getPackageName()), null);
		}

		MessageRecord messageRecord = messageRecords.get(position);

		TextView nomadMessageContents = (TextView) convertView.findViewWithTag("nomadMessageContents");

		ImageView image = (ImageView) convertView.findViewWithTag("nomadMessageImageView");
		// 프로필 사진
		long memberNo;
		// For example, with myMemberNo 10, a record sent by 10 to 20 shows member 20's photo, and
		// one sent by 30 shows member 30's.
		if (messageRecord.getSendMemberNo() == this.myMemberNo) {
			memberNo = messageRecord.getReceiveMemberNo();
		} else {
			memberNo = messageRecord.getSendMemberNo();
		}
		try {
			this.photoClientUtil.getUserPhoto(context, memberNo, 1, true, image, this.getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", this.getContext().getPackageName()));
		} catch (IndexOutOfBoundsException Ie) {
			image.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier("nomad_profile_100_05", "drawable", context.getPackageName())));
		} catch (Exception e) {

		}

		TextView nomadMessageSubject = (TextView) convertView.findViewWithTag("nomadMessageSubject");
		SpannableStringBuilder s = new SpannableStringBuilder(messageRecord.getReleatedName());

		// 관리자 메시지는 이름을 주황색으로 표시
		if (messageRecord.isAdmin()) {
			// The span covers the whole name, from 0 to its length.
			s.setSpan(new ForegroundColorSpan(Color.rgb(255, 126, 0)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		nomadMessageSubject.setText(s);

		nomadMessageContents.setText(messageRecord.getMessage());

		TextView nomadMessageTime = (TextView) convertView.findViewWithTag("nomadMessageTime");
		nomadMessageTime.setText(NomadTimeUtil.getCommonTime(getContext(), messageRecord.getTime(), true));

		return convertView;
	}

}
