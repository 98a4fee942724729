/*
 * Serves as the single DataSource bean and routes each getConnection() to one of many pools, built
 * by GmSysUtil and held by name in dataSources. Pools come from names in datasource.properties and
 * from game server rows loaded through GameServerDao. A stored version per entry detects changes,
 * so a refresh rebuilds only the pools that changed. Refreshes hold the write lock and connection
 * lookups hold the read lock, so no lookup sees a half-updated map.
 */
package com.cyvolio.game.manager.common.spring;

import com.cyvolio.game.manager.common.dao.GameServerDao;
import com.cyvolio.game.manager.common.domain.Gameserver;
import com.cyvolio.game.manager.common.util.ConfigUtil;
import com.cyvolio.game.activity.db.DataSourceManager;
import com.cyvolio.game.manager.common.util.GmSysUtil;

import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component(value="dataSource")
public class DynamicDataSource implements DataSource , ApplicationContextAware{
	private Logger logger = Logger.getLogger(DynamicDataSource.class);
	/**
	 * Config pools and game server pools share this map, keyed by data source name.
	 */
	private Map<String, DataSource> dataSources = new ConcurrentHashMap<String, DataSource>();
	private Properties prop;
	
	@Resource private GameServerDao gameServerDao;
	
	// 各数据库服正在进行读操作的数量记录，用来控制写操作
	private ReentrantReadWriteLock readWriteLock;
	
	/**
	 * Config entries are keyed by the name String, with the joined url+user+password+driver as
	 * value; game entries are keyed by the Gameserver object, with its edit time as value.
	 */
	private Map<Object,String> dataSourceVersions = new ConcurrentHashMap<Object,String>();
	
	/*用来保存数据源名与Gameserver的映射关系*/
	private static Map<String,Gameserver> dataSourceName_gameServer = new ConcurrentHashMap<String, Gameserver>();

	public DynamicDataSource(){
		readWriteLock = new ReentrantReadWriteLock();
	}
	
	/**
	 * Spring calls this once while wiring the bean, so both pool sets exist before first use, and
	 * config pools load first. Both refresh methods are public and can run again later.
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		//初始化或定时刷新配置数据源到子数据库
		refreshConfigDataSource();
		//初始化或定时从数据库刷新子数据源
		refreshGameDataSource();
	}
	
	public void refreshGameDataSource(){
		try {
			logger.info("refreshGameDataSource begin");
			//首先刷写独占锁，停止其他所有读写操作
			readWriteLock.writeLock().lock();
			// Loads only the servers of the game id in the com.cyvolio.gm.config.concurrent.gameid
			// setting; an exception here propagates after the finally block releases the lock.
			List<Gameserver> servers = gameServerDao.getGameserverList(ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.concurrent.gameid"));
			logger.info("refreshGameDataSource begin, current size="+servers.size());
			//保存此次所有正常的DB NAME,用来判断有没有删除服
			Set<String> current_dataSourceNames = new HashSet<String>();
			for (Gameserver gameservers : servers) {
				setDataSource(gameservers);
				dataSourceName_gameServer.put(GmSysUtil.getGameServersDbName(gameservers), gameservers);
				current_dataSourceNames.add(GmSysUtil.getGameServersDbName(gameservers));
			}
			// Iterates over a copy because entries are removed inside the loop. Only names
			// registered from game servers are checked, so config pools are never removed here.
			Set<String> allDataSourceSet = new HashSet<String>(dataSourceName_gameServer.keySet());
			for(String dataSourceName : allDataSourceSet){
				if(!current_dataSourceNames.contains(dataSourceName)){
					//如果不包含，则对应的数据库配置删除了
					logger.info("delete slave DB dataSource,dataSourceName="+dataSourceName);
					try{
						if(null!=dataSources.get(dataSourceName)){
							GmSysUtil.releaseC3p0DataSource(dataSources.get(dataSourceName));
						}
					}catch(Exception e){
						logger.error("remove old old slave DB error, dataSourceName="+dataSourceName);
					}
					dataSources.remove(dataSourceName);
					// Game versions are keyed by Gameserver, so the object stored for this name is
					// used to find its entry.
					dataSourceVersions.remove(dataSourceName_gameServer.get(dataSourceName));
					dataSourceName_gameServer.remove(dataSourceName);
				}
			}
		} finally {
			readWriteLock.writeLock().unlock();
		}
	}

	public void refreshConfigDataSource(){
		logger.info("refreshConfigDataSource begin");
		try{
			readWriteLock.writeLock().lock();
			prop = null;
			prop = new Properties();
			// The leading slash resolves the file from the classpath root.
			InputStream in = DataSourceManager.class.getResourceAsStream("/datasource.properties");
			prop.load(in);
			in.close();
			Set<Object> keys = prop.keySet();
			Set<String> dsNames = new HashSet<String>();
			for(Object key:keys){
				String keyStr = key.toString();
				// Keys look like com.cyvolio.game.manager.<name>.url, so part 4 of the dot split
				// is the name; for example, com.cyvolio.game.manager.main.url gives main. A key
				// with fewer parts throws, and the catch below logs it, which skips the remaining
				// names.
				String dataSourceName = keyStr.split("\\.")[4]; 
				dsNames.add(dataSourceName);
			}
			for(String dsName:dsNames){
				setDataSource(dsName);
			}
		}catch(Exception e){
			logger.error("refreshConfigDataSource error", e);
		}finally{
			logger.info("refreshConfigDataSource end");
			readWriteLock.writeLock().unlock();
		}
	}
	
	/**
	 * 增加或修改properties文件中配置的主要数据源
	 * @param dataSourceName
	 */
	public void setDataSource(String dataSourceName){
		// Reads prop, so refreshConfigDataSource must have loaded it first.
		String url = prop.getProperty("com.cyvolio.game.manager."+dataSourceName+".url");
		String user = prop.getProperty("com.cyvolio.game.manager."+dataSourceName+".user");
		String password = prop.getProperty("com.cyvolio.game.manager."+dataSourceName+".password");
		String driver = prop.getProperty("com.cyvolio.game.manager."+dataSourceName+".driver");
		
		// A new name gets a pool. A known name is rebuilt only when the joined
		// url+user+password+driver string changes; for example, changing only the user from u1 to
		// u2 changes the string, so the old pool is released and replaced. A missing property
		// joins as null.
		if(dataSourceVersions.get(dataSourceName) == null){
			logger.info("add config dataSource:"+ dataSourceName);
			dataSourceVersions.put(dataSourceName, (url+user+password+driver));
			dataSources.put(dataSourceName, GmSysUtil.warpC3p0DataSource(driver,url,user,password));
		}else if(!dataSourceVersions.get(dataSourceName).equals((url+user+password+driver))){
			logger.info("update config dataSource:"+ dataSourceName);
			GmSysUtil.releaseC3p0DataSource(dataSources.get(dataSourceName));
			dataSourceVersions.put(dataSourceName, (url+user+password+driver));
			dataSources.put(dataSourceName, GmSysUtil.warpC3p0DataSource(driver,url,user,password));
		}
	}
	
	public void setDataSource(Gameserver gameservers){
		String dataSourceName = GmSysUtil.getGameServersDbName(gameservers);
		String url = gameservers.getDatasourceurl();
		String user = gameservers.getDatasourceuser();
		String password = gameservers.getDatasourcepwd();
		String driver = null;
		// Game id 000076 uses the SQL Server driver, and every other game uses MySQL.
		if(gameservers.getGameid().equals("000076")){
			driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
		}else{
			driver = "com.mysql.jdbc.Driver";
		}
		// The lookup relies on Gameserver equality to match the entry stored by an earlier
		// refresh; an unchanged edit time keeps the existing pool.
		if(dataSourceVersions.get(gameservers) == null){
			logger.info("add slave DB dataSource,gameservers="+gameservers);
			dataSourceVersions.put(gameservers, gameservers.getEdittime());
			dataSources.put(dataSourceName, GmSysUtil.warpC3p0DataSource(driver,url,user,password));
		}else if(!dataSourceVersions.get(gameservers).equals(gameservers.getEdittime())){
			logger.info("update slave DB dataSource,gameservers="+gameservers);
			GmSysUtil.releaseC3p0DataSource(dataSources.get(dataSourceName));
			dataSourceVersions.put(gameservers, gameservers.getEdittime());
			dataSources.put(dataSourceName, GmSysUtil.warpC3p0DataSource(driver,url,user,password));
		}
	}
	
	/**
	 * Works like getConnection() but takes an explicit name; an unknown name ends in a null
	 * pointer, which is rethrown as an SQLException naming the data source.
	 */
	public Connection getConnection(String dataSourceName) throws SQLException {
		try {
			readWriteLock.readLock().lock();
			try{
				return dataSources.get(dataSourceName).getConnection();
			}catch(Exception e){
				throw new SQLException(e.getMessage()+",数据源:"+dataSourceName,e);
			}
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	/**
	 * Uses the name AspectDao set for this thread. With no name set, or no pool under that name,
	 * the failure is rethrown as an SQLException carrying the name. The read lock covers only
	 * obtaining the connection, not its later use.
	 */
	@Override
	public Connection getConnection() throws SQLException {
		try {
			readWriteLock.readLock().lock();
			try{
				return dataSources.get(DataSourceContextHolder.getDaoContext()).getConnection();
			}catch(Exception e){
				throw new SQLException(e.getMessage()+",数据源:"+DataSourceContextHolder.getDaoContext(),e);
			}
		} finally {
			readWriteLock.readLock().unlock();
		}
	}

	/**
	 * Only DataSource itself can be unwrapped, which matches isWrapperFor, and the result is this
	 * object.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface == null) {
			throw new IllegalArgumentException("Interface argument must not be null");
		}
		if (!DataSource.class.equals(iface)) {
			throw new SQLException("DataSource of type [" + getClass().getName() +
					"] can only be unwrapped as [javax.sql.DataSource], not as [" + iface.getName());
		}
		return (T) this;
	}
	
	/**
	 * Prefers the thread context class loader and falls back to this class's loader when that one
	 * is missing or cannot be read.
	 */
	public static ClassLoader getDefaultClassLoader() {
		ClassLoader cl = null;
		try {
			cl = Thread.currentThread().getContextClassLoader();
		}
		catch (Throwable ex) {
			// Cannot access thread context ClassLoader
		}
		if (cl == null) {
			// No thread context class loader -> use class loader of this class.
			cl = DynamicDataSource.class.getClassLoader();
		}
		return cl;
	}

	/**
	 * This method and the DataSource settings methods below throw the unchecked
	 * UnsupportedOperationException rather than SQLException.
	 */
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new UnsupportedOperationException("getParentLogger");
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		throw new UnsupportedOperationException("getConnection(String username, String password)");
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		throw new UnsupportedOperationException("getLogWriter");
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		throw new UnsupportedOperationException("getLoginTimeout");
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		throw new UnsupportedOperationException("setLogWriter");
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
		throw new UnsupportedOperationException("setLoginTimeout");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return DataSource.class.equals(iface);
	}

}
