/*
 * Callbacks the game implements for the MobileIxrorioNomad queries that return boolean. Each one
 * receives the userObject given to the query back as context, together with a typed result. The
 * queries that return a String have no callback here.
 */
package com.ixrorio.hsp.mhg;

import com.ixrorio.hsp.mhg.response.AchieveInfoList;
import com.ixrorio.hsp.mhg.response.AchieveList;
import com.ixrorio.hsp.mhg.response.AchieveTotalPoint;
import com.ixrorio.hsp.mhg.response.ErrorPageUrl;
import com.ixrorio.hsp.mhg.response.FriendListPlayerGame;
import com.ixrorio.hsp.mhg.response.GameUserDataMap;
import com.ixrorio.hsp.mhg.response.LaunchingServerInfoMap;
import com.ixrorio.hsp.mhg.response.MessageCountInfo;
import com.ixrorio.hsp.mhg.response.NoticeCountInfo;
import com.ixrorio.hsp.mhg.response.RankingInfoList;
import com.ixrorio.hsp.mhg.response.RankingScoreList;
import com.ixrorio.hsp.mhg.response.RankingTable;
import com.ixrorio.hsp.mhg.response.Response;
import com.ixrorio.hsp.mhg.response.UserList;
import com.ixrorio.hsp.mhg.response.UserMutualRelation;
import com.ixrorio.hsp.mhg.response.UserProfile;

/**
 * Answers of the {@link MobileIxrorioNomad} commands; the context is the object the caller passed.
 */
public interface MHGNomadResponseHandler {
	void getLaunchingServerInfoMapRes(Object context, LaunchingServerInfoMap launchingServerInfoMap);

	void getErrorPageUrlRes(Object context, ErrorPageUrl errorPageUrl);

	/**
	 * Answers getAchieveInfoList; checkAchieveListRes and getAchieveTotalPointRes answer the
	 * member-specific achievement queries.
	 */
	void getAchieveInfoListRes(Object context, AchieveInfoList achieveInfoList);

	void checkAchieveListRes(Object context, AchieveList achieveList);

	void getAchieveTotalPointRes(Object context, AchieveTotalPoint achieveTotalPoint);

	void getRankingInfoListRes(Object context, RankingInfoList rankingInfoList);

	void getRankingScoreListRes(Object context, RankingScoreList rankingScoreList);

	/**
	 * Answers both getRankingTable overloads.
	 */
	void getRankingTableRes(Object context, RankingTable rankingTable);

	/**
	 * Answers getRelations for whichever RelationsType was asked for.
	 */
	void getRelationsRes(Object context, UserList userList);

	void getUserProfileRes(Object context, UserProfile userProfile);

	void getGameUserDataRes(Object context, GameUserDataMap gameUserDataMap);

	/**
	 * Answers setGameUserData with a status Response only.
	 */
	void setGameUserDataRes(Object context, Response response);

	void getUserMutualRelationRes(Object context, UserMutualRelation relation);

	void getFriendListPlayedGameRes(Object context, FriendListPlayerGame friendList);

	void getNewMessageCountRes(Object context, MessageCountInfo info);

	void getNewNoticeCountRes(Object context, NoticeCountInfo info);
}
