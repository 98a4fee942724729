/*
 * Fetches a bean from ContextUtil by the class's simple name with its first letter lowered, e.g.
 * CommonService becomes "commonService", and casts it to the requested type without checking.
 */
package com.cyvolio.game.activity.service;

import com.cyvolio.game.activity.utils.ContextUtil;

/**
 * 从spring上下文获取服务，bean名称为类名首字母小写
 */
public class ServiceFactory {
	@SuppressWarnings("unchecked")
	public static <T> T getService(Class<T> clazz) {
		String name = clazz.getSimpleName();
		return (T) ContextUtil.getBean(Character.toLowerCase(name.charAt(0)) + name.substring(1));
	}
}
