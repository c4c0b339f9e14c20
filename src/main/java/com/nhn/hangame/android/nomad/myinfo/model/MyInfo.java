package com.nhn.hangame.android.nomad.myinfo.model;

/** What the My Info screens show of a member (the logged-in one on My Info, another on User Info). */
public class MyInfo {

	/** Name of the game the screens were opened from. */
	public String gameName;

	public String nickname;

	/** Whether the member allowed the address book to be read (for recommendations). */
	public boolean allowedPhoneBook;

	/** Sanctions of the member: how many, and when the last ends ("yyyy-MM-ddTHH:mm..."). */
	public int punishCnt;

	public String punishEndDate;
}
