package com.ixrorio.hsp.mhg.impl;

/**
 * A queued command: its request and the caller's context, handed back with the answer.
 */
public abstract class AbstractExecutor implements Runnable {
	protected final Object request;
	protected final Object context;

	protected AbstractExecutor(Object request, Object context) {
		this.request = request;
		this.context = context;
	}
}
