package com.ixrorio.hsp.mhg.response;

/**
 * The answer to a platform command; status 0 means success.
 */
public class Response {
	public int status;

	public Response(int status) {
		this.status = status;
	}
}
