/*
 * Decodes standard Base64 after trimming surrounding whitespace; input that is not valid Base64
 * throws IllegalArgumentException.
 */
package com.cyvolio.server.common.util;

import java.util.Base64;

public class Base64Util {
	/**
	 * Base64解码
	 */
	public static byte[] decode(String data) {
		return Base64.getDecoder().decode(data.trim());
	}
}
