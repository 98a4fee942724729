/*
 * Reply of a JSONP request, keeping only the callback-wrapped text, such as show({...}).
 */
package com.cyvolio.game.module.client.http;

/**
 * jsonp请求的回应
 */
public class HttpJsonpMessage {
	private String callback;

	public HttpJsonpMessage(HttpMessage httpMessage, String callback) {
		this.callback = callback;
	}

	/**
	 * @return 回调填充后的回应内容
	 */
	public String getCallback() {
		return callback;
	}
}
