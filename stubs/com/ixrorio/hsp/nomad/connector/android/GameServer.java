// Stand-in for the game server (NOMAD, platform-internal, not obtainable), kept in memory: it
// decodes each request that ConnectionManager.syncCall hands over and answers it. Login succeeds
// for a signed-in member (the game it logs in from is the member's recently played one); what is
// set (ranking scores, achievements, nickname, today's word, phone number, phone-book consent,
// game user data, relations, messages) is stored and read back; lists start empty. It
// finds members by nickname and by phone number, lists who has a member among their friends, and
// recommends the members it knows (signed in, related to or messaged by someone) who are not yet
// related to the asker. A packet sent to the member of this connection is pushed back to it.
// It knows the games registered on the portal (this project's game, under the id its info.cfg
// gives) and answers their briefs and details; it records each game recommendation a member sends
// by SMS or e-mail, up to MAX_RECOMMENDS a day per member.
package com.ixrorio.hsp.nomad.connector.android;

import XDR.XDRMessage;

import com.ixrorio.hsp.xdr.nomad_1_2.request.*;
import com.ixrorio.hsp.xdr.nomad_1_2.response.*;
import com.ixrorio.nomad.connector.NomadConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServer {
	private static final int OK = 0;
	private static final int FAIL = 1;
	/** the games registered on the portal: game no -> name */
	public static final Map<Integer, String> GAMES = new HashMap<Integer, String>();
	static {
		GAMES.put(10021, "S-DARTS");
	}
	/** recommendations (SMS and e-mail together) one member may send a day */
	private static final int MAX_RECOMMENDS = 10;

	private final CallbackHandler pushTo;
	private final Set<Long> members = new HashSet<Long>();
	private long connectedMember;
	/** "member/game/factor" -> score */
	private final Map<String, Double> scores = new HashMap<String, Double>();
	/** game -> factors that have scores */
	private final Map<Integer, Set<Integer>> rankings = new HashMap<Integer, Set<Integer>>();
	/** game -> achievement ids unlocked by anyone; "member/id" of each unlock */
	private final Map<Integer, Set<String>> achievements = new HashMap<Integer, Set<String>>();
	private final Set<String> unlocked = new HashSet<String>();
	/** "member/field" -> profile value */
	private final Map<String, String> profiles = new HashMap<String, String>();
	/** "member/game" -> game user data */
	private final Map<String, String> gameUserData = new HashMap<String, String>();
	/** "member/type" -> related members */
	private final Map<String, Set<Long>> relations = new HashMap<String, Set<Long>>();
	/** every member seen, in the order first seen */
	private final Set<Long> known = new LinkedHashSet<Long>();
	/** messages in the order sent, and those their receiver has not read */
	private final List<MsgInfo> messages = new ArrayList<MsgInfo>();
	private final Set<MsgInfo> unread = new HashSet<MsgInfo>();
	/** recommendations sent: "member/day" -> "game/receiver" of each */
	private final Map<String, List<String>> recommends = new HashMap<String, List<String>>();

	GameServer(CallbackHandler pushTo) {
		this.pushTo = pushTo;
	}

	synchronized byte[] answer(byte[] data) {
		try {
			String name = XDRMessage.nameOf(data);
			XDRMessage req = (XDRMessage) Class.forName(ReqLogin.class.getPackage().getName() + "." + name)
					.getDeclaredConstructor().newInstance();
			req.Load(data, 0);
			XDRMessage ans = (XDRMessage) Class.forName(AnsLogin.class.getPackage().getName() + ".Ans" + name.substring(3))
					.getDeclaredConstructor().newInstance();
			long member = ((ReqHeader) req.getClass().getField("header").get(req)).memberNo;
			((AnsHeader) ans.getClass().getField("header").get(ans)).status = handle(member, req, ans);
			return ans.Save();
		} catch (Exception e) {
			// an unknown or undecodable request gets no answer, as a timeout
			return null;
		}
	}

	private int handle(long member, XDRMessage req, XDRMessage ans) throws Exception {
		if (req instanceof ReqLogin) {
			if (member <= 0) {
				return FAIL;
			}
			connectedMember = member;
			((AnsLogin) ans).firstLogin = members.add(member);
			known.add(member);
			profiles.put(member + "/recentGame", String.valueOf(((ReqLogin) req).gameNo));
		} else if (req instanceof ReqLogout) {
			connectedMember = 0;
		} else if (req instanceof ReqSetRankingScore) {
			ReqSetRankingScore r = (ReqSetRankingScore) req;
			scores.put(member + "/" + r.gameNo + "/" + r.rankingFactor, r.rankingScore);
			setOf(rankings, r.gameNo).add(r.rankingFactor);
		} else if (req instanceof ReqGetRankingInfoList) {
			for (int factor : setOf(rankings, ((ReqGetRankingInfoList) req).gameNo)) {
				RankingInfo info = new RankingInfo();
				info.rankingFactor = factor;
				((AnsGetRankingInfoList) ans).rankingInfoList.add(info);
			}
		} else if (req instanceof ReqGetRankingScoreList) {
			ReqGetRankingScoreList r = (ReqGetRankingScoreList) req;
			for (RankingKey key : r.rankingKeyList) {
				Double score = scores.get(r.memberNo + "/" + key.gameNo + "/" + key.rankingFactor);
				if (score != null) {
					RankingScore s = new RankingScore();
					s.rankingFactor = key.rankingFactor;
					s.score = score;
					((AnsGetRankingScoreList) ans).rankingScoreList.add(s);
				}
			}
		} else if (req instanceof ReqSetAchieved) {
			ReqSetAchieved r = (ReqSetAchieved) req;
			setOf(achievements, r.gameNo).add(r.achieveId);
			unlocked.add(member + "/" + r.achieveId);
		} else if (req instanceof ReqGetAchieveInfoList) {
			for (String id : setOf(achievements, ((ReqGetAchieveInfoList) req).gameNo)) {
				AchieveInfo info = new AchieveInfo();
				info.achieveId = id;
				((AnsGetAchieveInfoList) ans).achieveInfoList.add(info);
			}
		} else if (req instanceof ReqIsAchievedList) {
			ReqIsAchievedList r = (ReqIsAchievedList) req;
			for (String id : r.achieveIdList) {
				((AnsIsAchievedList) ans).achievedList.add(unlocked.contains(r.memberNo + "/" + id));
			}
		} else if (req instanceof ReqGetAchieveTotalPoint) {
			ReqGetAchieveTotalPoint r = (ReqGetAchieveTotalPoint) req;
			for (String id : setOf(achievements, r.gameNo)) {
				if (unlocked.contains(r.memberNo + "/" + id)) {
					((AnsGetAchieveTotalPoint) ans).achieveTotalPoint++;
				}
			}
		} else if (req instanceof ReqSetNickname) {
			profiles.put(member + "/nickname", ((ReqSetNickname) req).nickname);
		} else if (req instanceof ReqSetTodayWord) {
			profiles.put(member + "/todayWord", ((ReqSetTodayWord) req).todayWord);
		} else if (req instanceof ReqSetPhoneNo) {
			profiles.put(member + "/phoneNo", ((ReqSetPhoneNo) req).phoneNo);
		} else if (req instanceof ReqSetAllowPhoneBook) {
			profiles.put(member + "/allowPhoneBook", String.valueOf(((ReqSetAllowPhoneBook) req).allowPhoneBook));
		} else if (req instanceof ReqGetUserMashupProfile) {
			ReqGetUserMashupProfile r = (ReqGetUserMashupProfile) req;
			AnsGetUserMashupProfile a = (AnsGetUserMashupProfile) ans;
			a.nickname = valueOr(profiles.get(r.memberNo + "/nickname"));
			a.todayWord = valueOr(profiles.get(r.memberNo + "/todayWord"));
			if (profiles.get(r.memberNo + "/recentGame") != null) {
				a.recentlyPlayedGameNo = Integer.parseInt(profiles.get(r.memberNo + "/recentGame"));
				a.recentlyPlayedGameName = valueOr(GAMES.get(a.recentlyPlayedGameNo));
			}
			a.phoneNo = valueOr(profiles.get(r.memberNo + "/phoneNo"));
			a.allowedPhoneBook = Boolean.parseBoolean(profiles.get(r.memberNo + "/allowPhoneBook"));
			a.online = r.memberNo == connectedMember;
			a.relationType = relationOf(member, r.memberNo);
		} else if (req instanceof ReqSetGameUserData) {
			ReqSetGameUserData r = (ReqSetGameUserData) req;
			gameUserData.put(r.memberNo + "/" + r.gameNo, r.gameUserData);
		} else if (req instanceof ReqGetGameUserData) {
			ReqGetGameUserData r = (ReqGetGameUserData) req;
			((AnsGetGameUserData) ans).gameUserData = valueOr(gameUserData.get(r.memberNo + "/" + r.gameNo));
		} else if (req instanceof ReqAddInRelationList) {
			ReqAddInRelationList r = (ReqAddInRelationList) req;
			for (long other : r.memberNoList) {
				known.add(other);
				if (setOf(relations, member + "/" + r.relationType).add(other)) {
					((AnsAddInRelationList) ans).memberNoList.add(other);
				}
			}
		} else if (req instanceof ReqRemoveInRelationList) {
			ReqRemoveInRelationList r = (ReqRemoveInRelationList) req;
			for (long other : r.memberNoList) {
				if (setOf(relations, member + "/" + r.relationType).remove(other)) {
					((AnsRemoveInRelationList) ans).memberNoList.add(other);
				}
			}
		} else if (req instanceof ReqGetRelationList) {
			ReqGetRelationList r = (ReqGetRelationList) req;
			List<Long> all = new ArrayList<Long>(setOf(relations, member + "/" + r.relationType));
			((AnsGetRelationList) ans).memberNoList.addAll(page(all, r.offset, r.count));
		} else if (req instanceof ReqGetRecommendList) {
			ReqGetRecommendList r = (ReqGetRecommendList) req;
			List<Long> all = new ArrayList<Long>();
			for (long other : known) {
				if (other != member && relationOf(member, other) == 0) {
					all.add(other);
				}
			}
			((AnsGetRecommendList) ans).memberNoList.addAll(page(all, r.offset, r.count));
		} else if (req instanceof ReqGetFollowerList) {
			ReqGetFollowerList r = (ReqGetFollowerList) req;
			List<Long> all = new ArrayList<Long>();
			for (Map.Entry<String, Set<Long>> e : relations.entrySet()) {
				if (e.getKey().endsWith("/1") && e.getValue().contains(member)) {
					all.add(Long.parseLong(e.getKey().substring(0, e.getKey().length() - 2)));
				}
			}
			Collections.sort(all);
			((AnsGetFollowerList) ans).memberNoList.addAll(page(all, r.offset, r.count));
		} else if (req instanceof ReqSearchNickname) {
			ReqSearchNickname r = (ReqSearchNickname) req;
			List<Long> all = new ArrayList<Long>();
			for (Map.Entry<String, String> e : profiles.entrySet()) {
				if (e.getKey().endsWith("/nickname")
						&& e.getValue().toLowerCase().contains(r.nickname.toLowerCase())) {
					long other = Long.parseLong(e.getKey().substring(0, e.getKey().indexOf('/')));
					if (other != member) {
						all.add(other);
					}
				}
			}
			Collections.sort(all);
			((AnsSearchNickname) ans).memberNoList.addAll(page(all, r.offset, r.count));
		} else if (req instanceof ReqGetMemberNoByPhoneNo) {
			for (String phoneNo : ((ReqGetMemberNoByPhoneNo) req).phoneNoList) {
				long found = 0;
				for (Map.Entry<String, String> e : profiles.entrySet()) {
					if (e.getKey().endsWith("/phoneNo") && e.getValue().equals(phoneNo)) {
						found = Long.parseLong(e.getKey().substring(0, e.getKey().indexOf('/')));
					}
				}
				((AnsGetMemberNoByPhoneNo) ans).memberNoList.add(found);
			}
		} else if (req instanceof ReqSendMsg) {
			ReqSendMsg r = (ReqSendMsg) req;
			MsgInfo m = new MsgInfo();
			m.sendMemberNo = member;
			m.receiveMemberNo = r.receiveMemberNo;
			m.sendNickname = valueOr(profiles.get(member + "/nickname"));
			m.receiveNickname = valueOr(profiles.get(r.receiveMemberNo + "/nickname"));
			m.msgType = r.msgType;
			m.message = r.message;
			m.sendTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			messages.add(m);
			unread.add(m);
			known.add(r.receiveMemberNo);
			((AnsSendMsg) ans).sendTime = m.sendTime;
		} else if (req instanceof ReqGetMsgList) {
			ReqGetMsgList r = (ReqGetMsgList) req;
			List<MsgInfo> list = new ArrayList<MsgInfo>();
			Set<Long> seen = new HashSet<Long>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				MsgInfo m = messages.get(i);
				long other = m.sendMemberNo == member ? m.receiveMemberNo : m.receiveMemberNo == member ? m.sendMemberNo : -1;
				if (other == -1) {
					continue;
				}
				if (r.opponentMemberNo == 0) {
					if (seen.add(other)) {
						list.add(m);
					}
				} else if (other == r.opponentMemberNo) {
					list.add(0, m);
					if (m.receiveMemberNo == member) {
						unread.remove(m);
					}
				}
			}
			((AnsGetMsgList) ans).msgList.addAll(page(list, r.offset, r.count));
		} else if (req instanceof ReqGetNewMsg) {
			for (MsgInfo m : unread) {
				if (m.receiveMemberNo == member) {
					((AnsGetNewMsg) ans).newMsgCount++;
				}
			}
		} else if (req instanceof ReqGetGameBriefList) {
			for (String name : GAMES.values()) {
				GameBrief brief = new GameBrief();
				brief.gameName = name;
				((AnsGetGameBriefList) ans).gameBriefList.add(brief);
			}
		} else if (req instanceof ReqGetGameDetail) {
			String name = GAMES.get(((ReqGetGameDetail) req).gameNo);
			if (name == null) {
				return FAIL;
			}
			((AnsGetGameDetail) ans).gameName = name;
		} else if (req instanceof ReqSendRecommendSms) {
			ReqSendRecommendSms r = (ReqSendRecommendSms) req;
			return recommend(member, r.gameNo, r.senderPhoneNo, r.receiverPhoneNo);
		} else if (req instanceof ReqSendRecommendEmail) {
			ReqSendRecommendEmail r = (ReqSendRecommendEmail) req;
			return recommend(member, r.gameNo, r.senderEmail, r.receiverEmail);
		} else if (req instanceof ReqSendPacket) {
			ReqSendPacket r = (ReqSendPacket) req;
			if (r.targetMemberNo == connectedMember) {
				ReqSendPacket push = new ReqSendPacket();
				push.header.memberNo = member;
				push.targetMemberNo = r.targetMemberNo;
				push.type = r.type;
				push.gameNo = r.gameNo;
				push.packet = r.packet;
				pushTo.push(push.Save());
			}
		}
		// the rest (other profile settings, push registration, counts and lists of things
		// this server does not keep) are accepted with their answer left empty
		return OK;
	}

	/** Records a recommendation of a known game between two given addresses, within the day's limit. */
	private int recommend(long member, int gameNo, String from, String to) {
		if (!GAMES.containsKey(gameNo) || from.length() == 0 || to.length() == 0) {
			return FAIL;
		}
		String day = member + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date());
		List<String> sent = recommends.get(day);
		if (sent == null) {
			sent = new ArrayList<String>();
			recommends.put(day, sent);
		}
		if (sent.size() >= MAX_RECOMMENDS) {
			return NomadConstants.errorMaxSmsRecommend;
		}
		sent.add(gameNo + "/" + to);
		return OK;
	}

	private byte relationOf(long member, long other) {
		for (byte type = 1; type <= 2; type++) {
			if (setOf(relations, member + "/" + type).contains(other)) {
				return type;
			}
		}
		return 0;
	}

	private static <T> List<T> page(List<T> all, int offset, int count) {
		int from = Math.min(Math.max(offset, 0), all.size());
		return all.subList(from, Math.min(from + Math.max(count, 0), all.size()));
	}

	private static String valueOr(String value) {
		return value != null ? value : "";
	}

	private static <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
		Set<V> set = map.get(key);
		if (set == null) {
			set = new LinkedHashSet<V>();
			map.put(key, set);
		}
		return set;
	}
}
