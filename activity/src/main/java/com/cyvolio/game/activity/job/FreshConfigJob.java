/*
 * Scheduled job that calls DynamicConfig's freshPropFile and logs each run; any exception is
 * logged instead of being thrown to Quartz.
 */
package com.cyvolio.game.activity.job;

import com.cyvolio.game.activity.config.DynamicConfig;

import org.apache.log4j.Logger;

public class FreshConfigJob extends AbstractJob {

	private static Logger log = Logger.getLogger("activitydebug");

	@Override
	public void run() {
		try {
			DynamicConfig.instance().freshPropFile();
			log.info("FreshConfigJob.run()...");
		} catch (Exception e) {
			log.error("FreshConfigJob.run():", e);
		}
	}

}
