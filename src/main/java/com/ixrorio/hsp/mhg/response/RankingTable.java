package com.ixrorio.hsp.mhg.response;

/**
 * A page of a ranking.
 */
public class RankingTable extends Response {

	public RankingTable(int status) {
		super(status);
	}
}
