package com.nhn.hangame.android.nomad.myinfo.provider;

import android.content.Context;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.util.ArrayList;
import java.util.List;

/** The games a member played, as the installed-games and reset screens list them. */
public class ChallengeProvider {

	/**
	 * The member's recently played game (from their profile), when there is one. This game is
	 * the one installed here; another game is offered through its store page.
	 */
	public List<InstalledGame> getUserInstalledGameList(Context context, long memberNo, int recentGameNo, String recentGameName) {
		List<InstalledGame> games = new ArrayList<InstalledGame>();
		if (recentGameNo == 0) {
			return games;
		}
		MobileIxrorioImpl mobileIxrorio = MHGContainer.getInstance().getMobileIxrorio();
		boolean thisGame = mobileIxrorio != null && mobileIxrorio.getGameDataInterface().getGameNo() == recentGameNo;
		String packageName = thisGame ? context.getPackageName() : "";
		games.add(new InstalledGame(recentGameNo, recentGameName, "", "", "", packageName,
				"market://details?id=" + packageName, thisGame, 0, 0));
		return games;
	}
}
