package com.nhn.hangame.android.nomad.myinfo.provider;

import android.content.Context;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.RankingInfo;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.model.GameRanking;

import java.util.ArrayList;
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

		Context context = MHGContainer.getInstance().getMobileIxrorio().getGameDataInterface().getContext();
		String title = StringUtil.getFormatString(context, "nomad_myinfo_title_game_ranking");
		List<GameRanking> rankings = new ArrayList<GameRanking>();
		for (RankingInfo info : infos.rankingInfoList) {
			rankings.add(new GameRanking(title + " " + info.rankingFactor, score(context, gameNo, info.rankingFactor, memberNo),
					score(context, gameNo, info.rankingFactor, compareMemberNo), info.rankingFactor, "", PERIOD_TOTAL));
		}
		return rankings;
	}

	/** The rankings in which at least one of the two members has a score. */
	public List<GameRanking> getShowGameRankingList(List<GameRanking> rankings) {
		List<GameRanking> shown = new ArrayList<GameRanking>();
		for (GameRanking ranking : rankings) {
			if (ranking.getScore().length() > 0 || ranking.getCompareScore().length() > 0) {
				shown.add(ranking);
			}
		}
		return shown;
	}

	private static String score(Context context, int gameNo, int factor, long memberNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetRankingScoreList req = new ReqGetRankingScoreList();
		connector.makeHeader(req.header);
		req.memberNo = memberNo;
		RankingKey key = new RankingKey();
		key.gameNo = gameNo;
		key.rankingFactor = factor;
		key.rankingPeriod = PERIOD_TOTAL;
		req.rankingKeyList.add(key);
		AnsGetRankingScoreList ans = (AnsGetRankingScoreList) connector.syncCall(req, new AnsGetRankingScoreList());
		return ans.rankingScoreList.isEmpty() ? "" : StringUtil.convertKORCurrency(context, ans.rankingScoreList.get(0).score);
	}
}
