/*
 * Turns a tap on the friend list into the result of the compare-friend picker. Row 0 only opens
 * the keyboard. Any other row maps to adapter item position-1 (position 3 gives item 2), and that
 * item's member number, as a string, and its nickname go back to the caller with result code 301
 * before the activity finishes.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorio.nomad.util.LayoutUtil;

final class SelectFriendItemClickListener implements AdapterView.OnItemClickListener {

	private SelectCompareFriendActivity activity;
	
	SelectFriendItemClickListener(SelectCompareFriendActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			LayoutUtil.showKeyboard(activity);
		}else {
			
			int mpos = position-1;
			
	        Intent intent = activity.getIntent();
	        intent.putExtra("opponentsno", ""+activity.friendAdapter.getItem(mpos).getMemberNo());
	        intent.putExtra("opponentnickname", activity.friendAdapter.getItem(mpos).getNickName());
	        activity.setResult(301, intent);
			activity.finish();
			
		}
		
	}

}
