/*
 * Sends an HTTP GET with the given connect and read timeouts, reads the whole body into memory and
 * decodes it with the chosen charset, UTF-8 by default, into an HttpRespons.
 */
package com.cyvolio.game.activity.web.url;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http GET请求
 */
public class HttpRequester {
	private String charset;
	private int connectTimeout;
	private int readTimeout;

	public HttpRequester(int connectTimeout, int readTimeout) {
		this("UTF-8", connectTimeout, readTimeout);
	}

	public HttpRequester(String charset, int connectTimeout, int readTimeout) {
		this.charset = charset;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	public HttpRespons sendGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		try {
			// A status of 400 or above makes getInputStream throw, so such replies reach the
			// caller as IOException instead of as content.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads in 4096-byte chunks until end of stream, so the body may be larger than the
			// buffer.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return new HttpRespons(new String(out.toByteArray(), charset));
		} finally {
			// Runs on success and on failure.
			connection.disconnect();
		}
	}
}
