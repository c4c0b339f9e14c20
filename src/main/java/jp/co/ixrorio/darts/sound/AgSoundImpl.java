/*
 * Sound front end that maps caller-chosen sound IDs to players held in two maps. Music and
 * streamed sounds loaded through load go to players as MediaPlayer-backed AgSoundPlayer objects,
 * while effects loaded through loadSE go to players2 as samples in one static SoundPool, which
 * initSE must create before any loadSE. Control calls look in players first and fall back to
 * players2, so an ID present in both maps is driven through its players entry. App pause and
 * resume are fanned out to every player, and the current pause state is handed to each new player.
 * As the completion listener, onCompletion chains multi-resource players from one resource to the
 * next.
 */
package jp.co.ixrorio.darts.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.hsp.api.Log;

public class AgSoundImpl extends AgSound implements SDartsConst, AgSoundConst, AgSoundPlayer.Listener, ResourcesConst {

	private final Context context;
	private final HashMap<Integer, AgSoundPlayer> players = new HashMap<Integer, AgSoundPlayer>();
	private final HashMap<Integer, AgSoundPlayer2> players2 = new HashMap<Integer, AgSoundPlayer2>();
	/**
	 * Starts true, so players loaded before the first onAppResume keep their requested volume
	 * stored but unapplied until resume fades them in.
	 */
	private boolean appPause = true;
	private Handler handler = new Handler();
	/**
	 * Static, so the pool is shared by every instance; it is replaced only by initSE.
	 */
	private static SoundPool soundPool = null;
	
	public AgSoundImpl(Context context) {
		this.context = context;
	}
	
	/***
	 * 破棄処理（フェードアウトしてから解放）
	 */
	public void destroy(){
		// Works on a copy so players can be dropped from the fade list without touching the map.
		ArrayList<AgSoundPlayer> list = new ArrayList<AgSoundPlayer>(players.values());
		
		// Each pass lowers every still-playing player by 0.1 and sleeps 80 ms on the calling
		// thread, so a player at 1.0 takes roughly ten passes, about 0.8 s; players that are not
		// playing drop out on the first pass.
		for (;;){
			for(Iterator<AgSoundPlayer> iter = list.iterator(); iter.hasNext();){
				AgSoundPlayer asp = iter.next();
				if(asp.volumeDown()) iter.remove();
			}
			if(list.isEmpty()) break;
			try {
				Thread.sleep(FADE_IN_OUT_DELAY);
			} catch (InterruptedException e) {}
		}
		for (;;) {
			for(Iterator<AgSoundPlayer> iter = list.iterator(); iter.hasNext();){
				AgSoundPlayer asp = iter.next();
				if(asp.volumeDown()) iter.remove();
			}
			if(list.isEmpty()) break;
			try {
				Thread.sleep(FADE_IN_OUT_DELAY);
			} catch (InterruptedException e) {}
		}
		// Only after the fade are the players and the pool released.
		reset();
	}
	

	
	@Override
	public void onAppResume() {
		appPause = false;
		for(AgSoundPlayer asp : players.values()) asp.onAppResume(handler);
		for(AgSoundPlayer2 asp2 : players2.values()) asp2.onAppResume(handler);
	}

	@Override
	public void onAppPause() {
		appPause = true;
		for(AgSoundPlayer asp : players.values()) asp.onAppPause(handler);
		for(AgSoundPlayer2 asp2 : players2.values()) asp2.onAppPause(handler);
	}

	@Override
	public void reset() {
		for(AgSoundPlayer asp : players.values()) asp.release();
		for(AgSoundPlayer2 asp2 : players2.values()) asp2.release();
		players.clear();
		players2.clear();
		// The static reference stays set after release; a new pool comes only from initSE.
		if( soundPool != null ){
			soundPool.release();
		}
	}
	
	@Override
	public boolean load(int soundId, int resid) {
		// Defaults: play once, autoMute on.
		return load(soundId, resid, false, true);
	}
	
	/**
	 * 複数リソースを順に再生するプレイヤーをロード
	 */
	@Override
	public boolean load(int soundId, ArrayList<Integer> resids) {
		// Releasing any earlier player under this ID first means a failed load leaves the ID with
		// no player at all.
		unload(soundId);
		AgSoundPlayer asp;
		try {
			// The player keeps the caller's list itself, not a copy, and removes each entry as it
			// finishes.
			asp = new AgSoundPlayer(soundId, context, resids, false, true, appPause);
			// Needed so completion reaches onCompletion, which plays the next list entry.
			asp.setListener(this);
		} catch(Exception e) {
			Log.d("Ag1", "Snd", e);
			return false;
		}
		players.put(soundId, asp);
		return true;
	}

	@Override
	public boolean load(int soundId, int resid, boolean looping) {
		return load(soundId, resid, looping, true);
	}

	@Override
	public boolean load(int soundId, int resid, boolean looping, boolean autoMute) {
		unload(soundId);
		AgSoundPlayer asp;
		try {
			asp = new AgSoundPlayer(soundId, context, resid, looping, autoMute, appPause);
			asp.setListener(this);
		} catch(Exception e) {
			Log.d("Ag1", "Snd", e);
			return false;
		}
		players.put(soundId, asp);
		return true;
	}

	@Override
	public boolean load(int soundId, String path) {
		return load(soundId, path, false, true);
	}

	@Override
	public boolean load(int soundId, String path, boolean looping) {
		return load(soundId, path, looping, true);
	}

	@Override
	public boolean load(int soundId, String path, boolean looping, boolean autoMute) {
		unload(soundId);
		AgSoundPlayer asp;
		try {
			// This player gets no listener, so onCompletion never runs for it.
			asp = new AgSoundPlayer(soundId, context, path, looping, autoMute, appPause);
		} catch(Exception e) {
			Log.d("Ag1", "Snd", e);
			return false;
		}
		players.put(soundId, asp);
		return true;
	}
	
	
	/**
	 * SE初期化
	 */
	@Override
	public boolean loadSE(int soundId, int resid) {
		// Releases the old sample under this ID; put then replaces the entry, so repeated loads
		// leave one sample per ID. Any players entry with the same ID is left in place.
		if (players2.containsKey(soundId)) {
			AgSoundPlayer2 p2 = players2.get(soundId);
			p2.release();
		}
		
		// Uses the static pool, so initSE must have run.
		AgSoundPlayer2 p2 = new AgSoundPlayer2(this.context, resid);
		players2.put(soundId, p2);
		return true;
	}

	/**
	 * SE初期化
	 */
	@Override
	public boolean loadSE(int soundId, String path) {
		if (players2.containsKey(soundId)) {
			AgSoundPlayer2 p2 = players2.get(soundId);
			p2.release();
		}
		
		AgSoundPlayer2 p2 = new AgSoundPlayer2(this.context, path);
		players2.put(soundId, p2);
		return true;
	}

	
	@Override
	public void unload(int soundId) {
		// Removes the ID from both maps, so after unload no call finds a player for it.
		AgSoundPlayer asp = players.remove(soundId);
		AgSoundPlayer2 asp2 = players2.remove(soundId);
		if (asp != null) {
			asp.release();
		}
		if (asp2 != null) {
			asp2.release();
		}
	}

	@Override
	public void start(int soundId) {
		// Both are looked up, but the effect is used only when no MediaPlayer-backed player exists
		// for the ID.
		AgSoundPlayer asp = players.get(soundId);
		AgSoundPlayer2 asp2 = players2.get(soundId);
		if(asp != null) {
			try {
				asp.start();
			} catch(Exception e) {
				Log.d("Ag1", "Snd", e);
				try {
					// A failed start is retried once on a fresh player built from the same
					// resource or path, which also replaces the map entry; the rebuilt player has
					// default volume and no listener.
					asp = asp.dup();
					players.put(soundId, asp);
					asp.start();
				} catch(Exception e2) {
					Log.d("Ag1", "Snd", e2);
				}
			}
		} else {
			if (asp2 != null) {
				asp2.start();
			} else {
				Log.d("Ag1", "Snd start NG " + soundId + " loaded nothing.");
			}
		}
	}

	@Override
	public void pause(int soundId) {
		AgSoundPlayer asp = players.get(soundId);
		AgSoundPlayer2 asp2 = players2.get(soundId);
		if(asp != null) {
			try {
				asp.pause();
			} catch(Exception e) {
				Log.d("Ag1", "Snd", e);
				try {
					// Here the rebuilt player is stored but not started, so the ID ends up in a
					// fresh, stopped state.
					asp = asp.dup();
					players.put(soundId, asp);
				} catch(Exception e2) {
					Log.d("Ag1", "Snd", e2);
				}
			}
		} else {
			if (asp2 != null) {
				asp2.pause();
			}
		}
	}

	@Override
	public void stop(int soundId) {
		AgSoundPlayer asp = players.get(soundId);
		AgSoundPlayer2 asp2 = players2.get(soundId);
		if(asp != null) {
			try {
				asp.stop();
			} catch(Exception e) {
				Log.d("Ag1", "Snd", e);
				try {
					asp = asp.dup();
					players.put(soundId, asp);
				} catch(Exception e2) {
					Log.d("Ag1", "Snd", e2);
				}
			}
		} else {
			if (asp2 != null) {
				asp2.stop();
			}
		}
	}

	@Override
	public void setLooping(int soundId, boolean looping) {
		AgSoundPlayer asp = players.get(soundId);
		// Looping, position, duration and playing state exist only for MediaPlayer-backed players;
		// for effects or unknown IDs these calls do nothing or return false or 0.
		if(asp != null) asp.setLooping(looping);
	}

	@Override
	public boolean isLooping(int soundId) {
		AgSoundPlayer asp = players.get(soundId);
		return asp != null ? asp.isLooping() : false;
	}

	@Override
	public boolean isPlaying(int soundId) {
		AgSoundPlayer asp = players.get(soundId);
		return asp != null ? asp.isPlaying() : false;
	}

	@Override
	public void seekTo(int soundId, int msec) {
		AgSoundPlayer asp = players.get(soundId);
		if(asp != null) asp.seekTo(msec);
	}

	@Override
	public int getCurrentPosition(int soundId) {
		AgSoundPlayer asp = players.get(soundId);
		return asp != null ? asp.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration(int soundId) {
		AgSoundPlayer asp = players.get(soundId);
		return asp != null ? asp.getDuration() : 0;
	}

	@Override
	public void setVolume(int soundId, float volume) {
		setVolume(soundId, volume, volume);
	}

	@Override
	public void setVolume(int soundId, float volumeLeft, float volumeRight) {
		AgSoundPlayer asp = players.get(soundId);
		AgSoundPlayer2 asp2 = players2.get(soundId);
		if(asp != null) {
			// AgSoundPlayer stores the volume and applies it only while the app is in the
			// foreground.
			asp.setVolume(volumeLeft, volumeRight);
		} else {
			if (asp2 != null) {
				asp2.setVolume(volumeLeft, volumeRight);
			}
		}
	}

	@Override
	public void onCompletion(AgSoundPlayer asp) {
		// Called after the player has already removed the finished entry from its list, so index 0
		// is the next resource to play.
		int soundId = asp.getSoundId();
		// Releases the finished MediaPlayer and clears the ID from both maps; the player object
		// itself is reused below.
		unload(soundId);
		if(asp.getResIds() != null){
			if(asp.getResIds().size() > 0){
				try {
					// Example: list [A, B, C]; when A ends the list is [B, C], so B is loaded, put
					// back under the same ID and started. When C ends the list is empty and the ID
					// stays unloaded.
					asp.nextArrayPlay(asp.getResIds().get(0));
					players.put(soundId, asp);
					DartsGameData gameData = DartsGameData.getInstance();
					int volume = gameData.seVolume;
					// seVolume is a percentage, so 80 becomes 0.8.
					setVolume(soundId, volume / 100f);
					start(soundId);
				} catch (Exception e) {
					Log.e("DARTS", "DartsSound: onCompletion() sound-ID[" + soundId + "]");
				}

			}
		}
	}

	@Override
	public void initSE(int num) {
		// num caps how many effect streams play at once; the previous pool is replaced.
		soundPool = new SoundPool(num, AudioManager.STREAM_MUSIC,0);
	}

	
	/**
	 * One SoundPool sample played as a single stream at a time; soundId here is the pool's sample
	 * ID, not the caller's ID.
	 */
	private static class AgSoundPlayer2 {
		private final Context context;
		/** リソースID */
		private final int resid;
		/** ファイルのFQPN */
		private final String path;
		/** サウンドID */
		private final int soundId;
		
		private float volumeLeft = 1.0f;
		private float volumeRight = 1.0f;
		private int priority = 1;

		private boolean released = false;
		private boolean appPause = false;
		
		/**
		 * ID of the most recent stream from play; 0 until the first start.
		 */
		private int lastStreamId = 0;
		
		public AgSoundPlayer2(Context context, int resid) {
			this.context = context;
			this.resid = resid;
			this.released = false;
			path = null;
			soundId = soundPool.load(this.context, this.resid, 1);
		}
	
		public AgSoundPlayer2(Context context, String path) {
			this.context = context;
			// -1 marks a sample loaded from a path rather than a resource.
			this.resid = -1;
			this.released = false;
			this.path = path;
			this.soundId = soundPool.load(this.path, 1);
		}
		
		public synchronized void release() {
			// The released flag makes repeat calls no-ops.
			if(released) return;
			soundPool.stop(lastStreamId);
			soundPool.unload(soundId);
			released = true;
		}

		public synchronized void onAppResume(final Handler handler) {
			if (appPause == false) return;
			appPause = false;
		}
		
		public synchronized void onAppPause(final Handler handler) {
			if (appPause) return;
			appPause = true;
		}

		public synchronized void start() {
			// Silencing and stopping the previous stream first makes a retrigger restart the
			// effect instead of overlapping it; play then runs once (loop 0) at normal rate with
			// priority 1.
			soundPool.setVolume(lastStreamId, 0, 0);
			soundPool.stop(lastStreamId);
			lastStreamId = soundPool.play(soundId, volumeLeft, volumeRight, priority, 0, 1.0f);
		}

		public synchronized void pause() {
			soundPool.pause(lastStreamId);
		}
		
		public synchronized void stop() {
			soundPool.stop(lastStreamId);
		}
	
		public synchronized void setVolume(float volumeLeft, float volumeRight) {
			this.volumeLeft = volumeLeft;
			this.volumeRight = volumeRight;
			// Stored for later starts and also applied to the stream currently playing.
			soundPool.setVolume(lastStreamId, this.volumeLeft, this.volumeRight);
		}
	}

	
}
