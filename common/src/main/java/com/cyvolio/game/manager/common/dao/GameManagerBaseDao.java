/*
 * Base class for JDBC DAOs. It binds each subclass to the context's "dataSource" bean when Spring
 * supplies the application context.
 */
package com.cyvolio.game.manager.common.dao;

import com.cyvolio.game.manager.common.spring.DynamicDataSource;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public abstract class GameManagerBaseDao extends JdbcDaoSupport implements ApplicationContextAware{
	public void setApplicationContext(ApplicationContext appContext) throws BeansException {
		// The cast throws ClassCastException if that bean is not a DynamicDataSource.
		this.setDataSource((DynamicDataSource) appContext.getBean("dataSource"));
	}
	
}
