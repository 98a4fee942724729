/*
 * When the web context starts, schedules a repeating maintenance job on the inherited pool. The
 * first run is ten seconds after start, and later runs follow at a configured number of seconds.
 * Each run refreshes the config and game data sources, refreshes the game interfaces, and checks
 * manager status.
 */
package com.cyvolio.game.manager.common.web.listener;

import com.cyvolio.game.manager.common.facade.GmCommonFacade;
import com.cyvolio.game.manager.common.service.RefreshAndCheckStatusService;
import com.cyvolio.game.manager.common.spring.DynamicDataSource;
import com.cyvolio.game.manager.common.util.ConfigUtil;
import com.cyvolio.game.manager.common.util.Constant;

import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;

public class GmContextListener extends GmContextBaseListener{

	/**
	 * Resolved when the listener is constructed, so the Spring context must already be available
	 * at that point.
	 */
	private DynamicDataSource dataSource = (DynamicDataSource)GmCommonFacade.SPRINGCONTEXT.getBean("dataSource");
	@Override
	public void contextInitialized(ServletContextEvent event) {
			// periodically refresh data sources and game interfaces, then check status
			executorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				// The bean is looked up on every run, outside any try block; if the lookup throws,
				// run fails, and a fixed-rate task that throws is not run again.
				RefreshAndCheckStatusService refreshAndCheckStatusService = (RefreshAndCheckStatusService) GmCommonFacade.SPRINGCONTEXT
						.getBean("_" + Constant.CONCURRENT_GAMEID + "Service");
				// Each step has its own try, so one failing step is logged and the later steps
				// still run in the same cycle.
				try {
					dataSource.refreshConfigDataSource();
				} catch (Exception e) {
					logger.error("refreshConfigDataSource error", e);
				}
				
				try {
					dataSource.refreshGameDataSource();
				} catch (Exception e) {
					logger.error("refreshGameDataSource error", e);
				}

				try {
					refreshAndCheckStatusService.refreshGameInterface();
				} catch (Exception e) {
					logger.error("refreshGameInterface error", e);
				}
				
				try {
					refreshAndCheckStatusService.checkGameManagerStatus();
				} catch (Exception e) {
					logger.error("checkGameManagerStatus error", e);
				}

			}
		
		}, 10l, ConfigUtil.getSysLongProperty("com.cyvolio.gm.config.gm.server.common.timer.period"), TimeUnit.SECONDS);
	}

	
	
	
}
