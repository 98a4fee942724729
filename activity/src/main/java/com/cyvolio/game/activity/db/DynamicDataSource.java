/*
 * Routes each connection request to the target whose lookup key is the calling thread's name in
 * DataSourceHolder.
 */
package com.cyvolio.game.activity.db;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {

	@Override
	protected Object determineCurrentLookupKey() {
		return DataSourceHolder.getHolder();
	}
}
