/*
 * Serializable mail bean with no fields; the test GM server accepts one and ignores it.
 */
package com.cyvolio.game.manager.common.domain;

import java.io.Serializable;

/**
 * 游戏邮件
 */
public class XlGameMail implements Serializable {
	private static final long serialVersionUID = 1L;

}
