package com.nhn.hangame.android.nomad.friends.adaptor;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;

/**
 * Nickname filter of the Twitter friends list (and of the Me2 one): a lowered substring of the
 * nickname. The adapter's list (the one ArrayAdapter counts) is narrowed in place; the full list is
 * kept aside while a filter is on and put back by an empty constraint.
 */
class TwitterFriendsFilter extends Filter
{
	private final ArrayAdapter<Friend> adapter;
	/** The adapter's list. */
	private final ArrayList<Friend> friends;
	/** The full list while a filter is on, else null. */
	private ArrayList<Friend> allFriends;
	/** Guards the adapter's list and allFriends between the filtering and publishing threads. */
	private final Object lock = new Object();

	TwitterFriendsFilter(TwitterFriendsAdapter adapter)
	{
		this(adapter, adapter.friends);
	}

	TwitterFriendsFilter(ArrayAdapter<Friend> adapter, ArrayList<Friend> friends)
	{
		this.adapter = adapter;
		this.friends = friends;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint)
	{
		String filterString = constraint == null ? "" : constraint.toString().toLowerCase();
		FilterResults results = new FilterResults();
		if (filterString.length() > 0)
		{
			ArrayList<Friend> list = new ArrayList<Friend>();
			ArrayList<Friend> source;
			synchronized (lock)
			{
				source = new ArrayList<Friend>(allFriends != null ? allFriends : friends);
			}
			for (Friend friend : source)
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
		synchronized (lock)
		{
			if (results.values != null)
			{
				if (allFriends == null)
				{
					allFriends = new ArrayList<Friend>(friends);
				}
				friends.clear();
				friends.addAll((ArrayList<Friend>) results.values);
			}
			else if (allFriends != null)
			{
				friends.clear();
				friends.addAll(allFriends);
				allFriends = null;
			}
		}
		adapter.notifyDataSetChanged();
	}
}
