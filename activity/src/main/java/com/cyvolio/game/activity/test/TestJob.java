/*
 * Job subclass whose run prints its own class name and the current time, formatted by RegUtil, as
 * a single marker line.
 */
package com.cyvolio.game.activity.test;

import com.cyvolio.game.activity.job.AbstractJob;
import com.cyvolio.game.activity.utils.RegUtil;

import java.util.Date;

public class TestJob extends AbstractJob {

	public void run() {
		System.out.println(TestJob.class.getName()+"["+RegUtil.formatDate(new Date()) +"]---------running job-----------");
	}

}
