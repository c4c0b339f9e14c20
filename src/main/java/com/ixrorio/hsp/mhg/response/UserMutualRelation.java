package com.ixrorio.hsp.mhg.response;

/**
 * The relation between this member and another.
 */
public class UserMutualRelation extends Response {

	public UserMutualRelation(int status) {
		super(status);
	}
}
