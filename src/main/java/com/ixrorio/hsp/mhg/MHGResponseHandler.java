package com.ixrorio.hsp.mhg;

import com.ixrorio.hsp.mhg.response.Login;
import com.ixrorio.hsp.mhg.response.Packet;
import com.ixrorio.hsp.mhg.response.Response;
import com.ixrorio.hsp.mhg.response.UserList;

/**
 * Answers of the {@link MobileIxrorio} commands; the context is the object the caller passed.
 */
public interface MHGResponseHandler {
	void initializeRes(Object context, boolean result);

	void resumeRes(Object context, Login login);

	void suspendRes(Object context, Response response);

	void postRankingScoreRes(Object context, Response response);

	void unlockAchievementRes(Object context, Response response);

	void sendPacketRes(Object context, Response response);

	void registerDeviceTokenRes(Object context, Response response);

	void addUserListToRelationsRes(Object context, UserList userList);

	/** A packet another member sent to this one. */
	void receivePacket(Packet packet);
}
