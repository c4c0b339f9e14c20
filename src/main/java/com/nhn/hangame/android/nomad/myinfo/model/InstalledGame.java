package com.nhn.hangame.android.nomad.myinfo.model;

/**
 * A game a member played: last login ("yyyy-MM-dd HH:mm:ss" or ""), icon path on the image host,
 * how to start it, and the two members' scores in it. Game number 99 means no service.
 */
public class InstalledGame {

	private final int gameNo;

	private final String gameTitle;

	private final String gameIcon;

	private final String lastLoginTime;

	private final String customUrl;

	private final String bundleId;

	private final String appStoreUrl;

	private final boolean installed;

	private final long gameScore;

	private final long compareGameScore;

	public InstalledGame(int gameNo, String gameTitle, String gameIcon, String lastLoginTime, String customUrl, String bundleId,
			String appStoreUrl, boolean installed, long gameScore, long compareGameScore) {
		this.gameNo = gameNo;
		this.gameTitle = gameTitle;
		this.gameIcon = gameIcon;
		this.lastLoginTime = lastLoginTime;
		this.customUrl = customUrl;
		this.bundleId = bundleId;
		this.appStoreUrl = appStoreUrl;
		this.installed = installed;
		this.gameScore = gameScore;
		this.compareGameScore = compareGameScore;
	}

	public int getGameNo() {
		return gameNo;
	}

	public String getGameTitle() {
		return gameTitle;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getCustomUrl() {
		return customUrl;
	}

	public String getBundleId() {
		return bundleId;
	}

	public String getAppStoreUrl() {
		return appStoreUrl;
	}

	public boolean isInstalled() {
		return installed;
	}

	public long getGameScore() {
		return gameScore;
	}

	public long getCompareGameScore() {
		return compareGameScore;
	}
}
