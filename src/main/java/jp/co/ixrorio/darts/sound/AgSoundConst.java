/*
 * Timing and step size shared by the volume fades.
 */
package jp.co.ixrorio.darts.sound;

public interface AgSoundConst {

	static final int FADE_IN_OUT_DELAY = 80;								// フェードインアウトの１区間
	/**
	 * Works out to (1 / 80) * 8 = 0.1, so a fade between 1.0 and 0 takes about ten 80 ms steps.
	 */
	static final float FADE_IN_OUT_UNIT = (1.0f / FADE_IN_OUT_DELAY) * 8;	// フェードインアウトの変化量
	
}
