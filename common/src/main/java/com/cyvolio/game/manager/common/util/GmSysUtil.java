/*
 * Static helpers for GM code. They locate a game's role SQL and role table suffix from GM
 * configuration, name game server data sources, build and destroy c3p0 pools, and render a stack
 * trace as text.
 */
package com.cyvolio.game.manager.common.util;

import com.cyvolio.game.manager.common.domain.Gameserver;
import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.mchange.v2.c3p0.DataSources;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * GM系统工具
 */
public class GmSysUtil {
	private static Logger logger = Logger.getLogger(GmSysUtil.class);

	/**
	 * 游戏的角色SQL模板(gm配置)，表名后缀为xlSuffix，一个?为cid
	 */
	public static String getGameRoleSqlFromTemplate(String gameid) {
		return ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.role.sql." + gameid);
	}

	/**
	 * cid所在角色表的后缀，分表数由gm配置按游戏指定
	 */
	public static String getTableSuffix(String gameid, String cid) {
		// Falls back to one table when the game has no setting, and with one table every suffix is
		// "0".
		return getTableSuffix(cid, ConfigUtil.getGmIntProperty("com.cyvolio.gm.config.role.tables." + gameid, 1));
	}

	/**
	 * 按分表数取后缀：数字取模，其他按hashCode取模
	 */
	public static String getTableSuffix(String key, int tables) {
		// Keys of 1 to 18 digits fit in a long and are taken modulo the table count, e.g. cid 1003
		// with 4 tables gives "3". Any other key uses floorMod of its hashCode, which stays in
		// 0..tables-1 even for a negative hash. A table count of 0 throws ArithmeticException.
		if (key.matches("\\d{1,18}")) {
			return String.valueOf(Long.parseLong(key) % tables);
		}
		return String.valueOf(Math.floorMod(key.hashCode(), tables));
	}

	/**
	 * 游戏服务器的数据源名
	 */
	public static String getGameServersDbName(String gameid, String serverid) {
		// e.g. game 000001, server 2 gives gameserver_000001_2, which the tests also use as the
		// key for getting a connection from the dynamic data source.
		return "gameserver_" + gameid + "_" + serverid;
	}

	public static String getGameServersDbName(Gameserver gameserver) {
		return getGameServersDbName(gameserver.getGameid(), gameserver.getServerid());
	}

	public static DataSource warpC3p0DataSource(String driver, String url, String user, String password) {
		ComboPooledDataSource dataSource = new ComboPooledDataSource();
		try {
			dataSource.setDriverClass(driver);
		} catch (Exception e) {
			// setDriverClass throws a checked exception; a bad driver is rethrown unchecked, with
			// the driver name as the message.
			throw new IllegalArgumentException(driver, e);
		}
		dataSource.setJdbcUrl(url);
		dataSource.setUser(user);
		dataSource.setPassword(password);
		return dataSource;
	}

	public static void releaseC3p0DataSource(DataSource dataSource) {
		try {
			// A failure to destroy the pool is logged and not rethrown, so callers carry on.
			DataSources.destroy(dataSource);
		} catch (SQLException e) {
			logger.error(e, e);
		}
	}

	public static String getPrintStackTrace(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
