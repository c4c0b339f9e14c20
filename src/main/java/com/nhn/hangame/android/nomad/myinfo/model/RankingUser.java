/*
 * Immutable ranking row: all five fields are final, set once by the constructor and returned
 * unchanged by the getters.
 */
package com.nhn.hangame.android.nomad.myinfo.model;

/** One row of a ranking: rank, score and member (deleted: the member has left). */
public class RankingUser {

	private final int ranking;

	/**
	 * A double, so String.valueOf of a score of 1500 gives "1500.0".
	 */
	private final double score;

	private final long memberNo;

	private final String nickName;

	private final boolean deleted;

	public RankingUser(int ranking, double score, long memberNo, String nickName, boolean deleted) {
		this.ranking = ranking;
		this.score = score;
		this.memberNo = memberNo;
		this.nickName = nickName;
		this.deleted = deleted;
	}

	public int getRanking() {
		return ranking;
	}

	public double getScore() {
		return score;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public String getNickName() {
		return nickName;
	}

	public boolean getDeleted() {
		return deleted;
	}
}
