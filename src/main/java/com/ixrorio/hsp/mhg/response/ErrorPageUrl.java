package com.ixrorio.hsp.mhg.response;

/**
 * The page that explains an error code.
 */
public class ErrorPageUrl extends Response {
	public String url;

	public ErrorPageUrl(int status) {
		super(status);
	}
}
