package com.cyvolio.game.activity.db;

import com.cyvolio.game.activity.aop.ContextHolder;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {

	@Override
	protected Object determineCurrentLookupKey() {
		return ContextHolder.getContextType();
	}
}
