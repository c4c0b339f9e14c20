/*
 * Turns one queued command into an answer for the game. run picks a branch by command and gets
 * data one of two ways: from the nomad server through call, which loads the reply into an XDR
 * answer object, or from an HTTP JSON lookup through MHGContainer. It copies the fields into an
 * SDK response type and passes that, with the unchanged context, to the matching handler method.
 * Status is the server header status when a reply was loaded, 0 when a JSON lookup returned data,
 * and NO_ANSWER otherwise.
 */
package com.ixrorio.hsp.mhg.impl;

import com.ixrorio.hsp.mhg.MHGNomadResponseHandler;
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
import com.ixrorio.hsp.util.android.Log;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AchieveInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsCheckBothUserRelations;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetNewMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingTable;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsIsAchievedList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingScore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs one queued {@link MobileIxrorioNomadImpl.Command} on the pool's thread and answers it
 * through the game's {@link MHGNomadResponseHandler}.
 */
public class MobileIxrorioNomadExecutor extends AbstractExecutor {
	private static final String TAG = MobileIxrorioNomadExecutor.class.getSimpleName();

	/**
	 * Takes its value from MobileIxrorioExecutor, so an unanswered command shows the same status
	 * whichever executor ran it.
	 */
	private static final int NO_ANSWER = MobileIxrorioExecutor.NO_ANSWER;

	/**
	 * Chooses the branch in run, and the request must match it: a byte array for server commands,
	 * a string map for getErrorPageUrl.
	 */
	private final MobileIxrorioNomadImpl.Command command;
	/**
	 * Supplies the response handler, the game number and the launching server entries, all read
	 * when the command runs.
	 */
	private final MobileIxrorioNomadImpl parent;

	/**
	 * request and context are kept by AbstractExecutor; context comes back unchanged in every
	 * handler callback.
	 */
	public MobileIxrorioNomadExecutor(Object request, Object context, MobileIxrorioNomadImpl.Command command,
			MobileIxrorioNomadImpl parent) {
		super(request, context);
		this.command = command;
		this.parent = parent;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		// The handler is read when the command runs, not when it was queued, so a handler set in
		// between receives the answer.
		MHGNomadResponseHandler handler = parent.getResponseHandler();
		switch (command) {
		case getLaunchingServerInfoMap: {
			// A null map gives NO_ANSWER and leaves infoMap null; any map gives status 0.
			Map<String, Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap(context, true);
			LaunchingServerInfoMap answer = new LaunchingServerInfoMap(map != null ? 0 : NO_ANSWER);
			answer.infoMap = map;
			handler.getLaunchingServerInfoMapRes(context, answer);
			break;
		}
		case getErrorPageUrl: {
			// the launching server tells the page that explains an error code
			Map<String, String> parameters = new HashMap<String, String>((Map<String, String>) request);
			// gameNo is added to a copy of the request map, so the caller's map stays as it was;
			// an existing gameNo key is overwritten.
			parameters.put("gameNo", String.valueOf(parent.getGameDataInterface().getGameNo()));
			Map<String, Object> json = MHGContainer.getJson(MHGContainer.getInstance().getLaunchingServerUrl()
					+ "getErrorPageUrl.json", parameters);
			// With no JSON the url stays null; a JSON without a url key still gives status 0 with
			// a null url.
			ErrorPageUrl answer = new ErrorPageUrl(json != null ? 0 : NO_ANSWER);
			answer.url = json != null ? (String) json.get("url") : null;
			handler.getErrorPageUrlRes(context, answer);
			break;
		}
		case getAchieveInfoList: {
			AnsGetAchieveInfoList ans = new AnsGetAchieveInfoList();
			// call runs inside the constructor argument, so the loop below reads ans only after
			// the load; each server entry becomes one AchieveInfo carrying just its id.
			AchieveInfoList answer = new AchieveInfoList(call(ans) ? ans.header.status : NO_ANSWER);
			for (AchieveInfo a : ans.achieveInfoList) {
				AchieveInfoList.AchieveInfo info = new AchieveInfoList.AchieveInfo();
				info.achieveId = a.achieveId;
				answer.achieveInfoList.add(info);
			}
			handler.getAchieveInfoListRes(context, answer);
			break;
		}
		case checkAchieveList: {
			AnsIsAchievedList ans = new AnsIsAchievedList();
			AchieveList answer = new AchieveList(call(ans) ? ans.header.status : NO_ANSWER);
			// The flags keep the order the server sent them in.
			answer.achieved.addAll(ans.achievedList);
			handler.checkAchieveListRes(context, answer);
			break;
		}
		case getAchieveTotalPoint: {
			AnsGetAchieveTotalPoint ans = new AnsGetAchieveTotalPoint();
			AchieveTotalPoint answer = new AchieveTotalPoint(call(ans) ? ans.header.status : NO_ANSWER);
			answer.achieveTotalScore = ans.achieveTotalPoint;
			handler.getAchieveTotalPointRes(context, answer);
			break;
		}
		case getRankingInfoList: {
			AnsGetRankingInfoList ans = new AnsGetRankingInfoList();
			// Only the status reaches the game; RankingInfoList has no data fields to fill.
			handler.getRankingInfoListRes(context, new RankingInfoList(call(ans) ? ans.header.status : NO_ANSWER));
			break;
		}
		case getRankingScoreList: {
			AnsGetRankingScoreList ans = new AnsGetRankingScoreList();
			RankingScoreList answer = new RankingScoreList(call(ans) ? ans.header.status : NO_ANSWER);
			// Each XDR score is copied field by field into the SDK's own type, keeping the
			// server's order.
			for (RankingScore s : ans.rankingScoreList) {
				RankingScoreList.RankingScore score = new RankingScoreList.RankingScore();
				score.rankingFactor = s.rankingFactor;
				score.score = s.score;
				answer.rankingScoreList.add(score);
			}
			handler.getRankingScoreListRes(context, answer);
			break;
		}
		case getRankingTable: {
			AnsGetRankingTable ans = new AnsGetRankingTable();
			handler.getRankingTableRes(context, new RankingTable(call(ans) ? ans.header.status : NO_ANSWER));
			break;
		}
		case getRelations: {
			AnsGetRelationList ans = new AnsGetRelationList();
			UserList answer = new UserList(call(ans) ? ans.header.status : NO_ANSWER);
			// The server sends only member numbers, so each UserInfo carries nothing but memberNo.
			for (long memberNo : ans.memberNoList) {
				UserList.UserInfo user = new UserList.UserInfo();
				user.memberNo = memberNo;
				answer.infoList.add(user);
			}
			handler.getRelationsRes(context, answer);
			break;
		}
		case getUserProfile: {
			AnsGetUserMashupProfile ans = new AnsGetUserMashupProfile();
			UserProfile answer = new UserProfile(call(ans) ? ans.header.status : NO_ANSWER);
			answer.nickname = ans.nickname;
			handler.getUserProfileRes(context, answer);
			break;
		}
		case getGameUserData: {
			AnsGetGameUserData ans = new AnsGetGameUserData();
			GameUserDataMap answer = new GameUserDataMap(call(ans) ? ans.header.status : NO_ANSWER);
			// The stored data string is handed on as it came, without parsing.
			answer.info = ans.gameUserData;
			handler.getGameUserDataRes(context, answer);
			break;
		}
		case setGameUserData: {
			AnsSetGameUserData ans = new AnsSetGameUserData();
			// A plain Response, so the status alone reports the outcome of the store.
			handler.setGameUserDataRes(context, new Response(call(ans) ? ans.header.status : NO_ANSWER));
			break;
		}
		case getUserMutualRelation: {
			AnsCheckBothUserRelations ans = new AnsCheckBothUserRelations();
			// Like the ranking info and table answers, this one carries the status only.
			handler.getUserMutualRelationRes(context, new UserMutualRelation(call(ans) ? ans.header.status : NO_ANSWER));
			break;
		}
		case getFriendListPlayedGame: {
			AnsGetGameWhiteList ans = new AnsGetGameWhiteList();
			handler.getFriendListPlayedGameRes(context, new FriendListPlayerGame(call(ans) ? ans.header.status : NO_ANSWER));
			break;
		}
		case getNewMessageCount: {
			AnsGetNewMsg ans = new AnsGetNewMsg();
			MessageCountInfo answer = new MessageCountInfo(call(ans) ? ans.header.status : NO_ANSWER);
			answer.newMessageCount = ans.newMsgCount;
			handler.getNewMessageCountRes(context, answer);
			break;
		}
		case getNewNoticeCount: {
			// the notice server counts the notices not read yet
			String noticeUrl = parent.getLaunchingServerInfo("NOTICE");
			// Without a NOTICE entry no request is made and the answer ends as NO_ANSWER.
			Map<String, Object> json = noticeUrl == null ? null
					: MHGContainer.getJson(noticeUrl + "/notReadCnt.nhn", Collections.singletonMap("gameNo",
							String.valueOf(parent.getGameDataInterface().getGameNo())));
			// Success needs a JSON whose count is held as a Long; a missing count or one of
			// another type gives NO_ANSWER. For example, count 3 as a Long gives status 0 and
			// newNoticeCount 3.
			NoticeCountInfo answer = new NoticeCountInfo(json != null && json.get("count") instanceof Long ? 0 : NO_ANSWER);
			// The cast is reached only after the check above passed; intValue keeps just the low
			// 32 bits of a larger count.
			answer.newNoticeCount = answer.status == 0 ? ((Long) json.get("count")).intValue() : 0;
			handler.getNewNoticeCountRes(context, answer);
			break;
		}
		default:
			// An unknown command calls no handler method, so the game gets no answer for it.
			Log.e(TAG, "no such command: " + command);
		}
	}

	/** Sends the queued request; false when no answer could be loaded into ans. */
	private boolean call(XDR.XDRMessage ans) {
		// The request is cast to bytes here, so every server command must have been queued with a
		// byte array.
		return MobileIxrorioExecutor.call((byte[]) request, ans);
	}
}
