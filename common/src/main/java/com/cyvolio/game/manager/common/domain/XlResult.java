/*
 * Serializable result bean with no fields; the test GM server returns a new, empty one from
 * sendGameMail.
 */
package com.cyvolio.game.manager.common.domain;

import java.io.Serializable;

/**
 * 操作结果
 */
public class XlResult implements Serializable {
	private static final long serialVersionUID = 1L;

}
