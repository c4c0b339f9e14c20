package com.ixrorio.nomad.util;

/**
 * An HTTP request that did not end with status 200: the status it got (-1 when none came).
 */
public class HttpStatusException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public HttpStatusException(int statusCode, String message) {
		super(statusCode + " " + message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
