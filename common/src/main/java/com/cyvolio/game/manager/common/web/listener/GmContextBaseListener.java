/*
 * Base servlet context listener that creates a scheduled thread pool for subclasses to schedule
 * work on, sized from a system property read in the constructor. On context shutdown it stops the
 * pool, waits until all tasks have ended, then calls the contextDestroye hook.
 */
package com.cyvolio.game.manager.common.web.listener;

import com.cyvolio.game.manager.common.util.ConfigUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

public abstract class GmContextBaseListener implements ServletContextListener{
	protected ScheduledExecutorService executorService;
	protected Logger logger = Logger.getLogger(getClass());

	public GmContextBaseListener() {
		executorService = Executors.newScheduledThreadPool(ConfigUtil.getSysIntProperty("com.cyvolio.gm.config.gm.server.timer.threadpool.size"));
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		executorService.shutdown();
		// wait until all scheduled tasks have finished
		while(!executorService.isTerminated()) {
			try {
				// Polls every half second; an interrupt is logged and the wait simply continues.
				Thread.sleep(500l);
			} catch (Exception e) {
				logger.error(e, e);
			}
		}
		executorService = null;
		// Subclass hook, run only after the pool has terminated.
		contextDestroye();
	}
	
	protected void contextDestroye() {
		
	}

}
