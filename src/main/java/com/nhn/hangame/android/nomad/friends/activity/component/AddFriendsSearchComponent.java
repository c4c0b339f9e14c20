package com.nhn.hangame.android.nomad.friends.activity.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.adaptor.AddBlockFriendsAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.HashMap;
import java.util.List;

/**
 * Nickname search tab of the add-friends screen: the members whose nickname holds the keyword,
 * page by page; ticked ones are added as friends.
 */
public class AddFriendsSearchComponent extends CheckedFriendsListComponent {
	private EditText searchText = null;
	private String keyword = null;

	@Override
	String emptyTextName() {
		return "nomad_friends_list_nodata_search";
	}

	@Override
	ArrayAdapter<Friend> newAdapter() {
		return new AddBlockFriendsAdapter(activity
				, activity.getResources().getIdentifier("nomad_friends_for_add_block_friends_row", "layout", activity.getPackageName())
				, friends);
	}

	@Override
	HashMap<Integer, Boolean> checkMap() {
		return ((AddBlockFriendsAdapter) friendsAdapter).getCheckMap();
	}

	@Override
	List<Friend> fetch(int offset) throws Exception {
		return friendsProvider.searchNickname(activity.gameNo, keyword, offset);
	}

	@Override
	public void onResume() {
		// nothing is listed before a search
	}

	@Override
	public void addHeader(View view) {
		// the search box stays above the list, also while the list is empty
		View searchView = activity.getLayoutInflater().inflate(activity.getResources().getIdentifier("nomad_friends_list_search", "layout", activity.getPackageName()), null);
		searchText = (EditText) searchView.findViewWithTag("nomadFriendsSearchText");
		ViewGroup parent = (ViewGroup) listView.getParent();
		parent.addView(searchView, parent.indexOfChild(listView));
	}

	@Override
	public void onSearchButtonClick(View view) {
		String text = searchText.getText().toString();
		if (StringUtil.getTextByteLength(text) == 0) {
			activity.popupDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_base_common_hint_nickname_search"));
			return;
		}
		LayoutUtil.hideKeyboard(activity);
		// a new search starts a new list
		keyword = text;
		friends.clear();
		checkMap().clear();
		friendsAdapter.notifyDataSetChanged();
		activity.onMoreButtonClick(null);
	}
}
