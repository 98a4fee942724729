/*
 * Keeps a registry of c3p0 pooled data sources, each built from a driver, URL and credentials and
 * keyed by name. setDataSource wraps an unpooled source in a pool and replaces any earlier entry
 * under that key, destroying the old pool first. destroyDataSource closes an entry and removes it.
 * getDataSource only reads, and throws SQLException for a null key or a key with no entry.
 */
package com.cyvolio.game.activity.db;

import com.mchange.v2.c3p0.DataSources;

import gnu.trove.THashMap;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;

import javax.sql.DataSource;

public class DataSourceManager {
	private static Map<String, DataSource> dataSourceMap = Collections.synchronizedMap(new THashMap<String, DataSource>(
			100));

	public static DataSource getDataSource(String key) throws SQLException {
		if (key == null) {
			throw new SQLException(
					"getDataSource--data source key cannot be null!");
		}
		DataSource ds = dataSourceMap.get(key);

		if (ds == null) {
			throw new SQLException("getDataSource--data source is null for the key : "
					+ key);
		}

		if (ds != null) {
			return ds;
		}

		return null;
	}

	public static synchronized void setDataSource(String key, String driver,
			String url, String username, String password) throws SQLException {
		if (key == null) {
			throw new SQLException(
					"setDataSource--data source key cannot be null!");
		}

		try {

			// A driver class that cannot be loaded is rethrown as SQLException before any pool is
			// built, so the map is left unchanged.
			Class.forName(driver);
		} catch (Exception e) {
			throw new SQLException(e);
		}
		// 不经过连接池
		DataSource unPooledDS = DataSources
				.unpooledDataSource(url, username, password);
		// 经过连接池的DataSource
		DataSource ds = DataSources
				.pooledDataSource(unPooledDS);

		if (ds != null) {
			if (dataSourceMap.containsKey(key)) {
				DataSources.destroy(dataSourceMap.remove(key));
			}
			dataSourceMap.put(key, ds);
		}
	}

	public static synchronized void destroyDataSource(String key)
			throws SQLException {
		if (key == null) {
			throw new SQLException(
					"setDataSource--data source key cannot be null!");
		}

		DataSource ds = dataSourceMap.get(key);
		if (ds != null) {
			DataSources.destroy(ds);
		}
		dataSourceMap.remove(key);
	}
}
