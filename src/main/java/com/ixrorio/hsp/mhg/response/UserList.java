package com.ixrorio.hsp.mhg.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of members (relations).
 */
public class UserList extends Response {
	public List<UserInfo> infoList = new ArrayList<UserInfo>();

	/** One member of the list. */
	public static class UserInfo {
		public long memberNo;
	}

	public UserList(int status) {
		super(status);
	}
}
