/*
 * Runtime-retained annotation for types that names a game through its required gameid element,
 * readable by reflection at run time.
 */
package com.cyvolio.game.manager.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @Title:CurrentGame.java
 * @Description: 当前游戏ID注解
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CurrentGame{
	public String gameid();
}
