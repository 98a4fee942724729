/*
 * Sends one GET through an HttpRequester built with GBK, 1000 and 1000, then prints the response
 * content. A first command-line argument replaces the built-in address, and any exception is
 * printed as a stack trace.
 */
package com.cyvolio.game.activity.test;

import com.cyvolio.game.activity.web.url.HttpRequester;
import com.cyvolio.game.activity.web.url.HttpRespons;

public class TestUrl {

	public static void main(String[] args) {
		HttpRequester httpreq = new HttpRequester("GBK",1000,1000);
		String url = args.length > 0 ? args[0] : "http://www.baidu.com/";
		try {
			HttpRespons respons = httpreq.sendGet(url);
			System.out.println(respons.getContent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
