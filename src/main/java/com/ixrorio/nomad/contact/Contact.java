package com.ixrorio.nomad.contact;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** A contact of the device's address book. */
public class Contact {

	private final String name;

	private final String phoneNum;

	private final ArrayList<CharSequence> emailList;

	private final String sortId;

	private final Bitmap userIcon;

	public Contact(String name, String phoneNum, ArrayList<CharSequence> emailList, String sortId, Bitmap userIcon) {
		this.name = name;
		this.phoneNum = phoneNum;
		this.emailList = emailList;
		this.sortId = sortId;
		this.userIcon = userIcon;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	/** The first e-mail address, or null. */
	public String getEmail() {
		return emailList.isEmpty() ? null : emailList.get(0).toString();
	}

	public ArrayList<CharSequence> getEmailList() {
		return emailList;
	}

	/** The sort key of the name (its reading, where the address book has one). */
	public String getSortId() {
		return sortId;
	}

	public Bitmap getUserIcon() {
		return userIcon;
	}
}
