/*
 * Mutable member state that starts at NOT_INITIALIZED. errorCode and errorDetail have only
 * setters, so within this class only toString reads them.
 */
package com.ixrorio.hsp.mhg;

/**
 * The connection state of the member and the error of the last failed step.
 */
public class UserState {
	public enum ConnectState {
		/**
		 * The executor sets OFFLINE after initialize, ONLINE, NOMAD_FAIL or SUSPENDED after resume
		 * and suspend, and LAUNCHING_SERVER_FAIL on a failed login.
		 */
		NOT_INITIALIZED, ONLINE, ONLINE_FIRST_LOGIN, NOMAD_FAIL, LAUNCHING_SERVER_FAIL, SUSPENDED, OFFLINE
	}

	private ConnectState connectState = ConnectState.NOT_INITIALIZED;
	private int errorCode;
	private String errorDetail;

	public ConnectState getConnectState() {
		return connectState;
	}

	public void setConnectState(ConnectState connectState) {
		this.connectState = connectState;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDetail(String errorDetail) {
		this.errorDetail = errorDetail;
	}

	@Override
	public String toString() {
		return "UserState [connectState=" + connectState + ", errorCode=" + errorCode + ", errorDetail=" + errorDetail + "]";
	}
}
