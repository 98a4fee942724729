/*
 * Sends tmap (string-to-string map) requests over the sbtp protocol by wrapping an SbtpClient that
 * is fixed to the tmap content type. request encodes the map into bytes with the client's content
 * encoding and sends it with a numeric command. It then parses the response body back into a map
 * and pairs it with the raw message in an SbtpTmapMessage. Each exchange is logged, and an
 * IOException is logged with its command and request before it is rethrown. The getters read their
 * values from the wrapped SbtpClient.
 */
package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;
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
public class SbtpTmapClient {
    /**
     * Performs all transport work; it is set once in a constructor and never replaced, so every
     * getter reflects this one client.
     */
    private SbtpClient sbtpClient;
    /**
     * Used by request to log both successful exchanges and IOException failures under the "client"
     * logger.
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
    public SbtpTmapClient(String host, int port, int timeout) {
        // Context name defaults to 0 when the caller does not supply one.
        this(host, port, timeout, (byte) 0);
    }

    /**
     * @param host
     *            ip地址
     * @param port
     *            端口
     * @param timeout
     *            超时
     * @param contextName
     *            上下文名称
     */
    public SbtpTmapClient(String host, int port, int timeout, byte contextName) {
        // Content type is fixed to tmap here; the session id and content encoding are whatever
        // this SbtpClient constructor chooses.
        this.sbtpClient = new SbtpClient(host, port, timeout, contextName, TpContentType.tmap);
    }

    /**
     * @param host
     *            ip地址
     * @param port
     *            端口
     * @param timeout
     *            超时
     * @param contextName
     *            上下文名称
     * @param sessionid
     *            会话id
     * @param contentEncoding
     *            内容编码
     */
    public SbtpTmapClient(String host, int port, int timeout, byte contextName, int sessionid,
            SbtpEncode contentEncoding) {
        // Same as the shorter constructor, but the caller supplies the session id and the
        // SbtpEncode used for request and response bodies.
        this.sbtpClient = new SbtpClient(host, port, timeout, contextName, sessionid, TpContentType.tmap,
                contentEncoding);
    }

    /**
     * 发送拜特tmap包请求
     * 
     * @param command
     *            命令
     * @param request
     *            请求的tmap对象
     * @return 返回的tmap对象
     * @throws IOException
     *             通信异常
     */
    public SbtpTmapMessage request(int command, Map<String, String> request) throws IOException {
        try {
            byte[] requestData = null;
            // A null or empty map sends no body at all (requestData stays null), rather than an
            // encoded empty map.
            if (null != request && request.size() > 0) {
                // The body is encoded with the encoding name of the client's SbtpEncode, the same
                // fallback used when parsing the response.
                requestData = TmapSupport.encode(request, getContentEncoding().getEncode());
            }
            SbtpMessage sbtpMessage = this.sbtpClient.request(command, requestData);
            SbtpTmapMessage sbtpTmapMessage = createSbtpTmapMessage(sbtpMessage);
            // Logs "command:request-->responseMap"; for example command 5 with {a=1} logs
            // 5:{a=1}-->{...}.
            log.log("{}:{}-->{}", new Object[]{command, request, sbtpTmapMessage.getEntryData()});
            return sbtpTmapMessage;
        } catch (IOException e) {
            // Only IOException is caught. UnsupportedEncodingException from parsing is an
            // IOException and is logged here, while runtime exceptions pass through unlogged.
            log.error(command + ":" + request, e);
            throw e;
        }
    }

    /**
     * A missing or zero-length response body gives null entry data, not an empty map.
     */
    private SbtpTmapMessage createSbtpTmapMessage(SbtpMessage sbtpMessage) throws UnsupportedEncodingException {
        byte[] data = sbtpMessage.getData();
        Map<String, String> entryData = null;
        if (null != data && data.length > 0) {
            // The response's own encoding takes priority, and the client's encoding is used only
            // when the response carries none.
            SbtpEncode encode = sbtpMessage.getContentEncoding();
            if (encode == null) {
                encode = getContentEncoding();
            }
            entryData = TmapSupport.parse(data, encode.getEncode());
        }
        return new SbtpTmapMessage(sbtpMessage, entryData);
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
