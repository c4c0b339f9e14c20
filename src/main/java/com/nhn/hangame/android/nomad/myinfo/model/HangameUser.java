package com.nhn.hangame.android.nomad.myinfo.model;

/** A member in a user list: number, nickname and whether they are online. */
public class HangameUser {

	private final long memberNo;

	private final String nickName;

	private final boolean online;

	public HangameUser(long memberNo, String nickName, boolean online) {
		this.memberNo = memberNo;
		this.nickName = nickName;
		this.online = online;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public String getNickName() {
		return nickName;
	}

	public boolean isOnline() {
		return online;
	}
}
