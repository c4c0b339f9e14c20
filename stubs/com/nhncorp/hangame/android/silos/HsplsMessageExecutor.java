package com.nhncorp.hangame.android.silos;

/**
 * Stand-in for the login server (SILOS) client library's message executor: only the login status
 * values that SilosConnectorApi.getLoggedInStatus() answers with.
 */
public class HsplsMessageExecutor {
	public enum LogginedStatus {
		Status_NotLoggedIn, Status_LoggedIn
	}
}
