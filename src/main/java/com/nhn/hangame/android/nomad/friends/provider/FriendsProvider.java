package com.nhn.hangame.android.nomad.friends.provider;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConnector;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.List;

/** The logged-in member's friends, as the friends and compare screens list them. */
public class FriendsProvider {

	/** Most friends a member can have: the whole list fits in one request. */
	private static final int MAX_FRIENDS = 500;

	/** Every friend with their nickname and online state; throws when the server refuses. */
	public List<Friend> getAllFriendsList() throws Exception {
		int gameNo = MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getGameNo();
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetRelationList req = new ReqGetRelationList();
		connector.makeHeader(req.header);
		req.relationType = 1;
		req.offset = 0;
		req.count = MAX_FRIENDS;
		AnsGetRelationList ans = (AnsGetRelationList) connector.syncCall(req, new AnsGetRelationList());
		if (ans.header.status != 0) {
			throw new Exception("relation list status " + ans.header.status);
		}
		List<Friend> friends = new ArrayList<Friend>();
		UserInfoProvider profiles = new UserInfoProvider();
		for (long memberNo : ans.memberNoList) {
			AnsGetUserMashupProfile profile = profiles.getUserInfo(gameNo, memberNo);
			friends.add(new Friend(memberNo, profile.nickname, profile.online, profile.recentlyPlayedGameNo, null, null, null));
		}
		return friends;
	}
}
