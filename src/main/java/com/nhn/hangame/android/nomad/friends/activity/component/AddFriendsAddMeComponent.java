package com.nhn.hangame.android.nomad.friends.activity.component;

import android.view.View;
import android.widget.ArrayAdapter;

import com.nhn.hangame.android.nomad.friends.adaptor.AddMeFriendsAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.HashMap;
import java.util.List;

/**
 * "Added me" tab of the add-friends screen: the members who have me among their friends, page by
 * page; those not yet my friends can be ticked and added back.
 */
public class AddFriendsAddMeComponent extends CheckedFriendsListComponent {

	@Override
	String emptyTextName() {
		return "nomad_friends_list_nodata_add_me";
	}

	@Override
	ArrayAdapter<Friend> newAdapter() {
		return new AddMeFriendsAdapter(activity
				, activity.getResources().getIdentifier("nomad_friends_add_friends_row", "layout", activity.getPackageName())
				, friends
				, activity.getAllFriendsList());
	}

	@Override
	HashMap<Integer, Boolean> checkMap() {
		return ((AddMeFriendsAdapter) friendsAdapter).getCheckMap();
	}

	@Override
	List<Friend> fetch(int offset) throws Exception {
		return friendsProvider.getFollowerList(activity.gameNo, offset);
	}

	@Override
	public void onResume() {
		// the first page is fetched once; "more" brings the next ones
		if (friends.isEmpty())
			activity.onMoreButtonClick(null);
	}

	@Override
	public void addHeader(View view) {
		// no header
	}

	@Override
	public void onSearchButtonClick(View view) {
		// no search on this tab
	}
}
