package com.cyvolio.game.module.client.http;

import com.cyvolio.game.api.protocol.http.HttpContentType;
import com.cyvolio.game.api.protocol.http.HttpStatusException;
import com.cyvolio.game.api.service.Log;
import com.cyvolio.game.module.log.slf.SlfLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class HttpJsonpClient {
	private HttpClient httpClient;
	private Log log = new SlfLog(LoggerFactory.getLogger("client"), false);
	/**
	 * Query parameter name that carries the callback. It stays "callback" when null or empty is
	 * given.
	 */
	private String jsonp = "callback";

	/**
	 * 创建http/jsonp客户端实例<br/>
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间
	 */
	public HttpJsonpClient(String host, int port, int timeout) {
		this(host, port, timeout, null);
	}

	/**
	 * 创建http/jsonp客户端实例<br/>
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间
	 * @param context 上下文名称
	 */
	public HttpJsonpClient(String host, int port, int timeout, String context) {
		this(host, port, timeout, context, null);
	}

	/**
	 * 创建http/jsonp客户端实例<br/>
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间
	 * @param context 上下文名称
	 * @param jsonp json填充字段
	 */
	public HttpJsonpClient(String host, int port, int timeout, String context, String jsonp) {
		httpClient = new HttpClient(host, port, timeout, context, HttpContentType.json.getContentType());
		setJsonp(jsonp);
	}

	/**
	 * 创建http/jsonp客户端实例<br/>
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间
	 * @param context 上下文名称
	 * @param sessionName 会话名称
	 * @param sessionid 会话ID
	 * @param contentEncoding 编码格式
	 * @param jsonp json填充字段
	 */
	public HttpJsonpClient(String host, int port, int timeout, String context, String sessionName, String sessionid,
			String contentEncoding, String jsonp) {
		httpClient = new HttpClient(host, port, timeout, context, sessionName, sessionid, HttpContentType.json.getContentType(),
				contentEncoding);
		setJsonp(jsonp);
	}

	private void setJsonp(String jsonp) {
		if (jsonp != null && !jsonp.isEmpty()) {
			this.jsonp = jsonp;
		}
	}

	/**
	 * 向服务器发送请求
	 * @param command 请求命令
	 * @param callback 回调函数名
	 * @param request 请求参数
	 * @return 响应参数
	 * @throws IOException
	 * @throws HttpStatusException
	 */
	public HttpJsonpMessage request(String command, String callback, Map<String, Object> request) throws IOException,
			HttpStatusException {
		try {
			// command is replaced here, so the catch blocks log the full path with its query. If
			// formatPath throws, the original command is kept.
			command = formatPath(command, callback, request);

			HttpMessage httpMessage = httpClient.requestByGet(command);

			HttpJsonpMessage httpJsonpMessage = createHttpJsonpMessage(httpMessage);
			// The logged callback is the raw response text.
			log.log("{}-->{}", new Object[] { command, httpJsonpMessage.getCallback() });

			return httpJsonpMessage;
		} catch (IOException e) {
			log.error(command, e);
			throw e;
		} catch (HttpStatusException e) {
			log.error(command, e);
			throw e;
		}
	}

	private String formatPath(String command, String callback, Map<String, Object> request) throws UnsupportedEncodingException {
		// A missing callback throws IllegalArgumentException, which the catch blocks in request do
		// not log.
		if (callback == null || callback.isEmpty())
			throw new IllegalArgumentException("callback is null.");

		StringBuilder sb = new StringBuilder();
		if (request != null && request.size() > 0)
			for (Map.Entry<String, Object> entry : request.entrySet()) {
				// Keys and values are URL-encoded with the client encoding, and a null value
				// becomes "null".
				sb.append("&").append(URLEncoder.encode(entry.getKey(), getContentEncoding())).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), getContentEncoding()));
			}

		// The callback name itself is appended unencoded. "/q" gives "/q?callback=f&a=1", "/q?"
		// gives "/q?callback=f&a=1", and "/q?x=1" gives "/q?x=1&callback=f&a=1".
		int index = command.indexOf("?");
		if (index == -1) {
			return command + "?" + jsonp + "=" + callback + sb.toString();
		} else if (index == (command.length() - 1)) {
			return command + jsonp + "=" + callback + sb.toString();
		}
		return command + "&" + jsonp + "=" + callback + sb.toString();
	}

	/**
	 * The whole body is returned as text, with the callback wrapper neither stripped nor parsed.
	 */
	private HttpJsonpMessage createHttpJsonpMessage(HttpMessage httpMessage) throws UnsupportedEncodingException {
		byte[] data = httpMessage.getData();
		String callback = null;
		if (data != null && data.length > 0) {
			String encode = httpMessage.getContentEncoding();
			if (encode == null)
				encode = getContentEncoding();

			callback = new String(data, encode);
		}

		return new HttpJsonpMessage(httpMessage, callback);
	}

	/**
	 * 获取会话名称
	 * @return 会话名称
	 */
	public String getSessionName() {
		return httpClient.getSessionName();
	}

	/**
	 * 获取服务器地址
	 * @return 服务器地址
	 */
	public String getHost() {
		return httpClient.getHost();
	}

	/**
	 * 获取服务器端口
	 * @return 服务器端口
	 */
	public int getPort() {
		return httpClient.getPort();
	}

	/**
	 * 获取操作超时时间
	 * @return 操作超时时间
	 */
	public int getTimeout() {
		return httpClient.getTimeout();
	}

	/**
	 * 获取上下文名称
	 * @return 上下文名称
	 */
	public String getContext() {
		return httpClient.getContext();
	}

	/**
	 * 获取会话ID
	 * @return 会话ID
	 */
	public String getSessionid() {
		return httpClient.getSessionid();
	}

	/**
	 * 获取内容类型
	 * @return 内容类型
	 */
	public String getContentType() {
		return httpClient.getContentType();
	}

	/**
	 * 获取内容编码
	 * @return 内容编码
	 */
	public String getContentEncoding() {
		return httpClient.getContentEncoding();
	}

	public Log getLog() {
		return log;
	}

}
