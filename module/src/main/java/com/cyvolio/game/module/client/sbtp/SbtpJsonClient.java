package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;
import com.cyvolio.game.api.service.Log;
import com.cyvolio.game.module.log.slf.SlfLog;
import com.cyvolio.game.util.JsonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * An sbtp client fixed to json, which turns maps or lists into JSON text in the client encoding
 * and parses the response body back.
 */
public class SbtpJsonClient {
	private SbtpClient sbtpClient;
	private Log log = new SlfLog(LoggerFactory.getLogger("client"), false);

	/**
	 * 创建sbtp/json客户端实例<br/>
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间，当timeout值小于或等于0时，采用默认值
	 */
	public SbtpJsonClient(String host, int port, int timeout) {
		this(host, port, timeout, (byte) 0);
	}

	/**
	 * 创建sbtp/json客户端实例<br/>
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间，当timeout值小于或等于0时，采用默认值
	 * @param contextName 上下文名称
	 */
	public SbtpJsonClient(String host, int port, int timeout, byte contextName) {
		// The encoding is left null here, so SbtpClient falls back to UTF8.
		sbtpClient = new SbtpClient(host, port, timeout, contextName, TpContentType.json);
	}

	/**
	 * 创建sbtp/json客户端实例<br/>
	 * @param host 服务器地址
	 * @param port 服务器端口
	 * @param timeout 操作超时时间，当timeout值小于或等于0时，采用默认值
	 * @param contextName 上下文名称
	 * @param sessionid 会话ID
	 * @param contentEncoding 内容编码格式
	 */
	public SbtpJsonClient(String host, int port, int timeout, byte contextName, int sessionid, SbtpEncode contentEncoding) {
		sbtpClient = new SbtpClient(host, port, timeout, contextName, sessionid, TpContentType.json, contentEncoding);
	}

	/**
	 * 向服务器发送请求
	 * @param command 请求命令
	 * @param request 请求参数
	 * @return 响应参数
	 * @throws IOException
	 */
	public SbtpJsonMessage request(int command, Map<String, Object> request) throws IOException {
		try {
			byte[] requestData = null;
			// A null request sends no body at all.
			if (request != null)
				requestData = JsonUtil.encode(request).getBytes(getContentEncoding().getEncode());

			SbtpMessage sbtpMessage = sbtpClient.request(command, requestData);

			SbtpJsonMessage sbtpJsonMessage = createSbtpJsonMessage(sbtpMessage);
			log.log("{}:{}-->{}", new Object[] { command, request, sbtpJsonMessage.getEntryData() });
			return sbtpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + request, e);
			// Only IOException is logged here. The NullPointerException and IllegalStateException
			// that can come from SbtpClient or decode pass through without being logged.
			throw e;
		}
	}

	/**
	 * 向服务器发送请求
	 * @param command 请求命令
	 * @param request 请求参数
	 * @return 响应参数
	 * @throws IOException
	 */
	public SbtpJsonMessage request(int command, List<Object> request) throws IOException {
		// This mirrors the Map overload. A call with a literal null request does not compile
		// unless it is cast, because neither overload is more specific.
		try {
			byte[] requestData = null;
			if (request != null)
				requestData = JsonUtil.encode(request).getBytes(getContentEncoding().getEncode());

			SbtpMessage sbtpMessage = sbtpClient.request(command, requestData);

			SbtpJsonMessage sbtpJsonMessage = createSbtpJsonMessage(sbtpMessage);
			log.log("{}:{}-->{}", new Object[] { command, request, sbtpJsonMessage.getEntryData() });

			return sbtpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + request, e);
			throw e;
		}
	}

	/**
	 * A missing or empty body gives null entry data. Messages from SbtpSupport.decode always carry
	 * an encoding, so the fallback applies only to messages built some other way.
	 */
	private SbtpJsonMessage createSbtpJsonMessage(SbtpMessage sbtpMessage) throws UnsupportedEncodingException {
		byte[] data = sbtpMessage.getData();
		Object entryData = null;
		if (data != null && data.length > 0) {
			SbtpEncode encode = sbtpMessage.getContentEncoding();
			if (encode == null)
				encode = getContentEncoding();

			// getEncode() is used as the charset name for decoding the text.
			entryData = JsonUtil.toObject(new String(data, encode.getEncode()));
		}

		return new SbtpJsonMessage(sbtpMessage, entryData);
	}

	/**
	 * 获取服务器地址
	 * @return 服务器地址
	 */
	public String getHost() {
		return sbtpClient.getHost();
	}

	/**
	 * 获取服务器端口
	 * @return 服务器端口
	 */
	public int getPort() {
		return sbtpClient.getPort();
	}

	/**
	 * 获取操作超时时间
	 * @return 超时时间，当timeout值小于或等于0时，采用默认值
	 */
	public int getTimeout() {
		return sbtpClient.getTimeout();
	}

	/**
	 * 获取上下文名称
	 * @return 上下文名称
	 */
	public byte getContextName() {
		return sbtpClient.getContextName();
	}

	/**
	 * 获取会话ID
	 * @return 会话ID
	 */
	public int getSessionid() {
		return sbtpClient.getSessionid();
	}

	/**
	 * 获取内容类型
	 * @return 内容类型
	 */
	public TpContentType getContentType() {
		return sbtpClient.getContentType();
	}

	/**
	 * 获取内容编码格式
	 * @return 内容编码格式
	 */
	public SbtpEncode getContentEncoding() {
		return sbtpClient.getContentEncoding();
	}

	public boolean isKeepAlive() {
		return sbtpClient.isKeepAlive();
	}

	public Log getLog() {
		return log;
	}

}
