package com.nhn.hangame.android.nomad.friends.adaptor;

/** Nickname filter of the Me2 friends list: the same as the Twitter list's. */
final class Me2FriendsFilter extends TwitterFriendsFilter
{
	Me2FriendsFilter(Me2FriendsAdapter adapter)
	{
		super(adapter, adapter.friends);
	}
}
