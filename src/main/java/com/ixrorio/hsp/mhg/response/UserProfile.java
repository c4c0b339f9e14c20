/*
 * Carries the nickname a profile lookup returned, beside the command's status.
 */
package com.ixrorio.hsp.mhg.response;

/**
 * A member's profile.
 */
public class UserProfile extends Response {
	public String nickname;

	public UserProfile(int status) {
		super(status);
	}
}
