package com.nhn.hangame.android.nomad.myinfo;

public class MyInfoConstants {

	/** Orientation of the My Info screens: 1 portrait, 2 landscape (Configuration.ORIENTATION_*). */
	public static int SCREEN_MODE = 1;
}
