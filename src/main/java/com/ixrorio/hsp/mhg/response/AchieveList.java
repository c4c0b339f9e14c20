package com.ixrorio.hsp.mhg.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the asked achievements a member has unlocked.
 */
public class AchieveList extends Response {
	/** One entry per asked achievement id, in the order asked. */
	public List<Boolean> achieved = new ArrayList<Boolean>();

	public AchieveList(int status) {
		super(status);
	}
}
