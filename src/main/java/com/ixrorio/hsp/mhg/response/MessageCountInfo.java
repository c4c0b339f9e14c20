package com.ixrorio.hsp.mhg.response;

/**
 * The number of new messages.
 */
public class MessageCountInfo extends Response {
	public int newMessageCount;

	public MessageCountInfo(int status) {
		super(status);
	}
}
