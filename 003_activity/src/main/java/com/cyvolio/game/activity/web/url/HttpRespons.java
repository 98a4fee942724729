package com.cyvolio.game.activity.web.url;

/**
 * http回应
 */
public class HttpRespons {
	private int code;
	private String content;

	public HttpRespons(int code, String content) {
		this.code = code;
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return code + " " + content;
	}
}
