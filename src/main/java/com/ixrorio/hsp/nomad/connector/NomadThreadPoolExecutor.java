package com.ixrorio.hsp.nomad.connector;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed pool of worker threads that runs the SDK's queued commands in order of arrival.
 */
public class NomadThreadPoolExecutor extends ThreadPoolExecutor {

	public NomadThreadPoolExecutor(int poolSize) {
		super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "NomadThreadPool");
						t.setDaemon(true);
						return t;
					}
				});
	}
}
