package com.ixrorio.hsp.mhg.impl;

import android.content.Context;

import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.model.MemberInfo;

/**
 * The member the game server connection speaks for: the member signed in to the login service
 * on this device, and the session's certificate (the ticket).
 */
public class NomadResponseHandler {
	private final SilosConnectorApi silos;

	public NomadResponseHandler(Context context, int gameNo, String udid) {
		this.silos = new SilosConnectorApi(context, gameNo, udid);
	}

	/** The signed-in member's number, -1 when nobody is signed in. */
	public long getMemberNo() {
		MemberInfo member = silos.getLoginMemberInfo();
		return member != null ? member.memberNo_ : -1;
	}

	/** The signed-in member's age, -1 when nobody is signed in. */
	public int getMemberAge() {
		MemberInfo member = silos.getLoginMemberInfo();
		return member != null ? member.age_ : -1;
	}

	/** The session's certificate, null when nobody is signed in. */
	public String getCertData() {
		byte[] authData = silos.getSessionAuthData();
		return authData != null ? new String(authData) : null;
	}
}
