package com.ixrorio.hsp.mhg;

import android.content.Context;

/**
 * The game's identity and settings that the platform SDK needs (from the game's info.cfg).
 */
public interface GameData {
	int getGameNo();

	String getGameId();

	String getGameVersion();

	String getLocale();

	/** Base URL of the launching server; request names are appended to it. */
	String getLaunchingServerUrl();

	String getMarketInfo();

	Context getContext();
}
