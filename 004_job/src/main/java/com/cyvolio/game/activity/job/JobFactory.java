package com.cyvolio.game.activity.job;

import com.cyvolio.game.activity.config.DynamicConfig;
import com.cyvolio.game.activity.utils.ClassUtils;
import com.cyvolio.game.activity.utils.RegUtil;

import java.io.File;
import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 定时任务工厂
 */
public class JobFactory {

	private static JobFactory instance = new JobFactory();
	
	private static Logger log = Logger.getLogger("activitydebug");
	
	public static final String PROPERTIES_FILES_DIR = "/META-INF/";
	
	public static final String PROPERTIES_FILE_SUFFIX = "-job.properties";
	
	public static final String CONF_KEY_JOB_NAME = "job.name";
	public static final String CONF_KEY_CLASS = "class";
	public static final String CONF_KEY_STARTTIME = "starttime";
	public static final String CONF_KEY_ENDTIME = "endtime";
	public static final String CONF_KEY_CRON = "cron";
	public static final String CONF_KEY_TOKEN_DOT = ".";
	   
	/**
	 * 获取实例
	 */
	public static JobFactory instance() {
		return instance;
	}
	
	/**
	 * 初始化quartz定时任务
	 * 
	 * @param jobName 任务名称
	 * @param clazz  任务类class
	 * @param beginTimeStr  任务开始执行时间
	 * @param endTimeStr    任务结束执行时间
	 * @param cronExp cron定时表达式
	 */
	public <T> void initJob(String jobName, Class<T> clazz, String beginTimeStr, String endTimeStr, String cronExp) {
		try {
			log.info("init Job:" + jobName + "," + clazz.getName() + "," + beginTimeStr + "," + endTimeStr + "," + cronExp);
			Date now = new Date();
			Date startTime = null; 
			if (beginTimeStr != null && !("".equals(beginTimeStr))) {
				startTime = RegUtil.getDate(beginTimeStr);
			}
			Date endTime = null;
			if (endTimeStr != null && !("".equals(endTimeStr))) {
				endTime = RegUtil.getDate(endTimeStr);
			}
			if (endTime != null && endTime.before(now)) {
				log.info("cancel init job for end time :" + endTimeStr);
				return;
			}
			SchedulerFactory factory = new StdSchedulerFactory();
			Scheduler scheduler = factory.getScheduler();
			JobDetail jobDetail = null;
			Trigger trigger = null;
			jobDetail = new JobDetail(jobName, jobName + "Group", clazz);
			trigger = new CronTrigger(clazz.getName() + "Trigger", jobName + "Group", cronExp);
			if (startTime != null && startTime.getTime() > now.getTime()) {
				trigger.setStartTime(startTime);
			}
			if (endTime != null) {
				trigger.setEndTime(endTime);
			}
			trigger.setJobName(jobDetail.getName());
			trigger.setJobGroup(jobDetail.getGroup());
			scheduler.scheduleJob(jobDetail, trigger);
			scheduler.start();
		} catch (Exception e) {
			log.error("初始化任务出错！", e);
		}
	}
	
	/**
	 * 初始化所有的定时服务，通过后缀【-job.properties】查找META-INF目录下的配置文件创建job
	 */
	public void initJob() {
		try {
			File file = new File(JobFactory.class.getResource("/").getFile() + PROPERTIES_FILES_DIR );
			log.info("initJob-dir:" + file.getPath());
			if (!file.exists() || !file.isDirectory()) {
				log.info("initJob-dir-not-exist:" + file.getPath());
				return;
			}

			File[] files = file.listFiles();

			if (files != null && files.length > 0) {
				for (File f : files) {
					if (f.isFile() && f.getName().endsWith(PROPERTIES_FILE_SUFFIX)) {
						log.info("initJob-file-proccess:" + f.getName());
						createJob(f.getName());
					}
				}
			}
		} catch (Exception e) {
			log.error("initJob():", e);
		}
	}

	/**
	 * 根据配置文件创建调度
	 */
	public void createJob(String fileName) {
		try{
			if(fileName == null || "".equals(fileName)){
				return;
			};
			DynamicConfig.Config conf = DynamicConfig.instance().newConfig(fileName);
			
			String[] jobNameArr = conf.getValues(CONF_KEY_JOB_NAME);
			if( jobNameArr != null && jobNameArr.length > 0 ){
				for(String jobName:jobNameArr){
					try{
						String className = conf.getValue(jobName + CONF_KEY_TOKEN_DOT + CONF_KEY_CLASS);
						if(RegUtil.isEmptyString(className)){
							log.info("createJob-proccess-class-is-not-config:" + fileName+jobName);
							continue;
						}
						String cron = conf.getValue(jobName + CONF_KEY_TOKEN_DOT + CONF_KEY_CRON);
						if(RegUtil.isEmptyString(cron)){
							log.info("createJob-proccess-cron-is-not-config:" + fileName+jobName);
							continue;
						}
						
						Class clazz = ClassUtils.loadClass(className);
						
						String starttime = conf.getValue(jobName + CONF_KEY_TOKEN_DOT + CONF_KEY_STARTTIME);
						if( "".equals(starttime) ){
							starttime = null;
						}
						String endtime = conf.getValue(jobName + CONF_KEY_TOKEN_DOT + CONF_KEY_ENDTIME);
						if( "".equals(endtime) ){
							endtime = null;
						}
						instance().initJob(fileName+jobName, clazz, starttime, endtime, cron);
						log.info("createJob-proccess:" + fileName+jobName +","+ clazz+","+starttime+","+endtime+","+cron);
					}catch(Exception e){
						log.error(fileName+jobName, e);
					}
				}
			}
		}catch(Exception e){
			log.error("createJob", e);
		}
	}
}
