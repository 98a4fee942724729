/*
 * Builds Quartz jobs and triggers from two sources and schedules them. initJob(String) reads one
 * active Jobschedule row from the database and builds a simple or cron trigger from it. initJob()
 * scans the classpath root for *-job.properties files and passes each one to createJob, which
 * calls the cron overload of initJob once per listed job. Every path gets a scheduler from a new
 * StdSchedulerFactory, schedules the job, starts the scheduler, and logs errors instead of
 * throwing them.
 */
package com.cyvolio.game.activity.job;

import com.cyvolio.game.activity.config.DynamicConfig;
import com.cyvolio.game.activity.service.CommonService;
import com.cyvolio.game.activity.service.ServiceFactory;
import com.cyvolio.game.activity.utils.ClassUtils;
import com.cyvolio.game.activity.utils.RegUtil;
import com.cyvolio.game.activity.vo.Jobschedule;
import com.cyvolio.game.activity.vo.QueryFilterVO;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

public class JobFactory {
	private static JobFactory instance = new JobFactory();

	private static Logger log = Logger.getLogger(AbstractJob.class);

	public static final String PROPERTIES_FILE_SUFFIX = "-job.properties";

	public static final String CONF_KEY_JOB_NAME = "job.name";
	public static final String CONF_KEY_CLASS = "class";
	public static final String CONF_KEY_STARTTIME = "starttime";
	public static final String CONF_KEY_ENDTIME = "endtime";
	public static final String CONF_KEY_CRON = "cron";
	/**
	 * Per-job keys are built as jobName + "." + suffix; for example, job a uses a.class and
	 * a.cron.
	 */
	public static final String CONF_KEY_TOKEN_DOT = ".";

	public static JobFactory instance() {
		return instance;
	}

	public <T> void initJob(Class<T> clazz) {
		initJob(clazz.getName());
	}

	/**
	 * 初始化执行任务
	 * 
	 * @param clazz
	 */
	public void initJob(String clazz) {
		try {
			QueryFilterVO filter = new QueryFilterVO();
			filter.appendAndEQ("jobclass", clazz);
			filter.appendAndEQ("state", 1);

			List<Jobschedule> jobList = ServiceFactory.getService(
					CommonService.class).queryObjList(Jobschedule.class, filter);
			// Exactly one matching row is required; zero or several matching rows schedule nothing
			// and write no log entry.
			if (jobList != null && jobList.size() == 1) {
				SchedulerFactory sf = new StdSchedulerFactory();
				Scheduler sched = sf.getScheduler();

				JobDetail job = null;
				Trigger trigger = null;

				Jobschedule scheduleObject = jobList.get(0);
				int jobType = scheduleObject.getJobtype();
				// The job class is loaded by name from the row, so a class missing from the
				// classpath throws ClassNotFoundException, which is only logged.
				job = new JobDetail(scheduleObject.getName(),
						scheduleObject.getJobgroup(),
						Class.forName(scheduleObject.getJobclass()));

				// 简易触发器
				if (jobType == 1) {
					// Type 1 repeats repeatcount times, repeatinterval milliseconds apart; every
					// other type value is treated as a cron expression.
					trigger = new SimpleTrigger(scheduleObject.getJobclass()
							+ "Trigger", scheduleObject.getJobgroup(),
							scheduleObject.getRepeatcount(),
							scheduleObject.getRepeatinterval());

				} else {
					// Cron触发器
					trigger = new CronTrigger(scheduleObject.getJobclass()
							+ "Trigger", scheduleObject.getJobgroup(),
							scheduleObject.getCronexpression());
				}

				// A null or empty start or end string leaves the trigger's default in place; only
				// non-empty strings are parsed by RegUtil.getDate.
				Date startTime = null;
				if (scheduleObject.getStarttime() != null
						&& !"".equals(scheduleObject.getStarttime())) {
					startTime = RegUtil.getDate(scheduleObject.getStarttime());
				}

				Date endTime = null;
				if (scheduleObject.getEndtime() != null
						&& !"".equals(scheduleObject.getEndtime())) {
					endTime = RegUtil.getDate(scheduleObject.getEndtime());
				}

				if (startTime != null) {
					trigger.setStartTime(startTime);
				}
				if (endTime != null) {
					trigger.setEndTime(endTime);
				}
				// The trigger must carry the job's name and group so that scheduleJob binds the
				// two together.
				trigger.setJobName(job.getName());
				trigger.setJobGroup(job.getGroup());
				sched.scheduleJob(job, trigger);
				sched.start();
			}
		} catch (Exception e) {
			log.error("初始化任务出错！", e);
		}
	}

	/**
	 * 初始化执行任务
	 * 
	 * @param clazz
	 */
	public <T> void initJob(String jobName, Class<T> clazz,
			String beginTimeStr, String endTimeStr, String cronExp) {
		try {
			log.info("init Job:" + jobName + "," + clazz.getName() + ","
					+ beginTimeStr + "," + endTimeStr + "," + cronExp);
			Date now = new Date();
			Date startTime = null;
			if (beginTimeStr != null && !"".equals(beginTimeStr)) {
				startTime = RegUtil.getDate(beginTimeStr);
			}
			Date endTime = null;
			if (endTimeStr != null && !"".equals(endTimeStr)) {
				endTime = RegUtil.getDate(endTimeStr);
			}

			// A job whose end time has already passed is not scheduled at all: an end time of
			// yesterday logs and returns, while one later today still schedules.
			if (endTime != null && endTime.before(now)) {
				log.info("cancel init job for end time :" + endTimeStr);
				return;
			}

			SchedulerFactory sf = new StdSchedulerFactory();
			Scheduler sched = sf.getScheduler();

			JobDetail job = null;
			Trigger trigger = null;

			// The job group is jobName + "Group", and the trigger shares that group but is named
			// after the class plus "Trigger".
			job = new JobDetail(jobName, jobName + "Group",
					Class.forName(clazz.getName()));

			// Cron触发器
			trigger = new CronTrigger(clazz.getName() + "Trigger", jobName
					+ "Group", cronExp);

			if (startTime != null) {
				// A start time in the past is ignored and the trigger keeps its default start;
				// only future start times are applied.
				if (startTime.getTime() > now.getTime()) {
					trigger.setStartTime(startTime);
				}
			}
			if (endTime != null) {
				trigger.setEndTime(endTime);
			}
			trigger.setJobName(job.getName());
			trigger.setJobGroup(job.getGroup());
			sched.scheduleJob(job, trigger);
			sched.start();
		} catch (Exception e) {
			log.error("初始化任务出错！", e);
		}
	}

	public void initJob() {
		try {
			// Only files directly inside the classpath root are scanned, not subdirectories, and
			// new File(URI) accepts the root only when it is a file-system directory.
			File dirFile = new File(JobFactory.class.getResource("/").toURI());
			log.info("initJob-dir:" + dirFile.getPath());
			if (dirFile.exists() && dirFile.isDirectory()) {
				File[] dirList = dirFile.listFiles();
				if (dirList != null && dirList.length > 0) {
					for (File file : dirList) {
						if (file.isFile()
								&& file.getName().endsWith(PROPERTIES_FILE_SUFFIX)) {
							log.info("initJob-file-proccess:" + file.getName());
							createJob(file.getName());
						}
					}
				}
			} else {
				log.info("initJob-dir-not-exist:" + dirFile.getPath());
			}
		} catch (Exception e) {
			log.error("initJob():", e);
		}
	}

	/**
	 * xxx-job.properties: job.name lists the jobs, each job is configured by
	 * jobName.class, jobName.cron, and optionally jobName.starttime and
	 * jobName.endtime
	 */
	public void createJob(String fileName) {
		try {
			if (fileName == null || "".equals(fileName)) {
				return;
			}
			DynamicConfig.Config conf = DynamicConfig.instance().newConfig(fileName);
			String[] jobNameArr = conf.getValues(CONF_KEY_JOB_NAME);
			if (jobNameArr != null && jobNameArr.length > 0) {
				for (String jobName : jobNameArr) {
					// Each job has its own try block, so a bad class name or cron expression is
					// logged and the remaining jobs are still created.
					try {
						String className = conf
								.getValue(jobName + CONF_KEY_TOKEN_DOT + CONF_KEY_CLASS);
						// A missing class or cron key skips only this job and is logged at info
						// level, not as an error.
						if (RegUtil.isEmptyString(className)) {
							log.info("createJob-proccess-class-is-not-config:"
									+ fileName + jobName);
							continue;
						}

						String cron = conf.getValue(jobName + CONF_KEY_TOKEN_DOT + CONF_KEY_CRON);
						if (RegUtil.isEmptyString(cron)) {
							log.info("createJob-proccess-cron-is-not-config:"
									+ fileName + jobName);
							continue;
						}

						Class clazz = ClassUtils.loadClass(className);
						String starttime = conf.getValue(jobName + CONF_KEY_TOKEN_DOT
								+ CONF_KEY_STARTTIME);
						// initJob already treats empty and null alike; turning empty into null
						// here makes the log line below print null for an unset time.
						if ("".equals(starttime)) {
							starttime = null;
						}
						String endtime = conf.getValue(jobName + CONF_KEY_TOKEN_DOT + CONF_KEY_ENDTIME);
						if ("".equals(endtime)) {
							endtime = null;
						}
						// The job name is prefixed with the file name: file a-job.properties with
						// job daily gives a-job.propertiesdaily, which keeps jobs of the same name
						// from different files apart.
						JobFactory.instance().initJob(fileName + jobName,
								clazz, starttime, endtime, cron);
						log.info("createJob-proccess:" + fileName + jobName + ","
								+ clazz + "," + starttime + "," + endtime + ","
								+ cron);
					} catch (Exception e) {
						log.error(fileName + jobName, e);
					}
				}
			}
		} catch (Exception e) {
			log.error("createJob", e);
		}
	}
}
