/*
 * Sends one command per call to a fixed host and port and returns the parsed reply. Constructors
 * check the host and port and fill in defaults for timeout, content type and encoding. Each
 * request builds a message from those settings and the current session id, frames it with
 * SbtpSupport, exchanges it through SocketUtil and decodes the reply. The session id is state
 * shared across calls: a reply with a positive id replaces it, so later requests carry the new
 * one.
 */
package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;
import com.cyvolio.game.util.SocketUtil;

import java.io.IOException;

public class SbtpClient {
    /**
     * Used in place of any timeout of zero or less passed to the constructor.
     */
    public static final int DEFAULT_TIMEOUT = 20000;
    public static final SbtpEncode DEFAULT_ENCODE = SbtpEncode.UTF8;
    public static final TpContentType DEFAULT_CONTENT_TYPE = TpContentType.plain;
    private String host;
    private int port;
    private int timeout;
    private byte contextName;
    private int sessionid;
    private TpContentType contentType;
    private SbtpEncode contentEncoding;
    /**
     * No member of this class assigns keepAlive, so every request is built with false.
     */
    private boolean keepAlive = false;

    /**
     * Chains to the full constructor with context 0, session id 0 and a null content type and
     * encoding, which become plain and UTF8.
     */
    public SbtpClient(String host, int port, int timeout) {
        this(host, port, timeout, (byte) 0);
    }

    public SbtpClient(String host, int port, int timeout, byte contextName) {
        this(host, port, timeout, contextName, null);
    }

    public SbtpClient(String host, int port, int timeout, byte contextName, TpContentType contentType) {
        this(host, port, timeout, contextName, 0, contentType, null);
    }
    
    public SbtpClient(String host, int port, int timeout, byte contextName, int sessionid, TpContentType contentType,
            SbtpEncode contentEncoding) {
        // An empty host is rejected the same way as null, with a NullPointerException whose
        // message is host.
        if (host == null || host.isEmpty()) {
            throw new NullPointerException("host");
        }
        this.host = host;

        // Rejects zero and negative ports; larger values are not range-checked here.
        if (port <= 0) {
            throw new IllegalArgumentException("port less than 0.");
        }
        this.port = port;
        if (timeout <= 0) {
            timeout = DEFAULT_TIMEOUT;
        }
        this.timeout = timeout;

        this.contextName = contextName;
        this.sessionid = sessionid;

        if (contentType == null) {
            contentType = DEFAULT_CONTENT_TYPE;
        }
        this.contentType = contentType;
        if (contentEncoding == null) {
            contentEncoding = DEFAULT_ENCODE;
        }
        this.contentEncoding = contentEncoding;
    }

    /**
     * Sends data as the content with the client's current settings; data may be null. A null reply
     * raises NullPointerException, and a malformed one raises IllegalStateException from decode.
     */
    public SbtpMessage request(int command, byte[] data) throws IOException {
        SbtpMessage request = new SbtpMessage(contentEncoding, contentType, keepAlive, contextName, sessionid, command,
                data);
        byte[] requestData = SbtpSupport.encode(request);
        byte[] responseData = SocketUtil.sendRequest(host, port, timeout, requestData);
        if (responseData == null) {
            throw new NullPointerException();
        }
        SbtpMessage response = SbtpSupport.decode(responseData);
        // Only a positive session id in the reply replaces the stored one, so a reply carrying 0
        // keeps the previous session.
        if (response.getSessionid() > 0) {
        	sessionid = response.getSessionid();
        }
        return response;
    }
    
    
    /**
     * Same exchange as the two-argument request, but framing goes through the session-aware
     * encoder. That encoder puts the sessionId string in the header when the message status is
     * below 100, and it does not read the stored int session id.
     */
    public SbtpMessage request(int command, byte[] data,String sessionId) throws IOException {
        SbtpMessage request = new SbtpMessage(contentEncoding, contentType, keepAlive, contextName, sessionid, command,
                data);
        byte[] requestData = SbtpSupport.encode(request,sessionId);
        byte[] responseData = SocketUtil.sendRequest(host, port, timeout, requestData);
        if (responseData == null) {
            throw new NullPointerException();
        }
        SbtpMessage response = SbtpSupport.decode(responseData);
        if (response.getSessionid() > 0) {
        	sessionid = response.getSessionid();
        }
        return response;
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

    public byte getContextName() {
        return contextName;
    }

    public int getSessionid() {
        return sessionid;
    }

    public TpContentType getContentType() {
        return contentType;
    }

    public SbtpEncode getContentEncoding() {
        return contentEncoding;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }
}
