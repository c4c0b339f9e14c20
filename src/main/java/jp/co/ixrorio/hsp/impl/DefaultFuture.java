/*
 * Holds the outcome of an asynchronous operation as a small state machine. It starts RUNNING, and
 * the first of setResult, setResultOf, setResultCancelled or setResultTimeout to run moves it to a
 * final state; later calls do nothing. Completion wakes threads blocked in await or
 * awaitUninterruptibly through the object's monitor, then runs the registered listeners once,
 * outside the lock. initTimeout schedules the object itself as the Runnable, so when the timer
 * fires it calls setResultTimeout. State, listener slots, waiter count and timeout handle are
 * shared between these paths and guarded by synchronized(this).
 */
package jp.co.ixrorio.hsp.impl;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.co.ixrorio.hsp.api.Future;
import jp.co.ixrorio.hsp.api.FutureListener;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

public class DefaultFuture<V> implements Future<V> , Runnable {

	protected final String name;

	/**
	 * RESULTING marks a callable still being evaluated by setResultOf: the future is not done, but
	 * no other completion may take over.
	 */
	protected static final int RUNNING = 0;
	protected static final int RESULTING = 1;
	protected static final int DONE = 2;
	protected static final int DONE_TIMEOUT = 3;
	protected static final int DONE_CANCELLED = 4;
	protected int state = RUNNING;

	/**
	 * The first listener has its own field so the common single-listener case allocates no list;
	 * others is created only when a second listener arrives.
	 */
	protected FutureListener<V> first;
	protected ArrayList<FutureListener<V>> others;

	protected ScheduledFuture<?> timeoutFuture;
	protected V result;
	/**
	 * Count of threads parked in wait(), so completion calls notifyAll only when someone is
	 * actually waiting.
	 */
	protected int waiters;


	//========================================================================
	//
	// Constructor
	//
	//========================================================================
	public DefaultFuture(String name) {
		this.name = name;
	}

	/**
	 * The given value is stored as result up front, so get returns it if the future ends by
	 * timeout or cancellation rather than by a result. Example: a DefaultFuture<Integer> built
	 * with -1 that times out gives get() == -1.
	 */
	public DefaultFuture(String name, V timeoutResult) {
		this.name = name;
		result = timeoutResult;
	}

	//========================================================================
	//
	// Set Result
	//
	//========================================================================
	public void setResultOf(final Callable<V> callable) {

		// Claiming RESULTING under the lock before calling the callable ensures that only one
		// completion wins. The callable itself then runs without holding the monitor.
		synchronized(this) {
			if(state != RUNNING) return;
			state = RESULTING;

			if(timeoutFuture != null) {
				timeoutFuture.cancel(false);
				timeoutFuture = null;
			}
		}

		final V result;
		try {
			result = callable.call();
		} catch(Throwable t) {
			Log.e(Version.NAME, "callable exception: ", this, t);

			synchronized(this) {
				state = DONE_CANCELLED;

				if(waiters > 0) {
					notifyAll();
				}
			}
			notifyListeners();
			return;
		}

		synchronized(this) {
			this.result = result;
			state = DONE;

			if(waiters > 0) {
				notifyAll();
			}
		}
		notifyListeners();
	}

	public void setResultCancelled() {
		synchronized(this) {
			if(state != RUNNING) return;

			if(timeoutFuture != null) {
				timeoutFuture.cancel(false);
				timeoutFuture = null;
			}

			state = DONE_CANCELLED;
			if(waiters > 0) {
				notifyAll();
			}
		}

		notifyListeners();
	}

	public void setResult(V result) {
		synchronized(this) {
			if(state != RUNNING) return;

			if(timeoutFuture != null) {
				timeoutFuture.cancel(false);
				timeoutFuture = null;
			}

			this.result = result;
			state = DONE;

			if(waiters > 0) {
				notifyAll();
			}
		}

		notifyListeners();
	}

	public void setResultTimeout() {

		synchronized(this) {
			if(state != RUNNING) return;

			Log.d(Version.NAME, "[", name, "] timeout");

			state = DONE_TIMEOUT;
			if(timeoutFuture != null) {
				timeoutFuture.cancel(false);
				timeoutFuture = null;
			}

			if(waiters > 0) {
				notifyAll();
			}
		}

		notifyListeners();
	}

	public void initTimeout(ScheduledExecutorService sched, long delay, TimeUnit unit) {

		synchronized(this) {
			if(state != RUNNING) return;
		}

		// The future itself is scheduled, so when the delay passes, run calls setResultTimeout; if
		// a result arrived first, that call finds the state final and does nothing.
		timeoutFuture = sched.schedule(this, delay, unit);
	}

	/**
	 * Returns true only when a pending timeout could still be cancelled; returns false if none was
	 * set or it had already run.
	 */
	public boolean clearTimeout() {
		synchronized(this) {
			boolean isCancelled = false;
			if(timeoutFuture != null) {
				isCancelled = timeoutFuture.cancel(false);
				timeoutFuture = null;
			}
			return isCancelled;
		}
	}

	@Override
	public void run() {
		synchronized(this) {
			// The timeout task is the one now running, so its handle is dropped before
			// setResultTimeout, which would otherwise try to cancel it.
			timeoutFuture = null;
		}
		setResultTimeout();
	}

	//========================================================================
	//
	// Listeners
	//
	//========================================================================
	protected void notifyListeners() {

		final FutureListener<V> first;
		final ArrayList<FutureListener<V>> others;
		// Taking and clearing the listener fields under the lock means each listener is called at
		// most once, even if two threads reach here. The calls then happen without holding the
		// monitor.
		synchronized(this) {
			first = this.first;
			others = this.others;
			this.first = null;
			this.others = null;
		}

		// others is filled only after first is set, so a null first means there are no listeners
		// at all.
		if(first != null) {
			notifyListener(first);

			if(others != null) {
				for(FutureListener<V> listener : others) {
					notifyListener(listener);
				}
			}
		}
	}

	protected void notifyListener(FutureListener<V> listener) {
		try {
			listener.operationCompleted(this);
		} catch(Exception e) {
			Log.d(Version.NAME, this, e);
		}
	}

	@Override
	public Future<V> addListener(FutureListener<V> listener) {

		synchronized(this) {
			// Listeners added before completion are queued for notifyListeners; once the future is
			// done, the new listener is called right here on the caller's thread.
			if(! isDone()) {

				if(first == null) {
					first = listener;
				} else {

					if(others == null) {

						others = new ArrayList<FutureListener<V>>();
					}

					others.add(listener);
				}
				return this; // DO NOT notify listener yet. 
			}
		}

		notifyListener(listener);
		return this;
	}

	@Override
	public Future<V> addListener(Handler handler, FutureListener<V> listener) {
		return addListener(new Post<V>(handler, listener));
	}

	/**
	 * Adapter that delivers the completion on the Handler's thread by posting itself; it stores
	 * the future first so that run can pass it on.
	 */
	private static class Post<V> implements FutureListener<V> , Runnable {

		protected final Handler handler;
		protected final FutureListener<V> listener;

		protected Future<V> future;

		public Post(Handler handler, FutureListener<V> listener) {
			this.handler = handler;
			this.listener = listener;
		}

		@Override
		public void operationCompleted(Future<V> future) {
			this.future = future;

			handler.post(this);
		}

		@Override
		public void run() {
			listener.operationCompleted(future);
		}
	}

	//========================================================================
	//
	// Await
	//
	//========================================================================
	@Override
	public Future<V> await() throws InterruptedException {
		synchronized(this) {
			if(! isDone()) {
				try {
					++waiters;
					// Waits once, relying on the completion paths to call notifyAll when waiters
					// is above zero; the finally keeps the count right if the wait is interrupted.
					wait();
				} finally {
					--waiters;
				}
			}
			return this;
		}
	}

	@Override
	public Future<V> awaitUninterruptibly() {
		synchronized(this) {
			if(isDone()) return this;

			// Interrupts are swallowed while waiting, and the loop rechecks isDone after every
			// wake-up; the interrupt flag is restored at the end so callers can still see it.
			boolean interrupted = false;
			do {
				waiters++;
				try {
					wait();
				} catch(InterruptedException e) {
					interrupted = true;
				}
				waiters--;
			} while(!isDone());

			if(interrupted) Thread.currentThread().interrupt();
			return this;
		}
	}

	//========================================================================
	//
	// Accessor
	//
	//========================================================================
	@Override
	public V get() {
		return result;
	}

	@Override
	public boolean isDone() {
		// RESULTING counts as not done, so waiters keep blocking while setResultOf evaluates its
		// callable.
		return (DONE == state) || (DONE_TIMEOUT == state) || (DONE_CANCELLED == state);
	}

	@Override
	public boolean isTimeout() {
		return DONE_TIMEOUT == state;
	}

	@Override
	public boolean isCancelled() {
		return DONE_CANCELLED == state;
	}

	@Override
	public String toString() {

		final String stateName;
		switch(state) {
			case RUNNING:
				stateName = "RUNNING";
				break;
			case RESULTING:
				stateName = "RESULTING";
				break;
			case DONE:
				stateName = "DONE";
				break;
			case DONE_TIMEOUT:
				stateName = "TIMEOUT";
				break;
			case DONE_CANCELLED:
				stateName = "CANCELLED";
				break;
			default:
				stateName = "unknown";
				break;
		}

		return "Future[" + name + "] " +
			"state:" + stateName + ", " +
			"result:" + result + " (" + super.toString() + ")";
	}

}
