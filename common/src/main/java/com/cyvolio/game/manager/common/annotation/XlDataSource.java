package com.cyvolio.game.manager.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @Title:XlDataSource.java
 * @Description: 数据源注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface XlDataSource
{	
	/** 数据源名称 */
	public String name();
}
