package com.nhncorp.hangame.android.util.socket;

/**
 * Stand-in for the login server (SILOS) client library's socket holder. The login server is
 * answered in memory by the SilosConnectorApi stand-in, so no socket is ever opened here and
 * destroy() has nothing to close.
 */
public class SocketManager {

	public SocketManager(String host, int port, int timeoutMillis) {
	}

	public void destroy() {
	}
}
