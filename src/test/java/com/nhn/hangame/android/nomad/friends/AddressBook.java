/*
 * An in-memory SQLite ContentProvider that tests register under the contacts authority so the
 * add-friend screen can read a controlled address book. add fills three tables for contacts, phone
 * numbers and e-mail addresses. query serves them by the last segment of the URI. Writes through a
 * resolver change nothing.
 */
package com.nhn.hangame.android.nomad.friends;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The device's address book: contacts, their phone numbers and e-mail addresses. */
public class AddressBook extends ContentProvider {
	/**
	 * create(null) opens a database that lives only in memory for as long as this provider.
	 */
	final SQLiteDatabase db = SQLiteDatabase.create(null);

	public boolean onCreate() {
		// The column names follow ContactsContract (_id, display_name, sort_key, contact_id,
		// data1), so queries written against those constants run here unchanged.
		db.execSQL("create table contacts(_id integer primary key, display_name, sort_key)");
		db.execSQL("create table phones(contact_id integer, data1)");
		db.execSQL("create table emails(contact_id integer, data1)");
		return true;
	}

	public void add(String name, String phone, String email) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("sort_key", name);
		// The new row id becomes contact_id in the phones and emails rows.
		long id = db.insert("contacts", null, v);
		db.execSQL("insert into phones values(?, ?)", new Object[] { id, phone });
		// A null e-mail means no row at all in emails, so the contact has no address to be found.
		if (email != null) {
			db.execSQL("insert into emails values(?, ?)", new Object[] { id, email });
		}
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// The standard contacts URIs end in contacts, phones or emails, so for example a URI
		// ending in /data/phones reads the phones table. Any other URI gets a null cursor.
		String table = uri.getLastPathSegment();
		return table.matches("contacts|phones|emails") ? db.query(table, projection, selection, args, null, null, sort) : null;
	}

	public String getType(Uri uri) {
		return null;
	}

	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
