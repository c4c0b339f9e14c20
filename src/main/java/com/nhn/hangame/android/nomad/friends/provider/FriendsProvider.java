package com.nhn.hangame.android.nomad.friends.provider;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetFollowerList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetMemberNoByPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRecommendList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSearchNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetFollowerList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetMemberNoByPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRecommendList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSearchNickname;
import com.ixrorio.nomad.contact.Contact;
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
	/** Rows of one page of recommendations (and of the other member lists). */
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
		return toFriends(gameNo, ans.memberNoList);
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
		return toFriends(gameNo, ans.memberNoList);
	}

	/** The page of members who have me among their friends, after the first offset ones. */
	public ArrayList<Friend> getFollowerList(int gameNo, int offset) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetFollowerList req = new ReqGetFollowerList();
		connector.makeHeader(req.header);
		req.offset = offset;
		req.count = RECOMMEND_PAGE;
		AnsGetFollowerList ans = (AnsGetFollowerList) connector.syncCall(req, new AnsGetFollowerList());
		if (ans.header.status != 0) {
			throw new Exception("follower list status " + ans.header.status);
		}
		return toFriends(gameNo, ans.memberNoList);
	}

	/** The page of members whose nickname contains the keyword, after the first offset ones. */
	public ArrayList<Friend> searchNickname(int gameNo, String keyword, int offset) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqSearchNickname req = new ReqSearchNickname();
		connector.makeHeader(req.header);
		req.nickname = keyword;
		req.offset = offset;
		req.count = RECOMMEND_PAGE;
		AnsSearchNickname ans = (AnsSearchNickname) connector.syncCall(req, new AnsSearchNickname());
		if (ans.header.status != 0) {
			throw new Exception("nickname search status " + ans.header.status);
		}
		return toFriends(gameNo, ans.memberNoList);
	}

	/** The members among the contacts (found by their masked phone numbers). */
	public ArrayList<Friend> getContactMemberList(int gameNo, List<Contact> contacts) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetMemberNoByPhoneNo req = new ReqGetMemberNoByPhoneNo();
		connector.makeHeader(req.header);
		for (Contact contact : contacts) {
			req.phoneNoList.add(Integer.toString(EncryptUtil.maskPhoneNumber(contact.getPhoneNum())));
		}
		AnsGetMemberNoByPhoneNo ans = (AnsGetMemberNoByPhoneNo) connector.syncCall(req, new AnsGetMemberNoByPhoneNo());
		if (ans.header.status != 0) {
			throw new Exception("phone number status " + ans.header.status);
		}
		List<Long> members = new ArrayList<Long>();
		for (long memberNo : ans.memberNoList) {
			if (memberNo != 0 && !members.contains(memberNo)) {
				members.add(memberNo);
			}
		}
		return toFriends(gameNo, members);
	}

	/** The members with the nickname, online state, recent game and phone number of their profiles. */
	private static ArrayList<Friend> toFriends(int gameNo, List<Long> memberNoList) throws Exception {
		ArrayList<Friend> friends = new ArrayList<Friend>();
		UserInfoProvider profiles = new UserInfoProvider();
		for (long memberNo : memberNoList) {
			AnsGetUserMashupProfile profile = profiles.getUserInfo(gameNo, memberNo);
			friends.add(new Friend(memberNo, profile.nickname, profile.online, profile.recentlyPlayedGameNo, profile.phoneNo, null, null));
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
