/*
 * Adapts Quartz jobs to a plain run method; execute ignores the job context and just calls run.
 */
package com.cyvolio.game.activity.job;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public abstract class AbstractJob implements Job {

	public abstract void run();

	public void execute(JobExecutionContext job) throws JobExecutionException {
		run();
	}
}
