package com.ixrorio.hsp.mhg.response;

/**
 * The achievement points a member has in the game.
 */
public class AchieveTotalPoint extends Response {
	public int achieveTotalScore;

	public AchieveTotalPoint(int status) {
		super(status);
	}
}
