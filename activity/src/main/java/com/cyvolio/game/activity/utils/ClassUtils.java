/*
 * Loads a class by name through the current thread's context class loader, and falls back to
 * Class.forName, which uses the loader of ClassUtils, when there is no context loader or it cannot
 * find the class.
 */
package com.cyvolio.game.activity.utils;

public class ClassUtils {
	/**
	 * 先用线程上下文类加载器，再用本类的加载器
	 */
	public static Class<?> loadClass(String className) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				return loader.loadClass(className);
			} catch (ClassNotFoundException e) {
				// 继续用本类的加载器
			}
		}
		return Class.forName(className);
	}
}
