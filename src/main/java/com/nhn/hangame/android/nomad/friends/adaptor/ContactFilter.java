package com.nhn.hangame.android.nomad.friends.adaptor;

import android.widget.Filter;

import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.util.AppUtil;

import java.util.ArrayList;

/**
 * Searches the device contacts for the phone-book list, as FriendsEmailContactFilter does for the
 * e-mail list: a non-empty query is answered by ContactProvider, an empty one gives back the full
 * list.
 */
final class ContactFilter extends Filter
{
	private FriendsContactAdapter adapter;

	ContactFilter(FriendsContactAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence cs)
	{
		if (cs != null && !"JP".equals(AppUtil.getLocale()))
		{
			cs = cs.toString().toLowerCase();
		}

		FilterResults filterResults = new FilterResults();

		if (cs != null && cs.toString().length() > 0)
		{
			ArrayList<Contact> filteredContact = new ContactProvider().getContact(adapter.getContext(), cs.toString());
			adapter.searchCount = filteredContact.size();
			filterResults.count = filteredContact.size();
			filterResults.values = filteredContact;
		}
		else
		{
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
		adapter.allContacts = (ArrayList<Contact>) filterResults.values;
		adapter.notifyDataSetChanged();
	}
}
