package com.ixrorio.hsp.mhg.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's scores in the asked rankings.
 */
public class RankingScoreList extends Response {
	public List<RankingScore> rankingScoreList = new ArrayList<RankingScore>();

	/** A member's score in one ranking. */
	public static class RankingScore {
		public int rankingFactor;
		public double score;
	}

	public RankingScoreList(int status) {
		super(status);
	}
}
