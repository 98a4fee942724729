package com.cyvolio.game.module.client.http;

import com.cyvolio.game.api.protocol.http.HttpContentType;
import com.cyvolio.game.api.protocol.http.HttpStatusException;
import com.cyvolio.game.api.service.Log;
import com.cyvolio.game.module.log.slf.SlfLog;
import com.cyvolio.game.util.JsonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class HttpJsonClient {
	private HttpClient httpClient;
	private Log log = new SlfLog(LoggerFactory.getLogger("client"), false);

	/**
	 * 创建http/json客户端实例
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间
	 */
	public HttpJsonClient(String host, int port, int timeout) {
		this(host, port, timeout, null);
	}

	/**
	 * 创建http/json客户端实例
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间
	 * @param context 上下文名称
	 */
	public HttpJsonClient(String host, int port, int timeout, String context) {
		// The content type is always json. A null context becomes empty.
		httpClient = new HttpClient(host, port, timeout, context, HttpContentType.json.getContentType());
	}

	/**
	 * 创建http/json客户端实例
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间
	 * @param context 上下文名称
	 * @param sessionName 会话名称
	 * @param sessionid 会话ID
	 * @param contentEncoding 编码格式
	 */
	public HttpJsonClient(String host, int port, int timeout, String context, String sessionName, String sessionid,
			String contentEncoding) {
		httpClient = new HttpClient(host, port, timeout, context, sessionName, sessionid, HttpContentType.json.getContentType(),
				contentEncoding);
	}

	/**
	 * 向服务器发送请求
	 * @param command 请求命令
	 * @param request 请求参数
	 * @return 响应参数
	 * @throws IOException
	 * @throws HttpStatusException 
	 */
	public HttpJsonMessage requestByPost(String command, Map<String, Object> request) throws IOException, HttpStatusException {
		try {
			byte[] requestData = null;
			if (request != null)
				requestData = JsonUtil.encode(request).getBytes(getContentEncoding());

			HttpMessage httpMessage = httpClient.requestByPost(command, requestData);

			HttpJsonMessage httpJsonMessage = createHttpJsonMessage(httpMessage);
			// Logged only after the response is parsed. Failures are logged by the catch blocks
			// and rethrown unchanged.
			log.log("{}:{}-->{}", new Object[] { command, request, httpJsonMessage.getEntryData() });
			return httpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + request, e);
			throw e;
		} catch (HttpStatusException e) {
			log.error(command + ":" + request, e);
			throw e;
		}
	}

	/**
	 * 向服务器发送请求
	 * @param command 请求命令
	 * @param request 请求参数
	 * @return 响应参数
	 * @throws IOException
	 * @throws HttpStatusException 
	 */
	public HttpJsonMessage requestByPost(String command, List<Object> request) throws IOException, HttpStatusException {
		try {
			byte[] requestData = null;
			if (request != null)
				requestData = JsonUtil.encode(request).getBytes(getContentEncoding());

			HttpMessage httpMessage = httpClient.requestByPost(command, requestData);

			HttpJsonMessage httpJsonMessage = createHttpJsonMessage(httpMessage);
			log.log("{}:{}-->{}", new Object[] { command, request, httpJsonMessage.getEntryData() });

			return httpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + request, e);
			throw e;
		} catch (HttpStatusException e) {
			log.error(command + ":" + request, e);
			throw e;
		}
	}

	/**
	 * 向服务器发送Base64编码的请求
	 * @param command 请求命令
	 * @param request 请求参数
	 * @return 响应参数
	 * @throws IOException
	 * @throws HttpStatusException 
	 */
	public HttpJsonMessage requestByPostBase64(String command, Map<String, Object> request) throws IOException, HttpStatusException {
		try {
			byte[] requestData = null;
			if (request != null)
				requestData = Base64.getEncoder().encode(JsonUtil.encode(request).getBytes(getContentEncoding()));

			HttpMessage httpMessage = httpClient.requestByPost(command, requestData);

			HttpJsonMessage httpJsonMessage = createHttpJsonMessage(httpMessage);
			log.log("{}:{}-->{}", new Object[] { command, request, httpJsonMessage.getEntryData() });
			return httpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + request, e);
			throw e;
		} catch (HttpStatusException e) {
			log.error(command + ":" + request, e);
			throw e;
		}
	}

	/**
	 * 向服务器发送请求
	 * @param command 请求命令
	 * @return 响应参数
	 * @throws IOException
	 * @throws HttpStatusException 
	 */
	public HttpJsonMessage requestByGet(String command) throws IOException, HttpStatusException {
		try {
			// GET sends no body. The response is parsed the same way as for POST.
			HttpMessage httpMessage = httpClient.requestByGet(command);

			HttpJsonMessage httpJsonMessage = createHttpJsonMessage(httpMessage);
			log.log("{}-->{}", new Object[] { command, httpJsonMessage.getEntryData() });

			return httpJsonMessage;
		} catch (IOException e) {
			log.error(command, e);
			throw e;
		} catch (HttpStatusException e) {
			log.error(command, e);
			throw e;
		}
	}

	/**
	 * An empty or missing body gives null entryData. A charset from the response header takes
	 * precedence over the client's encoding.
	 */
	private HttpJsonMessage createHttpJsonMessage(HttpMessage httpMessage) throws UnsupportedEncodingException {
		byte[] data = httpMessage.getData();
		Object entryData = null;
		if (data != null && data.length > 0) {
			String encode = httpMessage.getContentEncoding();
			if (encode == null)
				encode = getContentEncoding();

			entryData = JsonUtil.toObject(new String(data, encode));
		}

		return new HttpJsonMessage(httpMessage, entryData);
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
