/*
 * Static helpers for dates in a single fixed pattern, blank-string tests and reading one parameter
 * from a query string.
 */
package com.cyvolio.game.activity.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegUtil {
	public static final String CHARSET_UTF8 = "UTF-8";

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A new SimpleDateFormat per call keeps concurrent callers from sharing its mutable state;
	 * leading and trailing spaces are removed before parsing.
	 */
	public static Date getDate(String date) throws ParseException {
		return new SimpleDateFormat(DATE_FORMAT).parse(date.trim());
	}

	public static String formatDate(Date date) {
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}

	public static boolean isEmptyString(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * 从 a=1&b=2 形式的串中取key的值，没有时为null
	 */
	public static String getValueFromUrl(String query, String key, boolean decode) throws UnsupportedEncodingException {
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int index = pair.indexOf('=');
			// index > 0 skips pairs with no '=' or with an empty key, and the first match wins: in
			// "a=1&c=&d=4", key "c" gives "" and key "e" gives null.
			if (index > 0 && pair.substring(0, index).equals(key)) {
				String value = pair.substring(index + 1);
				// Decoding uses UTF-8 and turns '+' into a space.
				return decode ? URLDecoder.decode(value, CHARSET_UTF8) : value;
			}
		}
		return null;
	}
}
