package com.ixrorio.hsp.mhg.response;

/**
 * A member's game user data.
 */
public class GameUserDataMap extends Response {
	/** The game user data as stored (the game's own text, usually JSON). */
	public String info;

	public GameUserDataMap(int status) {
		super(status);
	}
}
