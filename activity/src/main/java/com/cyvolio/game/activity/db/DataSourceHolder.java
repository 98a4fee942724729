/*
 * Stores one data source name per thread; each thread sees only its own value, and clearHolder
 * removes it.
 */
package com.cyvolio.game.activity.db;

public class DataSourceHolder {

	private static final ThreadLocal<String> connHolder = new ThreadLocal<String>();

	public static String getHolder() {
		return connHolder.get();
	}

	public static void setHolder(String connName) {
		connHolder.set(connName);
	}

	public static void clearHolder() {
		connHolder.remove();
	}

}
