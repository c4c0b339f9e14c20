/*
 * Immutable ranking row: all six fields are final and set once by the constructor. Each getter
 * returns its field unchanged and does no checks, so null text passes straight through.
 */
package com.nhn.hangame.android.nomad.myinfo.model;

/** One ranking of a game (factor and period) with my score and the compared member's, as shown. */
public class GameRanking {

	private final String title;

	/**
	 * A CharSequence rather than a number, so the score can be handed over already formatted or
	 * styled.
	 */
	private final CharSequence score;

	private final CharSequence compareScore;

	private final int rankingFactor;

	private final String rankingUnit;

	private final byte rankingPeriod;

	public GameRanking(String title, CharSequence score, CharSequence compareScore, int rankingFactor, String rankingUnit,
			byte rankingPeriod) {
		this.title = title;
		this.score = score;
		this.compareScore = compareScore;
		this.rankingFactor = rankingFactor;
		this.rankingUnit = rankingUnit;
		this.rankingPeriod = rankingPeriod;
	}

	public String getTitle() {
		return title;
	}

	public CharSequence getScore() {
		return score;
	}

	public CharSequence getCompareScore() {
		return compareScore;
	}

	public int getRankingFactor() {
		return rankingFactor;
	}

	public String getRankingUnit() {
		return rankingUnit;
	}

	public byte getRankingPeriod() {
		return rankingPeriod;
	}
}
