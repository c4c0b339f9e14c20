package com.ixrorio.hsp.mhg.response;

/**
 * A packet another member sent.
 */
public class Packet extends Response {
	public long fromMemberNo;
	public int type;
	public byte[] packet;

	public Packet(int status) {
		super(status);
	}
}
