package jp.co.ixrorio.darts.sound;

import java.util.ArrayList;

/**
 * Abstract sound API keyed by caller-chosen integer sound IDs. Each ID maps to one loaded player,
 * and loading an ID again replaces its player.
 */
public abstract class AgSound {
	
	/**
	 * Called on foreground and background transitions so that playing sounds can fade in or fade
	 * out.
	 */
	abstract public void onAppResume();
	abstract public void onAppPause();
	/***
	 * 終了処理
	 */
	abstract public void reset();
	
	/***
	 * init
	 */
	abstract public boolean load(int soundId, int resid);
	/***
	 * init
	 */
	abstract public boolean load(int soundId, int resid, boolean looping);
	/***
	 * init
	 */
	abstract public boolean load(int soundId, int resid, boolean looping, boolean autoMute);
	/***
	 * init
	 */
	abstract public boolean load(int soundId ,ArrayList<Integer> resids);
	/***
	 * init
	 */
	abstract public boolean load(int soundId, String path);
	/***
	 * init
	 */
	abstract public boolean load(int soundId, String path, boolean looping);
	/***
	 * init
	 */
	abstract public boolean load(int soundId, String path, boolean looping, boolean autoMute);
	
	/**
	 * 効果音ロード
	 */
	abstract public boolean loadSE(int soundId, int resid);
	/**
	 * 効果音ロード
	 */
	abstract public boolean loadSE(int soundId, String path);
	
	
	
	/***
	 * final
	 */
	abstract public void unload(int soundId);
	
	/***
	 * start
	 */
	abstract public void start(int soundId);
	
	/***
	 * pause
	 */
	abstract public void pause(int soundId);
	
	/***
	 * stop
	 */
	abstract public void stop(int soundId);
	
	/***
	 * set to loop or not
	 */
	abstract public void setLooping(int soundId, boolean looping);
	
	/***
	 * is loop or not
	 */
	abstract public boolean isLooping(int soundId);
	
	/***
	 * is playing or not
	 */
	abstract public boolean isPlaying(int soundId);
	
	/***
	 * seek to
	 */
	abstract public void seekTo(int soundId, int msec);
	
	/***
	 * returns current position
	 */
	abstract public int getCurrentPosition(int soundId);
	
	/***
	 * returns duration
	 */
	abstract public int getDuration(int soundId);
	
	/***
	 * set volume 
	 */
	abstract public void setVolume(int soundId, float volume);
	
	/***
	 * set volume 
	 */
	abstract public void setVolume(int soundId, float volumeLeft, float volumeRight);
	
	/**
	 * Creates the effect pool for up to num simultaneous streams. Call it before any loadSE.
	 */
	abstract public void initSE(int num);
	
}
