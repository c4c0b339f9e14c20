package com.nhn.hangame.android.nomad.myinfo.model;

/** An achievement: its image (mine and the compared member's, a path on the image host), title and score. */
public class ChallengeRecord {

	private final String challengeImageUrl;

	private final String compareChallengeImageUrl;

	private final String title;

	private final String subTitle;

	private final int score;

	public ChallengeRecord(String challengeImageUrl, String compareChallengeImageUrl, String title, String subTitle, int score) {
		this.challengeImageUrl = challengeImageUrl;
		this.compareChallengeImageUrl = compareChallengeImageUrl;
		this.title = title;
		this.subTitle = subTitle;
		this.score = score;
	}

	public String getChallengeImageUrl() {
		return challengeImageUrl;
	}

	public String getCompareChallengeImageUrl() {
		return compareChallengeImageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public int getScore() {
		return score;
	}
}
