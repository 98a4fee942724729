package com.cyvolio.game.activity;

import com.cyvolio.game.activity.job.AbstractJob;

import java.util.concurrent.atomic.AtomicInteger;

/** a job that counts its runs */
public class CountingJob extends AbstractJob {
	/**
	 * Static, so tests can read the count whichever instance the scheduler creates.
	 */
	static final AtomicInteger RUNS = new AtomicInteger();

	public void run() {
		RUNS.incrementAndGet();
	}
}
