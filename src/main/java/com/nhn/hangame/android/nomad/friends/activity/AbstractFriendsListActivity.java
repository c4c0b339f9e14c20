package com.nhn.hangame.android.nomad.friends.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;

/**
 * Base of the friends screens that show one list of members: the list, the row chosen by a tap or
 * long press, the "more" footer, and the ways out to a member's profile and to a chat with them.
 */
public abstract class AbstractFriendsListActivity extends NomadBaseActivity {

	/** The screen's root view (inflated by the subclass). */
	protected View layout = null;

	protected ArrayList<Friend> mItemList = null;

	protected int selectedPosition = -1;

	/** What a long press on a row does; each subclass sets its own. */
	protected int longClickType = 0;

	protected void setLongClickType(int longClickType) {
		this.longClickType = longClickType;
	}

	/** Shows the "more" button below the list: further pages can be fetched. */
	protected void addListBottomButton(ListView listView) {
		View more = layout == null ? null : layout.findViewWithTag("nomadFriendsMoreButton");
		if (more != null) {
			more.setVisibility(View.VISIBLE);
		}
	}

	/** Hides the "more" button: there are no further pages. */
	protected void removeMoreButton() {
		View more = layout == null ? null : layout.findViewWithTag("nomadFriendsMoreButton");
		if (more != null) {
			more.setVisibility(View.GONE);
		}
	}

	/** Opens the profile of the member. */
	protected void callUserInfoClick(View view, long memberNo) {
		HSPUiLauncher.sharedLauncher().show(launcherContext, "HSPUI://userprofile?sno=" + memberNo, hideGNB);
	}

	/** Opens the chat with the member. */
	protected void callUserMessageClick(View view, long memberNo, String nickname) {
		HSPUiLauncher.sharedLauncher().show(launcherContext,
				"HSPUI://messaging?opponentsno=" + memberNo + "&opponentnickname=" + Uri.encode(nickname), hideGNB);
	}
}
