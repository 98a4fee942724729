package com.cyvolio.game.module.client.http;

import com.cyvolio.game.api.protocol.http.HttpStatusException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http客户端：请求 http://host:port + 上下文 + 命令
 */
public class HttpClient {
	public static final String DEFAULT_ENCODE = "UTF-8";

	private String host;
	private int port;
	private int timeout;
	private String context;
	private String sessionName;
	private String sessionid;
	private String contentType;
	private String contentEncoding;

	/**
	 * Short form: no session cookie, and the default UTF-8 request charset.
	 */
	public HttpClient(String host, int port, int timeout, String context, String contentType) {
		this(host, port, timeout, context, null, null, contentType, null);
	}

	public HttpClient(String host, int port, int timeout, String context, String sessionName, String sessionid,
			String contentType, String contentEncoding) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		// The context ends up either empty or starting with '/': "game" becomes "/game", "/game"
		// stays, and null or "" becomes "".
		if (context == null || context.isEmpty()) {
			this.context = "";
		} else if (context.startsWith("/")) {
			this.context = context;
		} else {
			this.context = "/" + context;
		}
		this.sessionName = sessionName;
		this.sessionid = sessionid;
		this.contentType = contentType;
		this.contentEncoding = contentEncoding == null ? DEFAULT_ENCODE : contentEncoding;
	}

	public HttpMessage requestByPost(String command, byte[] body) throws IOException, HttpStatusException {
		HttpURLConnection connection = open(command, "POST");
		// Output must be enabled before getOutputStream, or HttpURLConnection refuses to hand out
		// a stream.
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		// A null body sends an empty POST.
		if (body != null)
			out.write(body);
		out.close();
		return read(connection);
	}

	public HttpMessage requestByGet(String command) throws IOException, HttpStatusException {
		return read(open(command, "GET"));
	}

	private HttpURLConnection open(String command, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + ":" + port + context + command).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		// For example "application/json;charset=UTF-8"; contentEncoding is never null here because
		// the constructor defaults it.
		connection.setRequestProperty("Content-Type", contentType + ";charset=" + contentEncoding);
		// The cookie is sent only when both the session name and the session id are set.
		if (sessionName != null && sessionid != null)
			connection.setRequestProperty("Cookie", sessionName + "=" + sessionid);
		return connection;
	}

	private HttpMessage read(HttpURLConnection connection) throws IOException, HttpStatusException {
		try {
			int status = connection.getResponseCode();
			// A status other than 200 throws before the body is read, so callers get
			// HttpStatusException rather than an error from getInputStream.
			if (status != HttpURLConnection.HTTP_OK)
				throw new HttpStatusException(status);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
				data.write(buffer, 0, len);
			in.close();
			String encoding = null;
			String type = connection.getContentType();
			// For "text/plain; Charset=utf-8; x" the lowercase search finds the key, and the text
			// up to the next ';' gives "utf-8"; without a charset the encoding stays null.
			if (type != null && type.toLowerCase().contains("charset="))
				encoding = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
			return new HttpMessage(data.toByteArray(), encoding);
		} finally {
			// disconnect runs on every path, including the status exception.
			connection.disconnect();
		}
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getTimeout() {
		return timeout;
	}

	public String getContext() {
		return context;
	}

	public String getSessionName() {
		return sessionName;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContentEncoding() {
		return contentEncoding;
	}
}
