/*
 * Loads a properties file from the classpath through this class's loader.
 */
package com.cyvolio.game.module.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyUtil {
	/**
	 * 从classpath读取属性文件，不存在时为空
	 */
	public static Properties getPropertiesFromResource(String name) {
		Properties properties = new Properties();
		// A missing resource yields an empty Properties, while a read failure is rethrown as
		// IllegalStateException naming the resource.
		InputStream in = PropertyUtil.class.getClassLoader().getResourceAsStream(name);
		if (in != null) {
			try {
				properties.load(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(name, e);
			}
		}
		return properties;
	}
}
