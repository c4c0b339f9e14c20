package com.ixrorio.hsp.mhg.response;

/**
 * The rankings of the game.
 */
public class RankingInfoList extends Response {

	public RankingInfoList(int status) {
		super(status);
	}
}
