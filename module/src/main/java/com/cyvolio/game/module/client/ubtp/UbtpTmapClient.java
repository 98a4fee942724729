/*
 * Sends tmap (string map) requests over ubtp by wrapping a UbtpClient fixed to the tmap content
 * type. request encodes the map with the client's encoding name and sends it with a method and
 * path. It then parses the response body back into a map and wraps it with the raw message in a
 * UbtpTmapMessage. Successful exchanges are logged, and an IOException is logged and rethrown,
 * while a TpStatusException passes through unlogged. The getters delegate to the wrapped client.
 */
package com.cyvolio.game.module.client.ubtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.TpStatusException;
import com.cyvolio.game.api.service.Log;
import com.cyvolio.game.api.service.tmap.TmapSupport;
import com.cyvolio.game.module.log.slf.SlfLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * 基于tmap协议的请求
 */
public class UbtpTmapClient {
    /**
     * Holds the socket settings and the session id that later requests reuse.
     */
    private UbtpClient ubtpClient;
    /**
     * Used by request for success logging and IOException logging.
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
    public UbtpTmapClient(String host, int port, int timeout) {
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
    public UbtpTmapClient(String host, int port, int timeout, String context) {
        // Session id and encoding are left null, so UbtpClient uses UTF-8 and starts without a
        // session.
        this.ubtpClient = new UbtpClient(host, port, timeout, context, TpContentType.tmap);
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
    public UbtpTmapClient(String host, int port, int timeout, String context, String sessionid, String contentEncoding) {
        this.ubtpClient = new UbtpClient(host, port, timeout, context, sessionid, TpContentType.tmap, contentEncoding);
    }

    /**
     * 发送拜特tmap包请求
     * 
     * @param method
     *            方法
     * @param path
     *            路径
     * @param request
     *            请求的tmap对象
     * @return 返回的tmap对象
     * @throws IOException 
     *             通信异常
     * @throws TpStatusException 
     *             返回状态不是OK时的异常
     */
    public UbtpTmapMessage request(String method, String path, Map<String, String> request) throws IOException, TpStatusException {
        try {
            byte[] requestData = null;
            // Unlike SbtpTmapClient, an empty map is still encoded; only null sends no body.
            if (null != request) {
                // Uses the e option's encoding name stored in UbtpClient, which is UTF-8 unless
                // one was given.
                requestData = TmapSupport.encode(request, getContentEncoding());
            }
            UbtpMessage ubtpMessage = ubtpClient.request(method, path, requestData);
            UbtpTmapMessage ubtpTmapMessage = createUbtpTmapMessage(ubtpMessage);
            log.log("{}:{}:{}-->{}", new Object[]{method, path, request, ubtpTmapMessage.getEntryData()});
            return ubtpTmapMessage;
        } catch (IOException e) {
            // Only IOException is logged, including UnsupportedEncodingException raised while
            // encoding or parsing.
            log.error(method + ":" + path + ":" + request, e);
            throw e;
        }
    }

    /**
     * A missing or zero-length body gives null entry data, not an empty map.
     */
    private UbtpTmapMessage createUbtpTmapMessage(UbtpMessage ubtpMessage) throws UnsupportedEncodingException {
        byte[] data = ubtpMessage.getData();
        Map<String, String> entryData = null;
        if (null != data && data.length > 0) {
            // The response's e option takes priority, and the client's encoding is used only when
            // the response has none.
            String encode = ubtpMessage.getContentEncoding();
            if (encode == null) {
                encode = getContentEncoding();
            }
            entryData = TmapSupport.parse(data, encode);
        }
        return new UbtpTmapMessage(ubtpMessage, entryData);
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
