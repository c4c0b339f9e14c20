package com.ixrorio.nomad.provider;

import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogout;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogout;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.Log;

/** State of the logged-in member that the nomad screens share. */
public class GlobalDataProvider {

	private static final String TAG = "GlobalDataProvider";

	/** Number of the logged-in member (0 when nobody is). */
	public static long getMemberNo() {
		MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
		return mobileIxrorio == null ? 0 : mobileIxrorio.getMemberNo();
	}

	/** The member's Twitter id as the game server knows it (null when none), while the Twitter sign-in runs. */
	private static String twitterId;

	public static void setTwitterId(String id) {
		twitterId = id;
	}

	/** The member's me2day id as the game server knows it (null when none). */
	private static String me2dayId;

	public static String getMe2dayId() {
		return me2dayId;
	}

	/** The friend relations changed: the friends screens load them again. */
	public static void setRefreshFriendInfo() {
		DataModifyChecker.setFriendsModify(true);
	}

	/** The device was mapped to a portal ID: the game server is told to read the member again. */
	public static void setMappingID() {
		try {
			new UserProfileProvider().sendNotifySyncMemberInfo();
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		DataModifyChecker.setMyInfoModify(true);
	}

	/** Logs the member out of the game server and marks the session offline. */
	public static void nomadLogout() {
		try {
			ReqLogout req = new ReqLogout();
			NomadConnector.getInstance().makeHeader(req.header);
			NomadConnector.getInstance().syncCall(req, new AnsLogout());
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
		if (mobileIxrorio != null) {
			mobileIxrorio.getUserState().setConnectState(UserState.ConnectState.OFFLINE);
		}
	}

	/**
	 * Keeps the game server connection alive while a screen outside the game (picker, web page)
	 * is in front.
	 */
	public static void startHeartBeatTask() {
		ConnectionManager.getInstance().startHeartBeatTask();
	}

	/** The game's screen is back in front; the connection's own heartbeat goes on as before. */
	public static void stopHeartBeatTask() {
	}
}
