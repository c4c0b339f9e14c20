package com.nhn.hangame.android.nomad.myinfo.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.util.Log;

import java.util.List;

/**
 * Base of the My Info list screens (comparisons, installed games, device reset): the list with
 * its header, and in the comparisons the two members' photos and the button that picks another
 * friend to compare with (request 47, answered with result 301).
 */
@SuppressWarnings("rawtypes")
public class ListBaseActivity extends MyInfoBaseActivity {

	ListView mListView = null;

	View mHeaderView = null;

	ArrayAdapter mAdapter = null;

	List mItemList = null;

	/** True when the list is about another member (user info) rather than the logged-in one. */
	boolean isUserMode = false;

	long loginMemberNo = 0;

	long compareMemberNo = 0;

	/** In user mode: the member the comparison is about. */
	long defaultCount = 0;

	void setDivider() {
		setDivider(this, mListView);
	}

	/** Shows the button that opens the friend picker; disabled it stays visible but greyed. */
	void setScroreCompareButton(boolean enabled) {
		View button = findTag("nomadMyInfoSelectCompareFriendButton");
		if (button == null) {
			return;
		}
		button.setVisibility(View.VISIBLE);
		button.setEnabled(enabled);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HSPUiLauncher.sharedLauncher().show(uiContext, "HSPUI://selectuser.whitelist?gameno=" + gameNo, 47, hideGNB);
			}
		});
	}

	void unSetScoreCompareButton() {
		View button = findTag("nomadMyInfoSelectCompareFriendButton");
		if (button != null) {
			button.setVisibility(View.GONE);
		}
	}

	/** Puts the two compared members' photos in the list header. */
	void setProfileCompareMode() {
		if (mHeaderView == null) {
			return;
		}
		long owner = isUserMode ? defaultCount : loginMemberNo;
		try {
			ImageView mine = (ImageView) mHeaderView.findViewWithTag("nomadMyInfoMyPhotoView");
			if (mine != null) {
				setProfilePhoto(this, mine, owner, true);
			}
			ImageView other = (ImageView) mHeaderView.findViewWithTag("nomadMyInfoComparePhotoView");
			if (other != null) {
				setProfilePhoto(this, other, compareMemberNo, true);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	private View findTag(String tag) {
		View root = activityView != null ? activityView : getWindow().getDecorView();
		return root.findViewWithTag(tag);
	}
}
