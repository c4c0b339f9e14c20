/*
 * Reads the device address book through the contacts provider. One query lists contacts in primary
 * sort-key order, and for each row three more lookups fetch the first phone number, every e-mail
 * address and the photo, which together build a Contact. getAllContact passes no filter, while
 * getContact matches part of the display name. A failure while listing is logged and returns the
 * contacts gathered so far, possibly none.
 */
package com.ixrorio.nomad.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

/** The device's address book: every contact, or those whose name contains a word, by sort key. */
public class ContactProvider {

	private static final String TAG = "ContactProvider";

	public ArrayList<Contact> getAllContact(Context context) {
		return query(context, null, null);
	}

	public ArrayList<Contact> getContact(Context context, String keyword) {
		// The keyword is bound as an argument wrapped as "%keyword%", so "Kim" matches "Kimura"
		// and "Ann Kim"; any "%" or "_" in the keyword also acts as a wildcard.
		return query(context, ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?", new String[] { "%" + keyword + "%" });
	}

	private ArrayList<Contact> query(Context context, String selection, String[] args) {
		ArrayList<Contact> contacts = new ArrayList<Contact>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// The loop reads columns by position (0 id, 1 name, 2 sort key), so this order must
			// stay as it is.
			cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.SORT_KEY_PRIMARY }, selection, args,
					ContactsContract.Contacts.SORT_KEY_PRIMARY);
			while (cursor != null && cursor.moveToNext()) {
				long id = cursor.getLong(0);
				String name = cursor.getString(1);
				String sortKey = cursor.getString(2);
				// Where the provider gives no sort key, the display name stands in for it.
				contacts.add(new Contact(name, firstPhone(resolver, id), emails(resolver, id), sortKey != null ? sortKey : name,
						photo(resolver, id)));
			}
		} catch (Exception e) {
			// An exception from any per-contact lookup also lands here and ends the loop; contacts
			// already added are still returned.
			Log.e(TAG, e.getLocalizedMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	private static String firstPhone(ContentResolver resolver, long id) {
		Cursor c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[] { String.valueOf(id) }, null);
		try {
			// Only the first row counts, so a contact with several numbers gets whichever the
			// provider returns first, and one with none gets null.
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private static ArrayList<CharSequence> emails(ContentResolver resolver, long id) {
		ArrayList<CharSequence> list = new ArrayList<CharSequence>();
		Cursor c = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Email.ADDRESS }, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
				new String[] { String.valueOf(id) }, null);
		try {
			while (c != null && c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private static Bitmap photo(ContentResolver resolver, long id) {
		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contact);
		// Null when the contact has no photo, or when BitmapFactory cannot decode the stream.
		return in == null ? null : BitmapFactory.decodeStream(in);
	}
}
