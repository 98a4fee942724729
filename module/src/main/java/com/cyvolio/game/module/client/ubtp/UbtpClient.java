/*
 * Sends one framed request over a socket and decodes the reply. The constructor validates host and
 * port, normalises the timeout and context, and seeds an option map (host, session id, content
 * type, encoding, keep-alive k) that is serialised into every request. request frames the method
 * line, the options and the body as three int-length-prefixed sections, sends them through
 * SocketUtil and rejects any non-OK status. It copies a returned session id back into the option
 * map, so later requests from the same instance carry it.
 */
package com.cyvolio.game.module.client.ubtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.TpStatus;
import com.cyvolio.game.api.protocol.TpStatusException;
import com.cyvolio.game.api.protocol.ubtp.UbtpOption;
import com.cyvolio.game.api.protocol.ubtp.UbtpSupport;
import com.cyvolio.game.util.SocketUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 拜特协议客户端
 */
public class UbtpClient {
    /**
     * Substituted for any timeout of zero or less.
     */
    public static final int DEFAULT_TIMEOUT = 20000;
    /**
     * Used as the e option when no encoding is given; the JSON and tmap wrappers then use it to
     * turn bodies into bytes and back.
     */
    public static final String DEFAULT_ENCODE = "UTF-8";
    public static final TpContentType DEFAULT_CONTENT_TYPE = TpContentType.plain;

    private String host;
    private int port;
    private int timeout;
    private String context;
    /**
     * Options sent with every request; the s entry is overwritten whenever a response carries a
     * session id, and the getters read from this map.
     */
    private Map<UbtpOption, String> header = new HashMap<UbtpOption, String>();

    /**
     * @param host
     *            ip地址
     * @param port
     *            端口
     * @param timeout
     *            超时时间
     */
    public UbtpClient(String host, int port, int timeout) {
        // A null context becomes an empty prefix in setContext.
        this(host, port, timeout, null);
    }

    /**
     * @param host
     *            ip地址
     * @param port
     *            端口
     * @param timeout
     *            超时时间
     * @param context
     *            上下文
     */
    public UbtpClient(String host, int port, int timeout, String context) {
        this(host, port, timeout, context, null);
    }

    /**
     * @param host
     *            ip地址
     * @param port
     *            端口
     * @param timeout
     *            超时时间
     * @param context
     *            上下文
     * @param contentType
     *            内容类型
     */
    public UbtpClient(String host, int port, int timeout, String context, TpContentType contentType) {
        // Null session id and encoding fall through to the full constructor, where the encoding
        // becomes UTF-8.
        this(host, port, timeout, context, null, contentType, null);
    }

    /**
     * @param host
     *            ip地址
     * @param port
     *            端口
     * @param timeout
     *            超时时间
     * @param context
     *            上下文
     * @param sessionid
     *            会话id
     * @param contentType
     *            内容类型
     * @param contentEncoding
     *            内容编码
     */
    public UbtpClient(String host, int port, int timeout, String context, String sessionid,
            TpContentType contentType, String contentEncoding) {
        // An empty host is rejected as well as null, both with NullPointerException.
        if (null == host || host.isEmpty()) {
            throw new NullPointerException("host");
        }
        this.host = host;

        // Zero is rejected along with negative ports.
        if (port <= 0) {
            throw new IllegalArgumentException("port less than 0.");
        }
        this.port = port;

        // For example, a timeout of 0 or -5 becomes 20000.
        if (timeout <= 0) {
            timeout = DEFAULT_TIMEOUT;
        }
        this.timeout = timeout;

        // Must run before any request, because formatPath prepends the normalised context.
        setContext(context);

        this.header.put(UbtpOption.h, host);
        // sessionid may be null; HashMap stores the null value under s until a response supplies
        // one.
        this.header.put(UbtpOption.s, sessionid);
        if (null == contentType) {
            contentType = DEFAULT_CONTENT_TYPE;
        }
        // Stored as the enum name so getContentType can rebuild it with valueOf.
        this.header.put(UbtpOption.t, contentType.name());
        if (null == contentEncoding) {
            contentEncoding = DEFAULT_ENCODE;
        }
        this.header.put(UbtpOption.e, contentEncoding);
        // The k option is present with an empty value, so isKeepAlive reports true unless a K
        // option is also added.
        this.header.put(UbtpOption.k, "");
    }

    /**
     * 发送拜特协议
     * 
     * @param method
     *            方法名称
     * @param path
     *            路径
     * @param data
     *            数据部分
     * @return 返回的拜特协议
     * @throws IOException 
     *             通信异常
     * @throws TpStatusException 
     *             返回状态不是OK时的异常
     */
    public UbtpMessage request(String method, String path, byte[] data) throws IOException, TpStatusException {
        // The path gets the context prepended; for example, context "/game" and path "login" give
        // "/game/login".
        byte[] line = UbtpSupport.formmatLine(new String[]{method, formatPath(path)});
        int lineLen = (null == line ? 0 : line.length);
        byte[] header = UbtpSupport.formmatOption(this.header);
        int headerLen = (null == header ? 0 : header.length);
        int dataLen = (null == data ? 0 : data.length);
        // Three 4-byte length fields plus each section; for example, a 10-byte line, 30-byte
        // options and no data give 4+10+4+30+4+0 = 52 bytes.
        int capacity = 4 + lineLen + 4 + headerLen + 4 + dataLen;

        ByteBuffer buffer = ByteBuffer.allocate(capacity);
        // Each length is written even when it is zero, so the receiver always finds three
        // big-endian int fields (ByteBuffer's default order).
        buffer.putInt(lineLen);
        if (lineLen > 0) {
            buffer.put(line);
        }
        buffer.putInt(headerLen);
        if (headerLen > 0) {
            buffer.put(header);
        }
        buffer.putInt(dataLen);
        if (dataLen > 0) {
            buffer.put(data);
        }
        buffer.flip();
        // The buffer was sized exactly to fit, so the backing array holds every written byte and
        // nothing more; flip does not change what array() returns.
        byte[] requestData = buffer.array();

        byte[] responseData = SocketUtil.sendRequest(this.host, this.port, this.timeout, requestData);
        // A null reply raises a bare NullPointerException rather than an IOException, so the
        // wrapper clients do not log it.
        if (null == responseData) {
            throw new NullPointerException();
        }

        buffer = ByteBuffer.wrap(responseData);
        // The reply uses the same framing: an int length and its bytes for the line, then the
        // options, then the body.
        lineLen = buffer.getInt();
        // A reply must have a status line; a zero or negative length stops decoding.
        if (lineLen <= 0) {
            throw new IllegalStateException("lineLen less than 0.");
        }
        line = new byte[lineLen];
        buffer.get(line);
        String[] lines = UbtpSupport.parseLine(line);
        // The first field of the line is the status code; non-numeric text throws
        // NumberFormatException.
        int status = Integer.parseInt(lines[0]);
        // A non-OK status throws before the options are read, so the stored session id is left
        // unchanged.
        if (TpStatus.OK.getStatus() != status) {
            throw new TpStatusException(TpStatus.valueOf(status));
        }
        headerLen = buffer.getInt();
        Map<UbtpOption, String> headers = null;
        // A zero options length leaves headers null, which UbtpMessage handles by returning null
        // or false from its accessors.
        if (headerLen > 0) {
            header = new byte[headerLen];
            buffer.get(header);
            headers = UbtpSupport.parseOption(header);
        }
        dataLen = buffer.getInt();
        // Reuses the parameter variable; it stays null when the reply has no body.
        data = null;
        if (dataLen > 0) {
            data = new byte[dataLen];
            buffer.get(data);
        }
        UbtpMessage response = new UbtpMessage(headers, data);
        // Only a non-null session id replaces the stored one, so a reply without s keeps the
        // previous session.
        if (null != response.getSessionid()) {
            this.header.put(UbtpOption.s, response.getSessionid());
        }
        return response;
    }

    /**
     * 设置上下文
     * 
     * @param context
     *            上下文
     */
    private void setContext(String context) {
        // For example, null or "" becomes "", "game" becomes "/game", and "/game" is kept as is.
        if (null == context || context.isEmpty()) {
            this.context = "";
        } else if (context.startsWith("/")) {
            this.context = context;
        } else {
            this.context = "/" + context;
        }
    }

    /**
     * 格式化路径
     * 
     * @param path
     *            请求路径
     * @return 拼装上下文后的路径
     */
    private String formatPath(String path) {
        // A null path becomes "/", so the result is the context followed by "/".
        if (null == path) {
            path = "";
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return this.context + path;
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

    public String getSessionid() {
        return this.header.get(UbtpOption.s);
    }

    public TpContentType getContentType() {
        return TpContentType.valueOf(this.header.get(UbtpOption.t));
    }

    public String getContentEncoding() {
        return this.header.get(UbtpOption.e);
    }

    public boolean isKeepAlive() {
        // An explicit K overrides k; because the constructor always puts k, a fresh client reports
        // true.
        if (this.header.containsKey(UbtpOption.K)) {
            return false;
        }
        return this.header.containsKey(UbtpOption.k);
    }
}
