/*
 * Pairs a parsed tmap body, held by TmapEntryData, with the raw UbtpMessage, so callers get both
 * the data map and the response options from one object. Every UbtpMessageHeader method forwards
 * to the raw message, so the handling of missing options is UbtpMessage's.
 */
package com.cyvolio.game.module.client.ubtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.ubtp.UbtpOption;
import com.cyvolio.game.api.service.tmap.TmapEntryData;

import java.util.Map;
import java.util.Set;

/**
 * tmap包请求的回应
 */
public class UbtpTmapMessage extends TmapEntryData implements UbtpMessageHeader {
    /**
     * The raw response that every header method dereferences; its option map may be null.
     */
    private UbtpMessage ubtpMessage;

    /**
     * @param ubtpMessage
     *            原始回应
     * @param entryData
     *            数据部分
     */
    public UbtpTmapMessage(UbtpMessage ubtpMessage, Map<String, String> entryData) {
        // entryData is null when the response had no body.
        super(entryData);
        this.ubtpMessage = ubtpMessage;
    }

    @Override
    public String getOption(UbtpOption option) {
        return ubtpMessage.getOption(option);
    }

    @Override
    public boolean containOption(UbtpOption option) {
        return ubtpMessage.containOption(option);
    }

    @Override
    public Map<UbtpOption, String> getOptions() {
        // Returns the raw message's own map, which may be null, not a copy.
        return ubtpMessage.getOptions();
    }

    @Override
    public Set<UbtpOption> getOptionNames() {
        return ubtpMessage.getOptionNames();
    }

    @Override
    public String getRefer() {
        return ubtpMessage.getRefer();
    }

    @Override
    public String getSessionid() {
        return ubtpMessage.getSessionid();
    }

    @Override
    public boolean isKeepAlive() {
        return ubtpMessage.isKeepAlive();
    }

    @Override
    public TpContentType getContentType() {
        return ubtpMessage.getContentType();
    }

    @Override
    public String getContentEncoding() {
        return ubtpMessage.getContentEncoding();
    }

    @Override
    public String getDate() {
        return ubtpMessage.getDate();
    }

    @Override
    public String getReplyTo() {
        return ubtpMessage.getReplyTo();
    }
}
