/*
 * Builds ranking rows from the ranking server through NomadConnector: each request gets its header
 * from makeHeader and is sent with syncCall, one request after another. The compare list first
 * asks for the game's ranking factors, then for each member's total score per factor, so N factors
 * cost 1 + 2N calls. getShowGameRankingList then drops the factors where both scores came back
 * empty. getRankingUser fetches my friend list, asks for every member's score and nickname, and
 * ranks the scored members locally before it cuts a page.
 */
package com.nhn.hangame.android.nomad.myinfo.provider;

import android.content.Context;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingInfo;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;
import com.nhn.hangame.android.nomad.myinfo.model.RankingUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The game's rankings as the comparison screens show them: two members' total scores in each. */
public class RankingProvider {

	/** Period of the compared scores: the total ranking, coded as MobileIxrorioNomadImpl codes it. */
	private static final byte PERIOD_TOTAL = (byte) 'T';

	/** Every ranking of the game with both members' scores ("" where one has none). */
	public List<GameRanking> getGameRankingCompareList(int gameNo, long memberNo, long compareMemberNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetRankingInfoList infoReq = new ReqGetRankingInfoList();
		connector.makeHeader(infoReq.header);
		infoReq.gameNo = gameNo;
		AnsGetRankingInfoList infos = (AnsGetRankingInfoList) connector.syncCall(infoReq, new AnsGetRankingInfoList());

		// The context is needed both for the title string resource and for formatting each score
		// in score().
		Context context = MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getContext();
		// Every row's title is this prefix, a space and the factor number, so factor 3 gives the
		// prefix followed by " 3".
		String title = StringUtil.getFormatString(context, "nomad_myinfo_title_game_ranking");
		List<GameRanking> rankings = new ArrayList<GameRanking>();
		// One row per factor, in the order the server lists them; an empty factor list gives an
		// empty result.
		for (RankingInfo info : infos.rankingInfoList) {
			// Each score is "" when that member has no entry for the factor, which is what
			// getShowGameRankingList tests for.
			rankings.add(new GameRanking(title + " " + info.rankingFactor, score(context, gameNo, info.rankingFactor, memberNo),
					score(context, gameNo, info.rankingFactor, compareMemberNo), info.rankingFactor, "", PERIOD_TOTAL));
		}
		return rankings;
	}

	/** The rankings in which at least one of the two members has a score. */
	public List<GameRanking> getShowGameRankingList(List<GameRanking> rankings) {
		List<GameRanking> shown = new ArrayList<GameRanking>();
		for (GameRanking ranking : rankings) {
			// Relies on score() returning "" for a missing score; rows keep their order, and a row
			// stays if either member has a score.
			if (ranking.getScore().length() > 0 || ranking.getCompareScore().length() > 0) {
				shown.add(ranking);
			}
		}
		return shown;
	}

	/** The key of one ranking of the game. */
	public RankingKey getRankingKey(int gameNo, int rankingFactor, byte rankingPeriod) {
		// Only fills the fields; no server call is made.
		RankingKey key = new RankingKey();
		key.gameNo = gameNo;
		key.rankingFactor = rankingFactor;
		key.rankingPeriod = rankingPeriod;
		return key;
	}

	/**
	 * The friends ranking (type 2) of the key, built from my friends and their scores: my own entry
	 * first (ranking 0 while I have no score), then at most count rows from rank offset on.
	 */
	public List<RankingUser> getRankingUser(RankingKey key, int type, int offset, int count) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetRelationList relReq = new ReqGetRelationList();
		connector.makeHeader(relReq.header);
		relReq.relationType = 1;
		// Integer.MAX_VALUE as the count asks for the whole friend list in one answer.
		relReq.count = Integer.MAX_VALUE;
		AnsGetRelationList friends = (AnsGetRelationList) connector.syncCall(relReq, new AnsGetRelationList());
		// My member number is read back from the header that makeHeader filled in for this
		// request.
		long me = relReq.header.memberNo;

		// Copied so that inserting me does not change the answer's list; me at index 0 makes my
		// entry come first among equal ranks after the stable sort.
		List<Long> members = new ArrayList<Long>(friends.memberNoList);
		members.add(0, me);
		List<RankingUser> scored = new ArrayList<RankingUser>();
		RankingUser mine = null;
		for (long memberNo : members) {
			// Null means the server returned no score entry for this member and key; such friends
			// are left out of the ranking.
			Double score = rawScore(key, memberNo);
			if (score != null) {
				scored.add(new RankingUser(0, score, memberNo, nickname(key.gameNo, memberNo), false));
			} else if (memberNo == me) {
				mine = new RankingUser(0, 0, me, nickname(key.gameNo, me), false);
			}
		}
		List<RankingUser> ranked = new ArrayList<RankingUser>();
		for (RankingUser user : scored) {
			// Rank is 1 plus the number of strictly higher scores, so ties share a rank: scores
			// 90, 80, 80, 70 give ranks 1, 2, 2, 4.
			int rank = 1;
			for (RankingUser other : scored) {
				rank += other.getScore() > user.getScore() ? 1 : 0;
			}
			RankingUser rankedUser = new RankingUser(rank, user.getScore(), user.getMemberNo(), user.getNickName(), false);
			ranked.add(rankedUser);
			if (user.getMemberNo() == me) {
				// My placeholder (or nothing) is replaced by my ranked copy, so my header entry
				// carries my real rank.
				mine = rankedUser;
			}
		}
		// Collections.sort is stable, so members with equal ranks keep the member order: me first,
		// then friends in the server's order.
		Collections.sort(ranked, new Comparator<RankingUser>() {
			public int compare(RankingUser a, RankingUser b) {
				return a.getRanking() - b.getRanking();
			}
		});
		List<RankingUser> page = new ArrayList<RankingUser>();
		// mine is always set, since me is in members and lands in one of the two branches; my
		// entry can also appear again among the page rows.
		page.add(mine);
		// offset is a 1-based position, clamped into the list: with 4 ranked users, offset 3 and
		// count 2 give from 2 and the rows at indexes 2 and 3; offset 0 or less starts at the top,
		// and an offset past the end gives no rows.
		int from = Math.min(Math.max(offset - 1, 0), ranked.size());
		page.addAll(ranked.subList(from, Math.min(from + count, ranked.size())));
		return page;
	}

	private static Double rawScore(RankingKey key, long memberNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetRankingScoreList req = new ReqGetRankingScoreList();
		connector.makeHeader(req.header);
		req.memberNo = memberNo;
		req.rankingKeyList.add(key);
		AnsGetRankingScoreList ans = (AnsGetRankingScoreList) connector.syncCall(req, new AnsGetRankingScoreList());
		// Only the first score entry is used, since the request carries exactly one key.
		return ans.rankingScoreList.isEmpty() ? null : ans.rankingScoreList.get(0).score;
	}

	private static String nickname(int gameNo, long memberNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetUserMashupProfile req = new ReqGetUserMashupProfile();
		connector.makeHeader(req.header);
		req.memberNo = memberNo;
		req.gameNo = gameNo;
		// One profile request per member, so a page of N members costs N score calls plus N
		// nickname calls.
		return ((AnsGetUserMashupProfile) connector.syncCall(req, new AnsGetUserMashupProfile())).nickname;
	}

	private static String score(Context context, int gameNo, int factor, long memberNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetRankingScoreList req = new ReqGetRankingScoreList();
		connector.makeHeader(req.header);
		req.memberNo = memberNo;
		RankingKey key = new RankingKey();
		key.gameNo = gameNo;
		key.rankingFactor = factor;
		// Always the total period, matching the rows built in getGameRankingCompareList.
		key.rankingPeriod = PERIOD_TOTAL;
		req.rankingKeyList.add(key);
		AnsGetRankingScoreList ans = (AnsGetRankingScoreList) connector.syncCall(req, new AnsGetRankingScoreList());
		// A missing entry becomes "", and a present score is formatted by
		// StringUtil.convertKORCurrency with the screen's context.
		return ans.rankingScoreList.isEmpty() ? "" : StringUtil.convertKORCurrency(context, ans.rankingScoreList.get(0).score);
	}
}
