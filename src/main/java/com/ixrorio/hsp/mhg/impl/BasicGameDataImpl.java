/*
 * Fixed GameData whose getters return the constructor arguments unchanged. Nothing is checked, so
 * a null argument reaches the SDK code that reads it.
 */
package com.ixrorio.hsp.mhg.impl;

import android.content.Context;

import com.ixrorio.hsp.mhg.GameData;

/**
 * {@link GameData} holding the values it was given.
 */
public class BasicGameDataImpl implements GameData {
	private final int gameNo;
	private final String gameId;
	private final String gameVersion;
	private final String locale;
	/**
	 * MHGContainer appends getLaunchingInfo.json straight onto this value, so it must end with a
	 * slash.
	 */
	private final String launchingServerUrl;
	private final String marketInfo;
	/**
	 * Used by the executor to ready the login service, and by MHGContainer to derive the device id
	 * when no context was set there.
	 */
	private final Context context;

	public BasicGameDataImpl(int gameNo, String gameId, String gameVersion, String locale,
			String launchingServerUrl, String marketInfo, Context context) {
		this.gameNo = gameNo;
		this.gameId = gameId;
		this.gameVersion = gameVersion;
		this.locale = locale;
		this.launchingServerUrl = launchingServerUrl;
		this.marketInfo = marketInfo;
		this.context = context;
	}

	@Override
	public int getGameNo() {
		return gameNo;
	}

	@Override
	public String getGameId() {
		return gameId;
	}

	@Override
	public String getGameVersion() {
		return gameVersion;
	}

	@Override
	public String getLocale() {
		return locale;
	}

	@Override
	public String getLaunchingServerUrl() {
		return launchingServerUrl;
	}

	@Override
	public String getMarketInfo() {
		return marketInfo;
	}

	@Override
	public Context getContext() {
		return context;
	}
}
