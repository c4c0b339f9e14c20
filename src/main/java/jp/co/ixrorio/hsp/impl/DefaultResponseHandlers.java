/*
 * Serves as a do-nothing implementation of the three callback interfaces it declares, so one
 * instance can be handed wherever a response handler, nomad response handler or UI notification
 * handler is expected. Most callbacks only write a debug line tagged Version.NAME with the
 * callback name and an argument, and a few have empty bodies. No state is kept and no callback
 * calls another, so callbacks do not affect each other in whatever order they arrive. Callbacks
 * that read a field of their argument, such as status, throw NullPointerException on a null
 * argument; those that pass the argument itself to Log.d do not dereference it here.
 */
package jp.co.ixrorio.hsp.impl;

import com.ixrorio.hsp.mhg.MHGNomadResponseHandler;
import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.response.AchieveInfoList;
import com.ixrorio.hsp.mhg.response.AchieveList;
import com.ixrorio.hsp.mhg.response.AchieveTotalPoint;
import com.ixrorio.hsp.mhg.response.ErrorPageUrl;
import com.ixrorio.hsp.mhg.response.FriendListPlayerGame;
import com.ixrorio.hsp.mhg.response.GameUserDataMap;
import com.ixrorio.hsp.mhg.response.LaunchingServerInfoMap;
import com.ixrorio.hsp.mhg.response.Login;
import com.ixrorio.hsp.mhg.response.MessageCountInfo;
import com.ixrorio.hsp.mhg.response.NoticeCountInfo;
import com.ixrorio.hsp.mhg.response.Packet;
import com.ixrorio.hsp.mhg.response.RankingInfoList;
import com.ixrorio.hsp.mhg.response.RankingScoreList;
import com.ixrorio.hsp.mhg.response.RankingTable;
import com.ixrorio.hsp.mhg.response.UserList;
import com.ixrorio.hsp.mhg.response.UserMutualRelation;
import com.ixrorio.hsp.mhg.response.UserProfile;

import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

public class DefaultResponseHandlers implements MHGResponseHandler, MHGNomadResponseHandler, UINotificationHandler {

	/**
	 * Passes the whole list object to Log.d, so what appears depends on how UserList renders
	 * itself.
	 */
	public void addUserListToRelationsRes(Object context, UserList userList) {
		Log.d(Version.NAME, "addUserListToRelationsRes:", userList);
	}

	@Override
	public void beforeDeviceReset() {
		Log.d(Version.NAME, "beforeDeviceReset");
	}

	public void beforeLogout() {
		Log.d(Version.NAME, "beforeLogout");
	}

	/**
	 * Empty: the friend list is dropped without even a log line.
	 */
	public void getFriendListPlayedGameRes(Object context, FriendListPlayerGame friendList) {
	}

	/**
	 * Empty as well; the relation result is ignored.
	 */
	public void getUserMutualRelationRes(Object context, UserMutualRelation relation) {
	}

	public void initializeRes(Object context, boolean result) {
		Log.d(Version.NAME, "initializeRes:", result);
	}

	/**
	 * Only the event name is logged; none of the four flags reaches the log.
	 */
	public void onChangedExpose(boolean exposeOnline, boolean exposeAge, boolean exposeGender, boolean exposeMe2day) {
		Log.d(Version.NAME, "onChangedExpose");
	}

	public void onChangedNickname(String nickname) {
		Log.d(Version.NAME, "onChangedNickname:", nickname);
	}

	public void onChangedPhoto(int photoNo) {
		Log.d(Version.NAME, "onChangedPhoto photoNo:",photoNo );
	}

	public void onChangedTodaysWord(String todaysWord) {
		Log.d(Version.NAME, "onChangedTodaysWord:", todaysWord);
	}

	public void onClose() {
		Log.d(Version.NAME, "onClose");
	}

	public void onLogin(String ticket) {
		Log.d(Version.NAME, "onLogin:", ticket);
	}

	public void onLoginFailed(UserState userState) {
		Log.d(Version.NAME, "onLoinFailed:", userState);
	}

	public void onMappingIxrorioId() {
		Log.d(Version.NAME, "onMappingIxrorioId");
	}

	public void onUserInteraction() {
		Log.d(Version.NAME, "onUserInteraction");
	}

	/**
	 * Logs only the status field of the generic response, so response must not be null here.
	 */
	public void postRankingScoreRes(Object context, com.ixrorio.hsp.mhg.response.Response response) {
		Log.d(Version.NAME, "postRankingScoreRes:", response.status);
	}

	public void receivePacket(Packet packet) {
		Log.d(Version.NAME, "receivePacket:", packet);
	}

	/**
	 * Reads login.status, so a null Login throws NullPointerException before anything is logged.
	 */
	public void resumeRes(Object context, Login login) {
		Log.d(Version.NAME, "resumeRes:", login.status);
	}

	public void sendPacketRes(Object context, com.ixrorio.hsp.mhg.response.Response response) {
		Log.d(Version.NAME, "sendPacketRes:", response.status);
	}

	public void suspendRes(Object context, com.ixrorio.hsp.mhg.response.Response response) {
		Log.d(Version.NAME, "suspendRes:", response.status);
	}

	public void unlockAchievementRes(Object context, com.ixrorio.hsp.mhg.response.Response response) {
		Log.d(Version.NAME, "unlockAchievementRes:", response.status);
	}

	@Override
	public void checkAchieveListRes(Object context, AchieveList achieveList) {
		Log.d(Version.NAME, "checkAchieveListRes:", achieveList);
	}

	@Override
	public void getAchieveInfoListRes(Object context, AchieveInfoList achieveInfoList) {
		Log.d(Version.NAME, "getAchieveInfoListRes:", achieveInfoList);
	}

	@Override
	public void getAchieveTotalPointRes(Object context, AchieveTotalPoint achieveTotalPoint) {
		Log.d(Version.NAME, "getAchieveTotalPointRes:", achieveTotalPoint);
	}

	@Override
	public void getErrorPageUrlRes(Object context, ErrorPageUrl errorPageUrl) {
		Log.d(Version.NAME, "getErrorPageUrlRes:", errorPageUrl);
	}

	/**
	 * Logs the status alone rather than the map, unlike the neighbouring getters that pass their
	 * whole result.
	 */
	@Override
	public void getGameUserDataRes(Object context, GameUserDataMap gameUserDataMap) {
		Log.d(Version.NAME, "getGameUserDataRes:", gameUserDataMap.status);
	}

	@Override
	public void getLaunchingServerInfoMapRes(Object context, LaunchingServerInfoMap launchingServerInfoMap) {
		Log.d(Version.NAME, "getLaunchingServerInfoMapRes:", launchingServerInfoMap);
	}

	@Override
	public void getRankingInfoListRes(Object context, RankingInfoList rankingInfoList) {
		Log.d(Version.NAME, "getRankingInfoListRes:", rankingInfoList);
	}

	@Override
	public void getRankingScoreListRes(Object context, RankingScoreList rankingScoreList) {
		Log.d(Version.NAME, "getRankingScoreListRes:", rankingScoreList);
	}

	@Override
	public void getRankingTableRes(Object context, RankingTable rankingTable) {
		Log.d(Version.NAME, "getRankingTableRes:", rankingTable);
	}

	@Override
	public void getRelationsRes(Object context, UserList userList) {
		Log.d(Version.NAME, "getRelationsRes:", userList);
	}

	/**
	 * Logs two fields of the profile as separate varargs pieces; a null profile fails on the first
	 * field access.
	 */
	@Override
	public void getUserProfileRes(Object context, UserProfile userProfile) {
		Log.d(Version.NAME, "getUserProfileRes status:", userProfile.status, ", nickname:", userProfile.nickname);
	}

	/**
	 * Empty: the device-token registration result is neither logged nor acted on.
	 */
	@Override
	public void registerDeviceTokenRes(Object context, com.ixrorio.hsp.mhg.response.Response response) {
	}

	/**
	 * Builds the message by string concatenation instead of passing pieces to Log.d, so the text
	 * is assembled before the call whatever Log.d then does with it; the two count callbacks below
	 * work the same way.
	 */
	@Override
	public void setGameUserDataRes(Object context, com.ixrorio.hsp.mhg.response.Response response) {
		Log.d(Version.NAME, "setGameUserDataRes:"+response.status);
	}

	/**
	 * Logs only newNoticeCount, not the status field.
	 */
	@Override
	public void getNewNoticeCountRes(Object context, NoticeCountInfo info) {
		Log.d(Version.NAME, "getNewNoticeCountRes:"+info.newNoticeCount);
	}

	@Override
	public void getNewMessageCountRes(Object context, MessageCountInfo info) {
		Log.d(Version.NAME, "getNewMessageCountRes status:"+info.status+", newMessageCount:"+info.newMessageCount);
	}

}
