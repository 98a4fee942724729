/*
 * Produces the hex MD5 used for copartner signs.
 */
package com.cyvolio.game.manager.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {
	/**
	 * UTF-8字节的MD5，大写十六进制
	 */
	public static String getMD5(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masks each byte to 0..255 and pads it to two uppercase digits, so the 16-byte
				// digest always gives 32 characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
