/*
 * Narrows the e-mail contact list shown by a FriendsEmailContactAdapter as the user types a query.
 * performFiltering builds its results from a ContactProvider lookup when the query is non-empty,
 * and from the adapter's own contacts list otherwise. publishResults then stores that list in the
 * adapter's allContacts field and asks the adapter to redraw.
 */
package com.nhn.hangame.android.nomad.friends.adaptor;

import android.widget.Filter;

import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.util.AppUtil;

import java.util.ArrayList;

/**
 * 검색시 작동될 기능 조작 조건
 */
final class FriendsEmailContactFilter extends Filter
{
	private FriendsEmailContactAdapter adapter;

	FriendsEmailContactFilter(FriendsEmailContactAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence cs)
	{
		// 로케일이 일본이 아닌 경우 검색어를 모두 소문자로 변환
		if (cs != null && !"JP".equals(AppUtil.getLocale()))
		{
			// When AppUtil.getLocale() returns "JP", this step is skipped and the query reaches
			// the provider with its case unchanged.
			cs = cs.toString().toLowerCase();
		}

		FilterResults filterResults = new FilterResults();

		ContactProvider cntProvider = new ContactProvider();

		if (cs != null && cs.toString().length() > 0)
		{
			ArrayList<Contact> filteredContact = cntProvider.getContact(adapter.getContext(), cs.toString());

			// searchCount is written here on the filtering thread, before publishResults runs.
			adapter.searchCount = filteredContact.size();

			// Now assign the values and count to the FilterResults object
			filterResults.count = filteredContact.size();
			filterResults.values = filteredContact;
		}
		else
		{
			// A null or empty query makes the adapter's own contacts list object the result.
			// Locking on it keeps the reference and the size read together.
			synchronized (adapter.contacts)
			{
				filterResults.values = adapter.contacts;
				filterResults.count = adapter.contacts.size();
			}
		}
		return filterResults;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void publishResults(CharSequence cs, FilterResults filterResults)
	{
		// Both branches produce an ArrayList<Contact>, so this cast matches either result.
		adapter.allContacts = (ArrayList<Contact>) filterResults.values;

		adapter.notifyDataSetChanged();
	}
}
