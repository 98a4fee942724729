/*
 * Holds a decoded response's option map and body bytes. Every named accessor reads one option key
 * through getOption or containOption, which guard against a missing map. A response without an
 * option section therefore yields null for each option, false for containOption and isKeepAlive,
 * and a null content type.
 */
package com.cyvolio.game.module.client.ubtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.ubtp.UbtpOption;

import java.util.Map;
import java.util.Set;

/**
 * 拜特协议
 */
public class UbtpMessage implements UbtpMessageHeader {
    /** 选项部分 */
    private Map<UbtpOption, String> headers;
    /**
     * Body bytes, null when the response had no body; getData returns the same array.
     */
    private byte[] data;

    /**
     * @param headers
     *            输入选项部分
     * @param data
     *            数据部分
     */
    public UbtpMessage(Map<UbtpOption, String> headers, byte[] data) {
        // Both are stored by reference, and headers may be null.
        this.headers = headers;
        this.data = data;
    }

    @Override
    public String getOption(UbtpOption option) {
        if (null == this.headers) {
            return null;
        }
        return this.headers.get(option);
    }

    @Override
    public boolean containOption(UbtpOption option) {
        if (null == this.headers) {
            return false;
        }
        return this.headers.containsKey(option);
    }

    @Override
    public Map<UbtpOption, String> getOptions() {
        // Unlike the other accessors, this one returns the map itself, which may be null.
        return this.headers;
    }

    @Override
    public Set<UbtpOption> getOptionNames() {
        if (null == this.headers) {
            return null;
        }
        return this.headers.keySet();
    }

    @Override
    public String getRefer() {
        return this.getOption(UbtpOption.f);
    }

    @Override
    public String getSessionid() {
        return this.getOption(UbtpOption.s);
    }

    @Override
    public boolean isKeepAlive() {
        // K takes priority over k; when neither option is present the result is false.
        if (this.containOption(UbtpOption.K)) {
            return false;
        } else if (this.containOption(UbtpOption.k)) {
            return true;
        }
        return false;
    }

    @Override
    public TpContentType getContentType() {
        String type = this.getOption(UbtpOption.t);
        if (null == type) {
            return null;
        }
        // valueOf throws IllegalArgumentException when the option text does not match a
        // TpContentType constant name.
        return TpContentType.valueOf(type);
    }

    @Override
    public String getContentEncoding() {
        return this.getOption(UbtpOption.e);
    }

    @Override
    public String getDate() {
        return this.getOption(UbtpOption.d);
    }

    @Override
    public String getReplyTo() {
        return this.getOption(UbtpOption.R);
    }

    /**
     * @return 数据部分
     */
    public byte[] getData() {
        return this.data;
    }
}
