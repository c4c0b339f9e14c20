package com.ixrorio.hsp.mhg.response;

/**
 * The number of new notices.
 */
public class NoticeCountInfo extends Response {
	public int newNoticeCount;

	public NoticeCountInfo(int status) {
		super(status);
	}
}
