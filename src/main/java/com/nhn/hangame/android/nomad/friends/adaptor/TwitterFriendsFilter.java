package com.nhn.hangame.android.nomad.friends.adaptor;

import android.widget.Filter;

import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;

/**
 * Nickname filter of the Twitter friends list: a lowered substring of the nickname. The adapter's
 * list (the one ArrayAdapter counts) is narrowed in place; the full list is kept aside while a
 * filter is on and put back by an empty constraint.
 */
final class TwitterFriendsFilter extends Filter
{
	private TwitterFriendsAdapter adapter;
	/** The full list while a filter is on, else null. */
	private ArrayList<Friend> allFriends;

	TwitterFriendsFilter(TwitterFriendsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint)
	{
		String filterString = constraint == null ? "" : constraint.toString().toLowerCase();
		FilterResults results = new FilterResults();
		if (filterString.length() > 0)
		{
			ArrayList<Friend> list = new ArrayList<Friend>();
			for (Friend friend : allFriends != null ? allFriends : adapter.friends)
			{
				if (friend.getNickname().toLowerCase().contains(filterString))
				{
					list.add(friend);
				}
			}
			results.values = list;
			results.count = list.size();
		}
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results)
	{
		if (results.values != null)
		{
			if (allFriends == null)
			{
				allFriends = new ArrayList<Friend>(adapter.friends);
			}
			adapter.friends.clear();
			adapter.friends.addAll((ArrayList<Friend>) results.values);
		}
		else if (allFriends != null)
		{
			adapter.friends.clear();
			adapter.friends.addAll(allFriends);
			allFriends = null;
		}
		adapter.notifyDataSetChanged();
	}
}
