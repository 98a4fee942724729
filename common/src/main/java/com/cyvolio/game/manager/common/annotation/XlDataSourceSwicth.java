/*
 * Method-level annotation, readable at runtime, that carries an integer server id.
 */
package com.cyvolio.game.manager.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>Title: 动态数据源切换</p>
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface XlDataSourceSwicth {
	// It has no default, so every use must supply serverid.
	public int serverid();
}
