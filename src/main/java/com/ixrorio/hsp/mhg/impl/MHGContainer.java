package com.ixrorio.hsp.mhg.impl;

import android.content.Context;

import com.ixrorio.hsp.cgp.util.HttpUtil;
import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.util.android.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * What the SDK's parts share: the MobileIxrorio instance, the device's id, and the launching
 * server's information map, read from {@code <launching server URL>getLaunchingInfo.json} with
 * the parameters gameNo, gameId, gameVersion, locale and marketInfo. The map holds "state" (a
 * two-digit code, "00" when the game can be played), "maintenanceInfoUrl", "faqUrl" and
 * "serverInfos" (the addresses of the other servers).
 */
public class MHGContainer {
	private static final String TAG = MHGContainer.class.getSimpleName();

	private static final String LAUNCHING_INFO = "getLaunchingInfo.json";

	/** Number of activities in the task when a platform screen is the only one above the game's. */
	private static final int CHECK_NUM_ACTIVITY = 2;

	private static final MHGContainer instance = new MHGContainer();

	private MobileIxrorioImpl mobileIxrorio;
	private Context context;
	private String udid;
	private String launchingServerUrl;
	private Map<String, Object> launchingServerInfoMap;

	public static MHGContainer getInstance() {
		return instance;
	}

	public synchronized MobileIxrorioImpl getMobileIxrorio() {
		return mobileIxrorio;
	}

	public synchronized void setMobileIxrorio(MobileIxrorioImpl mobileIxrorio) {
		this.mobileIxrorio = mobileIxrorio;
	}

	public synchronized void setContext(Context context) {
		this.context = context;
	}

	/** The SDK's version. */
	public String getVersion() {
		return MobileIxrorioImpl.version;
	}

	/** This device's id, worked out once from the device's addresses. */
	public synchronized String getUdid() {
		if (udid == null) {
			Context c = context;
			if (c == null && mobileIxrorio != null) {
				c = mobileIxrorio.getGameDataInterface().getContext();
			}
			if (c != null) {
				udid = EncryptUtil.getUdid(c);
			}
		}
		return udid;
	}

	public synchronized void setLaunchingServerUrl(String launchingServerUrl) {
		this.launchingServerUrl = launchingServerUrl;
	}

	/** The URL set last, else the game's. */
	public synchronized String getLaunchingServerUrl() {
		if (launchingServerUrl == null && mobileIxrorio != null) {
			return mobileIxrorio.getGameDataInterface().getLaunchingServerUrl();
		}
		return launchingServerUrl;
	}

	public Map<String, Object> getLaunchingServerInfoMap() {
		return getLaunchingServerInfoMap(null, false);
	}

	/**
	 * The map read last; read from the launching server when there is none yet or when force is
	 * set. null when it can't be read.
	 */
	public synchronized Map<String, Object> getLaunchingServerInfoMap(Object context, boolean force) {
		if (launchingServerInfoMap == null || force) {
			launchingServerInfoMap = readLaunchingServerInfoMap();
		}
		return launchingServerInfoMap;
	}

	private Map<String, Object> readLaunchingServerInfoMap() {
		String baseUrl = getLaunchingServerUrl();
		if (baseUrl == null || mobileIxrorio == null) {
			return null;
		}
		GameData game = mobileIxrorio.getGameDataInterface();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("gameNo", String.valueOf(game.getGameNo()));
		parameters.put("gameId", encode(game.getGameId()));
		parameters.put("gameVersion", encode(game.getGameVersion()));
		parameters.put("locale", encode(game.getLocale()));
		parameters.put("marketInfo", encode(game.getMarketInfo()));
		return getJson(baseUrl + LAUNCHING_INFO, parameters);
	}

	static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The JSON object a GET of url with the (encoded) parameters answers, null when it can't be read. */
	static Map<String, Object> getJson(String url, Map<String, String> parameters) {
		try {
			return HttpUtil.requestHttp(url, parameters);
		} catch (Exception e) {
			Log.e(TAG, url + " can't be read", e);
			return null;
		}
	}

	/** Whether the login screens open in their small form; they never do here. */
	public boolean isMinimized() {
		return false;
	}

	public int getCheckNumActivity() {
		return CHECK_NUM_ACTIVITY;
	}

	/** Forgets what belongs to the signed-in device session (after a logout or device reset). */
	public synchronized void resetData() {
		udid = null;
		launchingServerInfoMap = null;
	}
}
