/*
 * Repeats a heartbeat for one member on a scheduled executor. start queues an immediate run, and
 * each run fires once and then reschedules itself until finish is called: 240 seconds later after
 * a 200 response, or 60 seconds later after a failure.
 */
package jp.co.ixrorio.hsp.impl;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartBeatKeeperTask implements Runnable {

	public static final long NORMAL_DELAY = 240 * 1000;
	public static final long FAILED_DELAY = 60 * 1000;

	protected final HeartBeat heartBeat;
	protected final long memberNo;
	protected final ScheduledExecutorService executor;
	protected boolean finished = false;
	protected ScheduledFuture<?> future;

	public HeartBeatKeeperTask(HeartBeat heartBeat, long memberNo, ScheduledExecutorService executor) {
		this.heartBeat = heartBeat;
		this.memberNo = memberNo;
		this.executor = executor;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public boolean start() {
		return schedule(0);
	}

	protected synchronized boolean schedule(long delay) {
		if (this.finished) {
			return false;
		}
		future = null;
		try {
			// A RejectedExecutionException, as from a shut-down executor, is caught and reported
			// as false, which ends the chain.
			ScheduledFuture<?> future = executor.schedule(this, delay, TimeUnit.MILLISECONDS);
			this.future = future;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public synchronized void finish() {
		if (finished) {
			return;
		}
		finished = true;
		if (future != null) {
			// cancel(false) does not interrupt a fire already in progress; that run's later
			// schedule call sees finished and stops.
			future.cancel(false);
			future = null;
		}
	}

	public void run() {
		synchronized (this) {
			if (finished) {
				return;
			}
		}
		// fire runs outside the lock, so finish is not held up by a slow HTTP call.
		if (heartBeat.fire(memberNo)) {
			schedule(NORMAL_DELAY);
		} else {
			schedule(FAILED_DELAY);
		}
	}
}
