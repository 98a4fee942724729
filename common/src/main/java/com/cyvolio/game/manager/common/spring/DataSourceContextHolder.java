/*
 * Holds one data source name per thread: AspectDao sets and clears it, and DynamicDataSource reads
 * it; get returns null when no name is set.
 */
package com.cyvolio.game.manager.common.spring;

public class DataSourceContextHolder {
	//方法级数据源切换ThreadLocal
	private static final ThreadLocal<String> daoContextHolder = new ThreadLocal<String>();
	public static void setDaoContext(String dataSourceName){
		daoContextHolder.set(dataSourceName);
	}
	
	public static String getDaoContext(){
		return daoContextHolder.get();
	}
	
	public static void clearDaoContext(){
		daoContextHolder.remove();
	}
	
}
