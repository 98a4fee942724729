/*
 * Raw HTTP reply: the body bytes plus the charset named in the Content-Type header, which
 * HttpClient leaves null when the header names none.
 */
package com.cyvolio.game.module.client.http;

/**
 * http回应
 */
public class HttpMessage {
	private byte[] data;
	private String contentEncoding;

	public HttpMessage(byte[] data, String contentEncoding) {
		this.data = data;
		this.contentEncoding = contentEncoding;
	}

	/**
	 * @return 回应内容
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * @return 回应Content-Type中的编码，没有时为null
	 */
	public String getContentEncoding() {
		return contentEncoding;
	}
}
