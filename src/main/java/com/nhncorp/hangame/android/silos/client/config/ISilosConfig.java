package com.nhncorp.hangame.android.silos.client.config;

/**
 * Address of the login (SILOS) server.
 */
public interface ISilosConfig {
	public String getSilosServerIp();

	public int getSilosServerPort();
}
