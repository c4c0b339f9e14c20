package com.ixrorio.nomad.provider;

/**
 * Marks what a screen changed (friend relations, my profile), so that the screens showing it load
 * it again when they come back.
 */
public class DataModifyChecker {

	private static boolean friendsModify = false;

	private static boolean myInfoModify = false;

	public static synchronized void setFriendsModify(boolean modify) {
		friendsModify = modify;
	}

	public static synchronized void setMyInfoModify(boolean modify) {
		myInfoModify = modify;
	}

	public static synchronized boolean isMyInfoModify() {
		return myInfoModify;
	}
}
