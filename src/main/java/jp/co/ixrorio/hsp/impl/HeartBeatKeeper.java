/*
 * Owns at most one HeartBeatKeeperTask for the current member and replaces it when start is called
 * with a different member number. start and stop are synchronized, so the swap and the field
 * update cannot interleave.
 */
package jp.co.ixrorio.hsp.impl;

import java.util.concurrent.ScheduledExecutorService;

import jp.co.ixrorio.hsp.api.HSPjConfig;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

public class HeartBeatKeeper {
	protected final HeartBeat heartBeat;
	protected final ScheduledExecutorService executor;
	protected HeartBeatKeeperTask task;

	public HeartBeatKeeper(HSPjConfig hspConfig, ScheduledExecutorService executor) {
		this.heartBeat = new HeartBeat(hspConfig);
		this.executor = executor;
	}

	public synchronized void start(long memberNo) {
		Log.d(Version.NAME, "HeartBeatKeeper#start ", memberNo, " (invoked)");

		if (task != null && task.getMemberNo() == memberNo) {
			return;
		}

		// Any running task is stopped first, so a member number of zero or below acts as a plain
		// stop.
		stop();
		if (0 >= memberNo) {
			return;
		}

		HeartBeatKeeperTask task = new HeartBeatKeeperTask(heartBeat, memberNo, executor);
		// The new task is kept only if scheduling succeeded; otherwise task stays null.
		if (task.start()) {
			this.task = task;
			Log.d(Version.NAME, "HeartBeatKeeper#start ", memberNo, " (started)");
		}
	}

	public synchronized void stop() {
		if (task == null) {
			return;
		}
		Log.d(Version.NAME, "HeartBeatKeeper#stop ", task.getMemberNo());
		task.finish();
		task = null;
	}
}
