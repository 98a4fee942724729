/*
 * Wraps SbtpClient for JSON traffic. It turns a map, a list or raw bytes into request content,
 * sends it with the json content type, and parses the reply content with JsonUtil into an object.
 * Overloads that take an AES key and a session id string use the session-aware framing and decrypt
 * the reply content before parsing. Each exchange is logged with the command, the request and the
 * parsed reply, and an IOException is logged and rethrown. Settings and the session id live in the
 * wrapped SbtpClient, which the getters read through.
 */
package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;
import com.cyvolio.game.api.service.Log;
import com.cyvolio.game.module.log.slf.SlfLog;
import com.cyvolio.game.module.util.AESUtil;
import com.cyvolio.game.util.JsonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

public class SbtpJsonClient {
	/**
	 * Holds every connection setting and the session id; assigned only in the constructors.
	 */
	private SbtpClient sbtpClient;
	private Log log = new SlfLog(LoggerFactory.getLogger("client"), false);

	public SbtpJsonClient(String host, int port, int timeout) {
		this(host, port, timeout, (byte) 0);
	}

	public SbtpJsonClient(String host, int port, int timeout, byte contextName) {
		// Forces the json content type; the encoding is left null here, so it becomes UTF8 inside
		// SbtpClient.
		sbtpClient = new SbtpClient(host, port, timeout, contextName, TpContentType.json);
	}

	public SbtpJsonClient(String host, int port, int timeout, byte contextName, int sessionid,
			SbtpEncode contentEncoding) {
		// A null contentEncoding falls back to UTF8 inside SbtpClient, and the JSON text of later
		// requests is encoded with the encoding that results.
		sbtpClient = new SbtpClient(host, port, timeout, contextName, sessionid, TpContentType.json, contentEncoding);
	}

	/**
	 * A null map still sends a frame with no content rather than skipping the call. Only
	 * IOException is caught for logging, and that includes an unsupported charset name from
	 * getBytes; decode errors such as IllegalStateException pass through unlogged.
	 */
	public SbtpJsonMessage request(int command, Map<String, Object> request) throws IOException {
		try {
			byte[] requestData = null;
			if (request != null) {
				requestData = JsonUtil.encode(request).getBytes(getContentEncoding().getEncode());
			}
			SbtpMessage sbtpMessage = sbtpClient.request(command, requestData);
			SbtpJsonMessage sbtpJsonMessage = createSbtpJsonMessage(sbtpMessage);
			log.log("{}:{}-->{}", new Object[]{command, request, sbtpJsonMessage.getEntryData()});
			return sbtpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + request, e);
			throw e;
		}
	}

	/**
	 * The reply is decrypted with AESKey before parsing, while the request content goes out as
	 * plain JSON. The sessionid string is handed to the session-aware encoder. Exceptions that are
	 * not IOException propagate without the error log.
	 */
	public SbtpJsonMessage request(int command, Map<String, Object> request, String AESKey, String sessionid)
			throws Exception {
		try {
			byte[] requestData = null;
			if (request != null) {
				requestData = JsonUtil.encode(request).getBytes(getContentEncoding().getEncode());
			}
			SbtpMessage sbtpMessage = sbtpClient.request(command, requestData, sessionid);
			SbtpJsonMessage sbtpJsonMessage = createSbtpJsonMessage(sbtpMessage, AESKey);
			log.log("{}:{}-->{}", new Object[]{command, request, sbtpJsonMessage.getEntryData()});
			return sbtpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + request, e);
			throw e;
		}
	}

	/**
	 * Unlike the map and list overloads, null bytes return null without contacting the server. The
	 * error log concatenates the array, which prints its type and identity hash rather than its
	 * contents.
	 */
	public SbtpJsonMessage request(int command, byte[] requestData) throws IOException {
		try {
			if (requestData == null) {
				return null;
			}
			SbtpMessage sbtpMessage = sbtpClient.request(command, requestData);
			SbtpJsonMessage sbtpJsonMessage = createSbtpJsonMessage(sbtpMessage);
			log.log("{}:{}-->{}", new Object[]{command, requestData, sbtpJsonMessage.getEntryData()});
			return sbtpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + requestData, e);
			throw e;
		}
	}

	/**
	 * Null bytes return null before any exchange. Otherwise the bytes go out unchanged with
	 * session-aware framing, and the reply is decrypted with AESKey before parsing.
	 */
	public SbtpJsonMessage request(int command, byte[] requestData,String AESKey, String sessionId) throws Exception {
		try {
			if (requestData == null) {
				return null;
			}
			SbtpMessage sbtpMessage = sbtpClient.request(command, requestData,sessionId);
			SbtpJsonMessage sbtpJsonMessage = createSbtpJsonMessage(sbtpMessage,AESKey);
			log.log("{}:{}-->{}", new Object[]{command, requestData, sbtpJsonMessage.getEntryData()});
			return sbtpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + requestData, e);
			throw e;
		}
	}
	
	/**
	 * List counterpart of the map overload: a null list still sends a frame with empty content.
	 */
	public SbtpJsonMessage request(int command, List<Object> request) throws IOException {
		try {
			byte[] requestData = null;
			if (request != null) {
				requestData = JsonUtil.encode(request).getBytes(getContentEncoding().getEncode());
			}
			SbtpMessage sbtpMessage = sbtpClient.request(command, requestData);
			SbtpJsonMessage sbtpJsonMessage = createSbtpJsonMessage(sbtpMessage);
			log.log("{}:{}-->{}", new Object[]{command, request, sbtpJsonMessage.getEntryData()});
			return sbtpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + request, e);
			throw e;
		}
	}

	/**
	 * Combines list encoding with session-aware framing and AES decryption of the reply; only
	 * IOException is logged before it is rethrown.
	 */
	public SbtpJsonMessage request(int command, List<Object> request, String AESKey, String sessionid) throws Exception {
		try {
			byte[] requestData = null;
			if (request != null) {
				requestData = JsonUtil.encode(request).getBytes(getContentEncoding().getEncode());
			}
			SbtpMessage sbtpMessage = sbtpClient.request(command, requestData, sessionid);
			SbtpJsonMessage sbtpJsonMessage = createSbtpJsonMessage(sbtpMessage, AESKey);
			log.log("{}:{}-->{}", new Object[]{command, request, sbtpJsonMessage.getEntryData()});
			return sbtpJsonMessage;
		} catch (IOException e) {
			log.error(command + ":" + request, e);
			throw e;
		}
	}
	
	/**
	 * Decrypts the whole reply content with AESKey first, then parses the plaintext the same way
	 * as the plain overload. The emptiness check applies to the decrypted bytes, not to the
	 * received ones.
	 */
	private SbtpJsonMessage createSbtpJsonMessage(SbtpMessage sbtpMessage, String AESKey) throws Exception {
		
		byte[] data = AESUtil.decrypt(sbtpMessage.getData(), AESKey);
		Object entryData = null;
		if (data != null && data.length > 0) {
			SbtpEncode encode = sbtpMessage.getContentEncoding();
			// The message's own encoding wins; the client's encoding is used only when the reply
			// carries none.
			if (encode == null) {
				encode = getContentEncoding();
			}
			entryData = JsonUtil.toObject(new String(data, encode.getEncode()));
		}
		return new SbtpJsonMessage(sbtpMessage, entryData);
	}

	/**
	 * Missing or empty content yields a SbtpJsonMessage whose entry data is null, instead of a
	 * parse error.
	 */
	private SbtpJsonMessage createSbtpJsonMessage(SbtpMessage sbtpMessage) throws UnsupportedEncodingException {
		byte[] data = sbtpMessage.getData();
		Object entryData = null;
		if (data != null && data.length > 0) {
			SbtpEncode encode = sbtpMessage.getContentEncoding();
			if (encode == null) {
				encode = getContentEncoding();
			}
			entryData = JsonUtil.toObject(new String(data, encode.getEncode()));
		}
		return new SbtpJsonMessage(sbtpMessage, entryData);
	}

	public String getHost() {
		return sbtpClient.getHost();
	}

	public int getPort() {
		return sbtpClient.getPort();
	}

	public int getTimeout() {
		return sbtpClient.getTimeout();
	}

	public byte getContextName() {
		return sbtpClient.getContextName();
	}

	public int getSessionid() {
		return sbtpClient.getSessionid();
	}

	public TpContentType getContentType() {
		return sbtpClient.getContentType();
	}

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
