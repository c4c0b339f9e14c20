package com.ixrorio.hsp.mhg.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The achievements of the game.
 */
public class AchieveInfoList extends Response {
	public List<AchieveInfo> achieveInfoList = new ArrayList<AchieveInfo>();

	/** One achievement of the game. */
	public static class AchieveInfo {
		public String achieveId;
	}

	public AchieveInfoList(int status) {
		super(status);
	}
}
