/*
 * Starts JobFactory's jobs, then inserts a jobschedule row for TestJob and calls
 * initJob(TestJob.class). It then prints the job groups and names held by Quartz's default
 * scheduler, a config value, the jobschedule rows read through a DataSourceManager data source,
 * and the results of validating two codes with AuthenticodeUtil.
 */
package com.cyvolio.game.example;

import com.cyvolio.game.activity.config.Config;
import com.cyvolio.game.activity.db.DataSourceManager;
import com.cyvolio.game.activity.job.JobFactory;
import com.cyvolio.game.activity.test.TestJob;
import com.cyvolio.game.activity.utils.AuthenticodeUtil;
import com.cyvolio.game.activity.utils.ContextUtil;

import javax.sql.DataSource;

import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * activity：按example-job.properties与jobschedule表调度TestJob，读取配置，数据源查询，验证码校验。
 * 参数：正确的验证码 错误的验证码（AuthenticodeServer须已启动）
 */
public class ActivityExample {
	public static void main(String[] args) throws Exception {
		JobFactory.instance().initJob();

		JdbcTemplate db = new JdbcTemplate((DataSource) ContextUtil.getBean("ds_hdxmgl"));
		// Deleting by name before the insert leaves a single exampleFromTable row even when the
		// example is run repeatedly.
		db.update("delete from jobschedule where name = 'exampleFromTable'");
		db.update("insert into jobschedule (name, jobgroup, jobclass, jobtype, repeatcount, repeatinterval, state) values (?,?,?,?,?,?,?)",
				"exampleFromTable", "example", TestJob.class.getName(), 1, 1, 1000, 1);
		JobFactory.instance().initJob(TestJob.class);
		Scheduler scheduler = new StdSchedulerFactory().getScheduler();
		for (String group : scheduler.getJobGroupNames())
			System.out.println("scheduled: " + group + " " + java.util.Arrays.toString(scheduler.getJobNames(group)));

		System.out.println("Config test_config = " + Config.getProperty("test_config"));
		DataSourceManager.setDataSource("example", "com.mysql.jdbc.Driver", "jdbc:mysql://127.0.0.1:3306/activity?useSSL=false", "game", "game");
		System.out.println("jobschedule rows: " + new JdbcTemplate(DataSourceManager.getDataSource("example"))
				.queryForList("select name, jobclass, jobtype from jobschedule"));
		// args[0] is meant to be a valid code and args[1] an invalid one; both are checked against
		// AuthenticodeServer, which must already be running.
		System.out.println("validCode " + args[0] + " = " + AuthenticodeUtil.validCode("cookie", "login", args[0], 0));
		System.out.println("validCode " + args[1] + " = " + AuthenticodeUtil.validCode("cookie", "login", args[1], 0));
		// Pausing 3 seconds gives scheduled jobs time to fire before System.exit ends the JVM and
		// the scheduler threads with it.
		Thread.sleep(3000);
		System.exit(0);
	}
}
