package com.nhncorp.hangame.android.silos.model;

/**
 * Stand-in for the login server (SILOS) client library's answer: a result code (0 = success) and
 * its text.
 */
public class HandleResponse {
	private final int resultCode;
	private final String resultString;

	public HandleResponse(int resultCode, String resultString) {
		this.resultCode = resultCode;
		this.resultString = resultString;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultString() {
		return resultString;
	}
}
