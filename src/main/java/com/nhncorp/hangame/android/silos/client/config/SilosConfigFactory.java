package com.nhncorp.hangame.android.silos.client.config;

import android.content.Context;

import com.nhncorp.ixrorio.android.util.AppUtil;

/**
 * Picks the login server address for the deploy phase set in the manifest ("deploy" meta-data):
 * the alpha server for an ALPHA build, the real one otherwise.
 */
public class SilosConfigFactory implements ISilosConfig {
	private static final int SILOS_PORT = 10200;

	private final boolean isAlpha;

	public SilosConfigFactory(Context context) {
		this.isAlpha = "ALPHA".equalsIgnoreCase(AppUtil.getDeployPhase(context));
	}

	@Override
	public String getSilosServerIp() {
		return isAlpha ? "alpha-silos.gameportal.example" : "silos.gameportal.example";
	}

	@Override
	public int getSilosServerPort() {
		return SILOS_PORT;
	}
}
