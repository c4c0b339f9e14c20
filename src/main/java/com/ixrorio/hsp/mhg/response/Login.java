package com.ixrorio.hsp.mhg.response;

/**
 * Answer of a login or resume.
 */
public class Login extends Response {

	public Login(int status) {
		super(status);
	}
}
