/*
 * Game-facing contract of the platform session. Command methods take a context object that
 * MobileIxrorioExecutor hands back with the answer, the launch methods open platform screens over
 * the given Activity, and the getters expose the current member and session.
 */
package com.ixrorio.hsp.mhg;

import android.app.Activity;

import java.util.List;
import java.util.Map;

/**
 * The platform's session (initialize, login, suspend/resume), its posting commands and its
 * screens. Answers come through {@link MHGResponseHandler} and {@link UINotificationHandler}.
 */
public interface MobileIxrorio {

	/** Entry screens of the platform's navigation bar. */
	enum HSP_GNB {
		MHG_MY_PROFILE, MHG_FRIENDS, MHG_MESSAGE, MHG_GAMEPLUS
	}

	/** Kinds of relation lists; value is the code sent to the server. */
	enum RelationsType {
		/**
		 * Codes are fixed per constant, not taken from the ordinal: RELATIONS_TYPE_BLOCK has value
		 * 2 but ordinal 1, so reordering the constants keeps the codes.
		 */
		RELATIONS_TYPE_FRIEND((byte) 1), RELATIONS_TYPE_BLOCK((byte) 2), RELATIONS_TYPE_FOLLOWER((byte) 3);

		public final byte value;

		RelationsType(byte value) {
			this.value = value;
		}
	}

	boolean initialize(Object context);

	boolean login(Object context);

	/**
	 * In MobileIxrorioExecutor this shares login's path but calls the service's TryAutoLogin
	 * instead of Login.
	 */
	boolean tryAutoLogin(Object context);

	/**
	 * The executor drops the connection and sets SUSPENDED even when the logout gets no answer.
	 */
	boolean suspend(Object context);

	/**
	 * Only an answer status of 0 sets ONLINE and restarts the heartbeat; any other status sets
	 * NOMAD_FAIL.
	 */
	boolean resume(Object context);

	void terminate(Object context);

	String getTicket();

	String getVersion();

	long getMemberNo();

	int getMemberAge();

	UserState getUserState();

	String getDeviceUniqueId();

	boolean isCracked();

	boolean launchNomadUI(Activity activity);

	boolean launchNomadUI(Activity activity, HSP_GNB gnbType);

	boolean launchMyInfoPage(Activity activity);

	boolean launchUserInfoPage(Activity activity, long memberNo);

	boolean launchFriendsPage(Activity activity);

	boolean launchMessagesPage(Activity activity);

	boolean launchGamePlusPage(Activity activity);

	boolean launchAchievementsPage(Activity activity);

	boolean launchRankingsPage(Activity activity);

	boolean launchNoticePage(Activity activity);

	boolean launchFAQPage(Activity activity);

	boolean launchCustomerCenterPage(Activity activity);

	boolean launchAddFriendsPage(Activity activity);

	boolean launchWebView(Activity activity, String title, String webUrl);

	boolean postRankingScore(Object context, int rankingFactor, double score);

	boolean unlockAchievement(Object context, String achieveId);

	boolean reportGameMetaInfo(String gameName, Map<String, String> metaInfo);

	boolean reportInflowStep(int stepIndex);

	boolean reportConnectedInfo();

	boolean sendPacket(Object context, long toMemberNo, int packetType, byte[] packet);

	boolean addUserListToRelations(Object context, RelationsType type, List<Long> toMemberNoList);

	boolean registerDeviceToken(Object context, String deviceToken);
}
