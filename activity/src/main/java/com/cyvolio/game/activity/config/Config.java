/*
 * Reads config.properties from the classpath root once, when the class is first initialised, into
 * one static Properties object that every lookup reads. When the file is absent the object stays
 * empty and every key returns null.
 */
package com.cyvolio.game.activity.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取classpath根目录下的config.properties
 */
public class Config {
	public static final String CONFIG_FILE = "config.properties";

	private static Properties properties = new Properties();

	static {
		try {
			InputStream in = Config.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
			if (in != null) {
				properties.load(in);
				in.close();
			}
		} catch (IOException e) {
			// A read failure aborts class initialisation, so the class can't be used for the rest
			// of the JVM's life.
			throw new IllegalStateException(CONFIG_FILE, e);
		}
	}

	public static String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * @return spring配置文件路径，未配置时为null
	 */
	public static String getServiceBeanPath() {
		return properties.getProperty("service.bean.path");
	}
}
