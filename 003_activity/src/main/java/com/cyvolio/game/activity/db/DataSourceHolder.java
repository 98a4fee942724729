package com.cyvolio.game.activity.db;

public class DataSourceHolder {

	private static final ThreadLocal<Object> connHolder = new ThreadLocal<Object>();

	public static String getHolder() {
		return connHolder.get() == null ? null : (String) connHolder.get();
	}

	public static void setHolder(String connName) {
		connHolder.set(connName);
	}

	public static void clearHolder() {
		connHolder.remove();
	}

}
