/*
 * Returns a random UUID with its hyphens removed, leaving 32 hex characters.
 */
package com.cyvolio.game.activity.utils;

import java.util.UUID;

public class IDGenerator {
	/**
	 * @return 唯一ID，32位十六进制
	 */
	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
