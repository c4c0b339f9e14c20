package com.startupsdk;

import android.app.Activity;

/**
 * Stand-in for the "startupsdk" ad SDK, which cannot be had: the game calls it first thing on
 * start-up to show an ad. This stand-in shows nothing.
 */
public class Aby {

	public static void AnzInt(Activity activity, String key) {
	}
}
