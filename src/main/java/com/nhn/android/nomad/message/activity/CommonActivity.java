/*
 * Shows the latest message of each conversation. Each onResume runs LoadTask, which shows
 * progress, fetches the list for opponent 0 off the UI thread and, on success, installs a new
 * CommonAdapter over the result. Item taps go to a MessageItemClickListener built with this
 * activity.
 */
package com.nhn.android.nomad.message.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.android.nomad.message.adapter.CommonAdapter;
import com.nhn.android.nomad.message.model.MessageRecord;
import com.nhn.android.nomad.message.provider.MessageProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list (ixrorio.nomad.message): the latest message of each conversation. A tap opens
 * the chat with the other member.
 */
public class CommonActivity extends NomadBaseActivity {

	/**
	 * Reassigned to the server's list on each load; the adapter built then reads that list, not
	 * the initial empty one.
	 */
	List<MessageRecord> messageRecords = new ArrayList<MessageRecord>();
	private ListView listView;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View layout = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_message_common_layout", "layout", getPackageName()), null);
		setContentView(layout);
		setCategory((ViewGroup) layout, 3);
		((TextView) layout.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(
				getApplicationContext(), "nomad_base_gnb_message"));
		listView = (ListView) layout.findViewWithTag("nomadMessageList");
		// The empty view also shows before the first load, while the list has no adapter.
		listView.setEmptyView(layout.findViewWithTag("nomadMessageEmpty"));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, each time with a new adapter.
		new LoadTask().execute();
	}

	private static long myMemberNo() {
		MobileIxrorioImpl impl = MHGContainer.getInstance().getMobileIxrorio();
		return impl == null ? 0 : impl.getMemberNo();
	}

	final class LoadTask extends AsyncTask<Void, Void, Exception> {
		private List<MessageRecord> records;

		@Override
		protected void onPreExecute() {
			showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load"));
		}

		@Override
		protected Exception doInBackground(Void... params) {
			try {
				// Opponent 0 asks for the latest message of each conversation instead of one chat.
				records = new MessageProvider().getMessageList(myMemberNo(), 0);
			} catch (Exception e) {
				return e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception e) {
			// Hidden before the outcome is checked, so a failure does not leave the progress
			// showing.
			hideProgress();
			if (e != null) {
				processException(e);
				return;
			}
			messageRecords = records;
			// Only a successful load replaces the adapter, so a failed reload keeps the previous
			// rows.
			listView.setAdapter(new CommonAdapter(CommonActivity.this, getResources().getIdentifier(
					"nomad_message_record", "layout", getPackageName()), messageRecords, 0, myMemberNo()));
		}
	}
}
