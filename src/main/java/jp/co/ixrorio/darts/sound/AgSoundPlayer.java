/*
 * Wraps one MediaPlayer for a caller-chosen sound ID, built from a resource, a file path, or a
 * list of resources played in order. The requested volume (volumeLeft/Right) is kept apart from
 * the applied fade volume (evl/evr): app pause fades evl/evr down and app resume fades them back
 * up, in 0.1 steps every 80 ms posted on a Handler. playing records what the caller asked for, and
 * needPrepareBeforeStart is set after a stop or completion so the next start prepares the player
 * first. On completion the finished head of the resource list is removed and the listener is told,
 * which for AgSoundImpl loads the next entry through nextArrayPlay.
 */
package jp.co.ixrorio.darts.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.ixrorio.darts.util.DLog;

public class AgSoundPlayer implements
MediaPlayer.OnCompletionListener, AgSoundConst {
	
	public static interface Listener {
		public void onCompletion(AgSoundPlayer asp);
	}
	
	private final Context context;
	/** リソースID */
	private final int resid;
	/** ファイルの FQPN */
	private final String path;
	/** サウンドID */
	private final int soundId;
	/** ループ再生かどうか */
	private boolean looping;
	/** 自動ミュートするか */
	private boolean autoMute;

	/** アプリがバックグラウンドにある間はtrue */
	private boolean appPause = true;
	/** 左のボリューム */
	private float volumeLeft = 1.0f;
	/** 右のボリューム */
	private float volumeRight = 1.0f;
	/** ボリュームフェードイン・アウト用、擬似左volume */
	private float evl = 1.0f;
	/** ボリュームフェードイン・アウト用、擬似右volume */
	private float evr = 1.0f;
	/** 再生中か */
	private boolean playing = false;
	/** start前にprepareが必要か */
	private boolean needPrepareBeforeStart = false;
	/** 解放されたらtrue */
	private boolean released = false;
	/** 再生完了のリスナー */
	private Listener listener = null;
	/** 再生リソース */
	private MediaPlayer mediaPlayer;
	/** 次に再生する配列 */
	private final ArrayList<Integer> resids;
	
	public AgSoundPlayer(int soundId, Context context, int resid, boolean looping, boolean autoMute, boolean appPause) throws Exception {
		this.soundId = soundId;
		this.context = context;
		this.resid = resid;
		this.resids = null;
		this.path = null;
		this.looping = looping;
		this.autoMute = autoMute;
		this.appPause = appPause;
		// create returns a player that is already prepared, so start needs no prepare call here.
		this.mediaPlayer = MediaPlayer.create(context, resid);
		try {
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setLooping(looping);
		} catch (Exception e) {
			DLog.log(DLog.Level.E, "Snd" + e.getMessage());
			mediaPlayer.release();
			// Releasing before rethrowing means a failed construction leaves no open player;
			// AgSoundImpl.load turns the exception into false.
			throw e;
		}
	}

	public AgSoundPlayer(int soundId, Context context, String path, boolean looping, boolean autoMute, boolean appPause) throws Exception {
		this.soundId = soundId;
		this.context = context;
		this.resid = -1;
		this.resids = null;
		this.path = path;
		this.looping = looping;
		this.autoMute = autoMute;
		this.appPause = appPause;
		this.mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setLooping(looping);
			mediaPlayer.setDataSource(path);
			
			// The file is prepared synchronously, so construction blocks until the file is ready.
			mediaPlayer.prepare();
		} catch (Exception e) {
			DLog.log(DLog.Level.E, "Snd" + e.getMessage());
			mediaPlayer.release();
			throw e;
		}
	}
	
	/**
	 * 複数リソースを順に再生するプレイヤー
	 */
	public AgSoundPlayer(int soundId, Context context, ArrayList<Integer> resids, boolean looping, boolean autoMute, boolean appPause) throws Exception {
		this.soundId = soundId;
		this.context = context;
		this.resid = -1;
		this.resids = resids;
		this.path = null;
		this.looping = looping;
		this.autoMute = autoMute;
		this.appPause = appPause;
		// An empty list makes get(0) throw, so the load fails.
		nextArrayPlay(resids.get(0));
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	/**
	 * 複数音声入力用
	 * 
	 * @param resid
	 * @throws Exception
	 */
	public void nextArrayPlay(int resid) throws Exception{
		// Replaces the MediaPlayer without releasing the old one; AgSoundImpl.onCompletion has
		// already released it through unload. Playback is not started here.
		this.mediaPlayer = MediaPlayer.create(context,resid);
		try {
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setLooping(looping);
			// While the app is paused the faded volume is applied, so a new list entry does not
			// play at full volume in the background.
			if (appPause) setVolumeWithoutException(evl, evr);
			else setVolumeWithoutException(volumeLeft, volumeRight);
		} catch (Exception e) {
			DLog.log(DLog.Level.E, "Snd" + e.getMessage());
			mediaPlayer.release();
			throw e;
		}
		
	}

	/***
	 * ボリュームダウン、
	 * @return ボリュームが0になった（結果的に自分自身を止めてよい）ならtrue
	 */
	public synchronized boolean volumeDown() {
		boolean result;
		// A player that is not playing counts as faded out at once.
		if (playing == false) return true;
		evl -= 0.1f;
		evr -= 0.1f;
		// Example: evl 0.3 goes 0.2, 0.1, then to about 0, which returns true; the zero volume is
		// not applied because the caller releases the player next.
		if (evl <= 0 && evr <= 0) {
			result = true;
		} else {
			setVolumeWithoutException(evl, evr);
			result = false;
		}
		return result;
	}
	
	/***
	 * 自分と同じプレイヤーを作る
	 * @return 
	 */
	public synchronized AgSoundPlayer dup() throws Exception {
		// Only the source, looping, autoMute and pause state carry over; volume restarts at 1.0
		// and no listener is set.
		if (path == null) {
			return new AgSoundPlayer(soundId, context, resid, looping, autoMute, appPause);
		} else {
			return new AgSoundPlayer(soundId, context, path, looping, autoMute, appPause);
		}
	}
	
	/***
	 * 解放
	 */
	public synchronized void release() {
		// Set before anything else so pending fade runnables stop at their released check.
		released = true;
		try{
			if(mediaPlayer.isPlaying()) {
				stopWithoutException();
			}
			mediaPlayer.release();
		} catch (Exception e) {}
	}
	
	/***
	 * アプリフォアグラウンド復帰（フェードイン）
	 */
	public synchronized void onAppResume(final Handler handler) {
		// Returns at once when not paused, so repeated resumes do nothing.
		if(appPause == false) return;
		appPause = false;
		if (playing) {
			// A looping player may have been paused at the end of the fade-out, so it is restarted
			// here.
			if (mediaPlayer.isPlaying() == false) {
				startWithoutException();
			}
			if(evl < volumeLeft || evr < volumeRight) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						synchronized(AgSoundPlayer.this) {
							if(released || appPause) return;
							// If the caller paused meanwhile, the fade is skipped and the
							// requested volume is set in one step.
							if (playing == false) {
								evl = volumeLeft;
								evr = volumeRight;
								setVolumeWithoutException(evl, evr);
							} else {
								// Example: requested 0.8 from 0 rises by 0.1 every 80 ms, about
								// eight steps or 0.64 s, and is clamped so it never passes the
								// requested value.
								if((evl += FADE_IN_OUT_UNIT) >= volumeLeft) evl = volumeLeft;
								if((evr += FADE_IN_OUT_UNIT) >= volumeRight) evr = volumeRight;
								setVolumeWithoutException(evl, evr);
								if(evl < volumeLeft || evr < volumeRight) {
									handler.postDelayed(this, FADE_IN_OUT_DELAY);
								}
							}
						}
					}
				}, FADE_IN_OUT_DELAY);
			}
		} else {
			// Not playing: the requested volume is applied directly so a later start is heard at
			// once.
			evl = volumeLeft;
			evr = volumeRight;
			setVolumeWithoutException(evl, evr);
		}
	}
	
	/***
	 * アプリバックグラウンド移行時のフェードアウト
	 */
	public synchronized void onAppPause(final Handler handler) {
		if(appPause) return;
		appPause = true;
		// The fade always starts from the requested volume, and the first step is applied before
		// any delay.
		evl = volumeLeft;
		evr = volumeRight;
		if (playing) {
			if ((evl -= FADE_IN_OUT_UNIT) <= 0) evl = 0;
			if ((evr -= FADE_IN_OUT_UNIT) <= 0) evr = 0;
			setVolumeWithoutException(evl, evr);
			if(0 < evl || 0 < evr) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						synchronized(AgSoundPlayer.this) {
							// A resume that arrives mid-fade ends this chain; onAppResume then
							// fades back up.
							if(released || appPause == false) return;
							if (playing == false) {
								evl = 0;
								evr = 0;
								setVolumeWithoutException(evl, evr);
							} else {
								if ((evl -= FADE_IN_OUT_UNIT) <= 0) evl = 0;
								if ((evr -= FADE_IN_OUT_UNIT) <= 0) evr = 0;
								setVolumeWithoutException(evl, evr);
								if (0 < evl || 0 < evr) {
									handler.postDelayed(this, FADE_IN_OUT_DELAY);
								} else {
									// At zero only looping players are paused; a one-shot sound
									// keeps running silently until it completes.
									if (looping) pauseWithoutException();
								}
							}
						}
					}
				}, FADE_IN_OUT_DELAY);
			} else {
				if (looping) pauseWithoutException();
			}
		} else {
			// Not playing: volume goes to 0 so a start while in the background stays silent until
			// resume.
			evl = 0;
			evr = 0;
			setVolumeWithoutException(evl, evr);
		}
	}

	/***
	 * 再生
	 */
	public synchronized void start() {
		// Set before prepare so isPlaying and the fades treat the sound as wanted even if the
		// start fails.
		playing = true;
		if (needPrepareBeforeStart) {
			try {
				needPrepareBeforeStart = false;
				// A MediaPlayer must be prepared again after stop; only IOException is caught
				// here, so other prepare errors reach AgSoundImpl.start, which rebuilds the
				// player.
				mediaPlayer.prepare();
			} catch (IOException e) {
				DLog.log(DLog.Level.E, "Snd" + e.getMessage());
			}
		}
		startWithoutException();
	}

	/***
	 * ポーズ
	 */
	public synchronized void pause() {
		playing = false;
		pauseWithoutException();
	}

	/***
	 * 停止
	 * @throws IOException
	 */
	public synchronized void stop() throws IOException {
		playing = false;
		// Marks that the next start must prepare again.
		needPrepareBeforeStart = true;
		stopWithoutException();
	}
	
	/***
	 * 再生完了
	 */
	@Override
	public synchronized void onCompletion(MediaPlayer mp) {
		DLog.log(DLog.Level.D, "Snd Complete " + soundId);
		playing = false;
		needPrepareBeforeStart = true;
		// Stopping keeps the MediaPlayer in the state that needPrepareBeforeStart describes.
		stopWithoutException();
		
		if(resids != null){
			if(resids.size() > 0){
				// The head is removed before the listener runs, so the listener sees the next
				// resource at index 0.
				resids.remove(0);
			}
		}
		
		if (listener != null) {
			// Cleared because the listener builds a fresh, already prepared MediaPlayer; without a
			// listener the flag stays set and the next start prepares and replays the same
			// resource.
			needPrepareBeforeStart = false;
			listener.onCompletion(this);
		}
	}
	
	/***
	 * サウンドIDを返す
	 * @return サウンドID
	 */
	public int getSoundId() {
		return soundId;
	}
	
	/**
	 * リソースID配列を返す
	 * @return
	 */
	public ArrayList<Integer> getResIds(){
		return this.resids;
	}

	public synchronized void setLooping(boolean looping) {
		this.looping = looping;
	}

	public synchronized boolean isLooping() {
		return this.looping;
	 }
	 
	public synchronized boolean isPlaying() {
		// Also true while the caller wants playback but a fade-out has paused the MediaPlayer.
		return playing || mediaPlayer.isPlaying();
	}

	public synchronized void seekTo(int msec) {
		mediaPlayer.seekTo(msec);
	}

	public synchronized int getCurrentPosition()  {
		return mediaPlayer.getCurrentPosition();
	}

	public synchronized int getDuration() {
		return mediaPlayer.getDuration();
	}

	/**
	 * 左右個別
	 */
	public synchronized void setVolume(float volumeLeft,
			float volumeRight) {
		this.volumeLeft = volumeLeft;
		this.volumeRight = volumeRight;
		// In the background only the stored values change; the resume fade then rises to the new
		// values.
		if (appPause == false) {
			setVolumeWithoutException(volumeLeft, volumeRight);
		}
	}

	/***
	 * 例外なしに再生
	 */
	private void startWithoutException() {
		try {
			mediaPlayer.start();
		} catch (Exception e) {
		}
	}

	/**
	 * 例外なしにストップ
	 */
	private void stopWithoutException() {
		try {
			mediaPlayer.stop();
		} catch (Exception e) {
		}
	}

	/***
	 * 例外なしにポーズ
	 */
	private void pauseWithoutException() {
		try {
			mediaPlayer.pause();
		} catch (Exception e) {
		}
	}

	/***
	 * 例外なしにボリューム設定
	 */
	private void setVolumeWithoutException(float volumeLeft, float volumeRight) {
		try {
			mediaPlayer.setVolume(volumeLeft, volumeRight);
		} catch (Exception e) {
		}
	}
	
	
}
