/*
 * Loads one Spring XML application context at class load and hands out beans from it by name. The
 * context path comes from Config's service bean path, or classpath:applicationContext.xml when
 * that path is null or empty.
 */
package com.cyvolio.game.activity.utils;

import com.cyvolio.game.activity.config.Config;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ContextUtil {
	static ClassPathXmlApplicationContext classContext = null;
	public static String beanPath = null;
	
	static{
		beanPath = Config.getServiceBeanPath();
		if(beanPath == null || "".equals(beanPath)){
			beanPath = "classpath:applicationContext.xml";
		}
		classContext = new ClassPathXmlApplicationContext(beanPath);
	}
	
	public static Object getBean(String beanName){
		return classContext.getBean(beanName);
	}
	
	public static Object getBean(String beanPath,String beanName){
		// Builds a fresh context from the given path on every call, separate from the shared one.
		ClassPathXmlApplicationContext classContext = new ClassPathXmlApplicationContext(beanPath);
		return classContext.getBean(beanName);
	}
	
}
