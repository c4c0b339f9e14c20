package com.nhn.hangame.android.nomad.friends.model;

import java.net.URL;

/**
 * A member or contact in a friends list: number, nickname, online state, the game they play, the
 * masked phone number (for contacts), picture (for SNS friends) and SNS id.
 */
public class Friend {

	private final long memberNo;

	private final String nickname;

	private final boolean onOff;

	private final int gameNo;

	private final String phoneNo;

	private final URL face;

	private final String snsId;

	public Friend(long memberNo, String nickname, boolean onOff, int gameNo, String phoneNo, URL face, String snsId) {
		this.memberNo = memberNo;
		this.nickname = nickname;
		this.onOff = onOff;
		this.gameNo = gameNo;
		this.phoneNo = phoneNo;
		this.face = face;
		this.snsId = snsId;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isOnOff() {
		return onOff;
	}

	public int getGameNo() {
		return gameNo;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public URL getFace() {
		return face;
	}

	public String getSnsId() {
		return snsId;
	}
}
