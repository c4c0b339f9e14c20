/*
 * Game-facing queries to the platform's game server. Most take a userObject that is handed back as
 * context to MHGNomadResponseHandler and return boolean. getLaunchingServerInfo and the photo
 * methods instead return a String directly, with no callback.
 */
package com.ixrorio.hsp.mhg;

import java.util.List;

/**
 * The platform's game-server queries (launching info, achievements, rankings, relations,
 * profiles, game user data). Answers come through {@link MHGNomadResponseHandler}.
 */
public interface MobileIxrorioNomad {

	/** Ranking periods; the first letter of the name is sent to the server. */
	enum RankingPeriod {
		/**
		 * Renaming a constant changes what is sent: WEEKLY sends W.
		 */
		DAILY, WEEKLY, MONTHLY, TOTAL
	}

	/**
	 * The launching server URL is passed in here rather than taken from GameData.
	 */
	boolean getLaunchingServerInfoMap(Object userObject, String launchingServerUrl);

	String getLaunchingServerInfo(String serverId);

	boolean getErrorPageUrl(Object userObject, int errorCode, String launchingServerUrl);

	boolean getAchieveInfoList(Object userObject);

	boolean checkAchieveList(Object userObject, long memberNo, List<String> achieveIdList);

	boolean getAchieveTotalPoint(Object userObject, long memberNo);

	boolean getRankingInfoList(Object userObject);

	boolean getRankingScoreList(Object userObject, long memberNo, RankingPeriod rankingPeriod,
			List<Integer> rankingFactorList);

	boolean getRankingTable(Object userObject, RankingPeriod rankingPeriod, int factor, int offset, int count);

	/**
	 * Same as the overload above, plus a rankingType argument.
	 */
	boolean getRankingTable(Object userObject, int rankingType, RankingPeriod rankingPeriod, int factor,
			int offset, int count);

	/**
	 * type picks the list by its RelationsType byte code.
	 */
	boolean getRelations(Object userObject, MobileIxrorio.RelationsType type, int offset, int count);

	boolean getUserProfile(Object userObject, long memberNo);

	String getUserPhoto(Object userObject, long memberNo, int slotNo);

	String getUserPhoto(Object userObject, long memberNo, int slotNo, boolean isThumbnail);

	String getUserPhotoMetaInfo(Object userObject, long memberNo);

	boolean getGameUserData(Object userObject, long memberNo, int gameNo);

	boolean setGameUserData(Object userObject, String gameUserData);

	boolean getUserMutualRelation(Object userObject, long opponentMemberNo);

	boolean getFriendListPlayedGame(Object userObject, int offset, int count);

	boolean getNewMessageCount(Object userObject);

	boolean getNewNoticeCount(Object userObject);
}
