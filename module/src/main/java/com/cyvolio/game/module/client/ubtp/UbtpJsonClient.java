/*
 * Sends JSON requests over ubtp by wrapping a UbtpClient fixed to the json content type. Two
 * request overloads, one for an object map and one for a list, encode the argument to JSON text
 * and convert it to bytes in the client's encoding. Each sends the bytes with its method and path,
 * then decodes the response body into an object wrapped with the raw message in a UbtpJsonMessage.
 * Successful exchanges are logged, and an IOException is logged before it is rethrown, while a
 * TpStatusException passes through unlogged. The getters delegate to the wrapped client, so the
 * session id is whatever the last response left there.
 */
package com.cyvolio.game.module.client.ubtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.TpStatusException;
import com.cyvolio.game.api.service.Log;
import com.cyvolio.game.module.log.slf.SlfLog;
import com.cyvolio.game.util.JsonUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * 基于JSON协议的请求
 */
public class UbtpJsonClient {
    /**
     * Holds the socket settings and the session id that carries over between requests made through
     * this wrapper.
     */
    private UbtpClient ubtpClient;
    /**
     * Used by both request overloads for success logging and IOException logging.
     */
    private Log log = new SlfLog(LoggerFactory.getLogger("client"), false);

    /**
     * @param host
     *            ip地址
     * @param port
     *            端口
     * @param timeout
     *            超时
     */
    public UbtpJsonClient(String host, int port, int timeout) {
        // A null context means paths are sent without a prefix.
        this(host, port, timeout, null);
    }

    /**
     * @param host
     *            ip地址
     * @param port
     *            端口
     * @param timeout
     *            超时
     * @param context
     *            上下文
     */
    public UbtpJsonClient(String host, int port, int timeout, String context) {
        // Session id and encoding are left null, so UbtpClient uses UTF-8 and starts without a
        // session.
        this.ubtpClient = new UbtpClient(host, port, timeout, context, TpContentType.json);
    }

    /**
     * @param host
     *            ip地址
     * @param port
     *            端口
     * @param timeout
     *            超时
     * @param context
     *            上下文
     * @param sessionid
     *            会话id
     * @param contentEncoding
     *            内容编码
     */
    public UbtpJsonClient(String host, int port, int timeout, String context, String sessionid, String contentEncoding) {
        this.ubtpClient = new UbtpClient(host, port, timeout, context, sessionid, TpContentType.json, contentEncoding);
    }

    /**
     * 发送拜特JSON包请求
     * 
     * @param method
     *            方法
     * @param path
     *            路径
     * @param request
     *            请求的JSON对象
     * @return 返回的JSON对象
     * @throws IOException 
     *             通信异常
     * @throws TpStatusException 
     *             返回状态不是OK时的异常
     */
    public UbtpJsonMessage request(String method, String path, Map<String, Object> request) throws IOException, TpStatusException {
        try {
            byte[] requestData = null;
            // Only null skips the body; an empty map is still encoded and sent.
            if (null != request) {
                // getBytes with an unknown encoding name throws UnsupportedEncodingException, an
                // IOException that the catch below logs.
                requestData = JsonUtil.encode(request).getBytes(getContentEncoding());
            }
            UbtpMessage ubtpMessage = ubtpClient.request(method, path, requestData);
            UbtpJsonMessage ubtpJsonMessage = createUbtpJsonMessage(ubtpMessage);
            // Logs "method:path:request-->decoded response".
            log.log("{}:{}:{}-->{}", new Object[]{method, path, request, ubtpJsonMessage.getEntryData()});
            return ubtpJsonMessage;
        } catch (IOException e) {
            // TpStatusException and runtime exceptions are not caught here, so they reach the
            // caller without being logged.
            log.error(method + ":" + path + ":" + request, e);
            throw e;
        }
    }
    
    /**
     * 发送拜特JSON包请求
     * 
     * @param method
     *            方法
     * @param path
     *            路径
     * @param request
     *            请求的JSON数组
     * @return 返回的JSON对象
     * @throws IOException 
     *             通信异常
     * @throws TpStatusException 
     *             返回状态不是OK时的异常
     */
    public UbtpJsonMessage request(String method, String path, List<Object> request) throws IOException, TpStatusException {
        try {
            byte[] requestData = null;
            // Same flow as the map overload; only a null list skips the body.
            if (null != request) {
                requestData = JsonUtil.encode(request).getBytes(getContentEncoding());
            }
            UbtpMessage ubtpMessage = ubtpClient.request(method, path, requestData);
            UbtpJsonMessage ubtpJsonMessage = createUbtpJsonMessage(ubtpMessage);
            log.log("{}:{}:{}-->{}", new Object[]{method, path, request, ubtpJsonMessage.getEntryData()});
            return ubtpJsonMessage;
        } catch (IOException e) {
            log.error(method + ":" + path + ":" + request, e);
            throw e;
        }
    }

    /**
     * entryData is typed as Object so that both request overloads share this decoder.
     */
    private UbtpJsonMessage createUbtpJsonMessage(UbtpMessage ubtpMessage) throws UnsupportedEncodingException {
        byte[] data = ubtpMessage.getData();
        Object entryData = null;
        if (null != data && data.length > 0) {
            // The response's e option takes priority, and the client's encoding is used only when
            // the response has none.
            String encode = ubtpMessage.getContentEncoding();
            if (encode == null) {
                encode = getContentEncoding();
            }
            // An unknown encoding name makes new String throw UnsupportedEncodingException, which
            // request logs and rethrows.
            entryData = JsonUtil.toObject(new String(data, encode));
        }
        return new UbtpJsonMessage(ubtpMessage, entryData);
    }

    public String getHost() {
        return this.ubtpClient.getHost();
    }

    public int getPort() {
        return this.ubtpClient.getPort();
    }

    public int getTimeout() {
        return this.ubtpClient.getTimeout();
    }

    public String getContext() {
        return this.ubtpClient.getContext();
    }

    public String getSessionid() {
        return this.ubtpClient.getSessionid();
    }

    public TpContentType getContentType() {
        return this.ubtpClient.getContentType();
    }

    public String getContentEncoding() {
        return this.ubtpClient.getContentEncoding();
    }

    public boolean isKeepAlive() {
        return this.ubtpClient.isKeepAlive();
    }

    public Log getLog() {
        return log;
    }
}
