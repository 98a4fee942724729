/*
 * Holds the text body of an HTTP reply, fixed when it is built.
 */
package com.cyvolio.game.activity.web.url;

/**
 * http回应
 */
public class HttpRespons {
	private String content;

	public HttpRespons(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
