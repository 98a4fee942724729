/*
 * Resolves JDBC data sources by name and caches each one after its first successful lookup.
 * getDataSource reads the shared map without taking a lock. On a miss it calls the synchronized
 * getDataSourceByJndi, which looks the name up under the java:comp/env/ prefix and stores any
 * result. A name that resolves to nothing, including a lookup that failed with NamingException,
 * reaches the caller as SQLException.
 */
package com.cyvolio.game.activity.db;

import com.cyvolio.game.activity.utils.JndiUtils;

import gnu.trove.THashMap;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;

import javax.naming.NamingException;
import javax.sql.DataSource;

public class DataSourceFactory {
	private static DataSourceFactory instance = new DataSourceFactory();

	private static Map<String, DataSource> dataSourceMap = Collections.synchronizedMap(new THashMap<String, DataSource>(
			100));

	public static DataSourceFactory instance() {
		return instance;
	}

	public DataSource getDataSource(String name) throws SQLException {

		DataSource dataSource = dataSourceMap.get(name);
		if (dataSource == null) {
			// 从本地缓存中找不到，从JNDI中获取
			dataSource = getDataSourceByJndi(name);
		}

		if (dataSource != null) {
			return dataSource;
		} else {
			throw new SQLException(
					"cannot find the data source for the jndi key : " + name);
		}
	}

	protected synchronized DataSource getDataSourceByJndi(String name) {
		// The map is checked again under the lock because another thread may have cached this name
		// after the unlocked miss in getDataSource.
		DataSource dataSource = dataSourceMap.get(name);
		if (dataSource == null) {
			try {
				Object obj = JndiUtils.lookup(JDBC_JNDI_PROFFIX + name);
				if (obj != null) {
					dataSource = (DataSource) obj;
					dataSourceMap.put(name, dataSource);
				}
			} catch (NamingException e) {
				e.printStackTrace();
			}
		}
		return dataSource;
	}

	private static final String JDBC_JNDI_PROFFIX = "java:comp/env/";
}
