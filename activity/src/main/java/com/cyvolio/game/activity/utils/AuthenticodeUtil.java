/*
 * Checks a verification code by sending a GET to one of the comma-separated servers under
 * authenticode.server in Config, then reads the reply body as an int. Every caller shares one
 * requester with two 10000 timeouts.
 */
package com.cyvolio.game.activity.utils;

import com.cyvolio.game.activity.config.Config;
import com.cyvolio.game.activity.web.url.HttpRequester;

public class AuthenticodeUtil {
	private static int[] TIME_OUTS = { 10000, 10000 };
	private static HttpRequester httpReq = new HttpRequester(TIME_OUTS[0],
			TIME_OUTS[1]);
	private static String[] SERVERS = null;

	static {
		// Runs once at class load, so a changed property is only seen after the class is reloaded.
		SERVERS = Config.getProperty("authenticode.server").split(",");
	}

	public static int validCode(String cookieKey, String type,
			String code, int server) {
		try {
			String url = SERVERS[server] + "?cookieKey=" + cookieKey + "&type=" + type + "&code=" + code;
			// Any failure, such as an index outside SERVERS, a network error or a non-numeric
			// body, yields ActivityConstants.ERROR.
			return Integer.parseInt(httpReq.sendGet(url).getContent().trim());
		} catch (Exception e) {
			return ActivityConstants.ERROR;
		}
	}

}
