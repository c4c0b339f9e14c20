package com.nhn.hangame.android.nomad.friends.provider;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRecommendList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRecommendList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.connector.NomadConnector;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/** The logged-in member's friends, as the friends and compare screens list them. */
public class FriendsProvider {

	/** Most friends a member can have: the whole list fits in one request. */
	private static final int MAX_FRIENDS = 500;
	/** Rows of one page of recommendations. */
	private static final int RECOMMEND_PAGE = 25;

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

	/** The page of members the server recommends after the first offset ones; throws when it refuses. */
	public ArrayList<Friend> getRecommendList(int gameNo, int offset) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetRecommendList req = new ReqGetRecommendList();
		connector.makeHeader(req.header);
		req.gameNo = gameNo;
		req.offset = offset;
		req.count = RECOMMEND_PAGE;
		AnsGetRecommendList ans = (AnsGetRecommendList) connector.syncCall(req, new AnsGetRecommendList());
		if (ans.header.status != 0) {
			throw new Exception("recommend list status " + ans.header.status);
		}
		ArrayList<Friend> friends = new ArrayList<Friend>();
		UserInfoProvider profiles = new UserInfoProvider();
		for (long memberNo : ans.memberNoList) {
			AnsGetUserMashupProfile profile = profiles.getUserInfo(gameNo, memberNo);
			friends.add(new Friend(memberNo, profile.nickname, profile.online, profile.recentlyPlayedGameNo, null, null, null));
		}
		return friends;
	}

	/** Adds the members to the relation list of that type (1 friend, 2 block). */
	public AnsAddInRelationList addRelation(byte relationType, Vector<Long> memberNoList) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqAddInRelationList req = new ReqAddInRelationList();
		connector.makeHeader(req.header);
		req.relationType = relationType;
		req.memberNoList.addAll(memberNoList);
		return (AnsAddInRelationList) connector.syncCall(req, new AnsAddInRelationList());
	}

	/** The friends by member number. */
	public HashMap<Long, Friend> makeFriendsNoMap(List<Friend> friends) {
		HashMap<Long, Friend> map = new HashMap<Long, Friend>();
		for (Friend friend : friends) {
			map.put(friend.getMemberNo(), friend);
		}
		return map;
	}
}
