package com.ixrorio.hsp.mhg.response;

/**
 * The friends who played the game.
 */
public class FriendListPlayerGame extends Response {

	public FriendListPlayerGame(int status) {
		super(status);
	}
}
