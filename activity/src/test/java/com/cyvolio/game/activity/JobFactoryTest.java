/*
 * Checks that JobFactory schedules jobs described in *-job.properties files and jobs described by
 * jobschedule rows. The first test starts every configured job, then looks them up in Quartz's
 * default scheduler by name and group. The name is the file name joined to the job key, and the
 * group is the same plus "Group". The misconfigured and expired entries must be missing, and the
 * counting job must run at least twice in about two seconds. The second test seeds rows, reads one
 * back through CommonService, and schedules by class and by class name.
 */
package com.cyvolio.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvolio.game.activity.job.JobFactory;
import com.cyvolio.game.activity.service.CommonService;
import com.cyvolio.game.activity.service.ServiceFactory;
import com.cyvolio.game.activity.utils.ContextUtil;
import com.cyvolio.game.activity.vo.Jobschedule;
import com.cyvolio.game.activity.vo.QueryFilterVO;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/** Jobs from *-job.properties; a job from a jobschedule row on MariaDB */
public class JobFactoryTest {
	/**
	 * Overrides run, so its firings are counted only in SIMPLE and never in the RUNS value that
	 * the first test checks.
	 */
	public static class SimpleJob extends CountingJob {
		static final AtomicInteger SIMPLE = new AtomicInteger();

		public void run() {
			SIMPLE.incrementAndGet();
		}
	}

	@Test
	public void schedulesTheJobsOfPropertiesFilesSkippingMisconfiguredAndExpiredOnes() throws Exception {
		JobFactory.instance().initJob();
		Scheduler scheduler = new StdSchedulerFactory().getScheduler();
		// "test-job.properties" plus key "counting" gives the name, and the same plus "Group"
		// gives the group.
		assertNotNull(scheduler.getJobDetail("test-job.propertiescounting", "test-job.propertiescountingGroup"));
		assertNull(scheduler.getJobDetail("test-job.propertiesbroken", "test-job.propertiesbrokenGroup"));
		assertNull(scheduler.getJobDetail("test-job.propertiesexpired", "test-job.propertiesexpiredGroup"));
		Thread.sleep(2100);
		assertTrue(CountingJob.RUNS.get() >= 2);
	}

	@Test
	public void schedulesTheJobAJobscheduleRowDescribes() throws Exception {
		JdbcTemplate db = new JdbcTemplate((DataSource) ContextUtil.getBean("ds_hdxmgl"));
		// Starts from an empty table, so only the two rows below exist.
		db.update("delete from jobschedule");
		// Quartz fires once and then repeats repeatcount times, so a count of 2 means 3 runs in
		// all.
		db.update("insert into jobschedule (name, jobgroup, jobclass, jobtype, repeatcount, repeatinterval, state) values (?,?,?,?,?,?,?)",
				"simple", "tests", SimpleJob.class.getName(), 1, 2, 200, 1);
		// This row has state 0 and must not be scheduled.
		db.update("insert into jobschedule (name, jobgroup, jobclass, jobtype, cronexpression, state) values (?,?,?,?,?,?)",
				"off", "tests", CountingJob.class.getName(), 2, "* * * * * ?", 0);

		QueryFilterVO filter = new QueryFilterVO();
		// Narrows the query to the single row whose class is SimpleJob.
		filter.appendAndEQ("jobclass", SimpleJob.class.getName());
		List<Jobschedule> rows = ServiceFactory.getService(CommonService.class).queryObjList(Jobschedule.class, filter);
		assertEquals(1, rows.size());
		assertEquals(Integer.valueOf(200), rows.get(0).getRepeatinterval());

		JobFactory.instance().initJob(SimpleJob.class);
		JobFactory.instance().initJob(CountingJob.class.getName()); // state 0: not scheduled
		Thread.sleep(1000);
		// Exactly 3: the first firing plus two repeats within the second of waiting.
		assertEquals(3, SimpleJob.SIMPLE.get());
		assertNull(new StdSchedulerFactory().getScheduler().getJobDetail("off", "tests"));
	}
}
