/*
 * Pairs a parsed tmap body, held by the TmapEntryData superclass, with the raw SbtpMessage it came
 * from. Every header accessor forwards to that stored message, so header values are read from it
 * on each call.
 */
package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;
import com.cyvolio.game.api.service.tmap.TmapEntryData;

import java.util.Map;

/**
 * tmap包请求的回应
 */
public class SbtpTmapMessage extends TmapEntryData implements SbtpMessageHeader {
    /**
     * The raw response that every header getter dereferences, so it must not be null.
     */
    private SbtpMessage sbtpMessage;

    /**
     * @param sbtpMessage
     *            原始回应
     * @param entryData
     *            数据报部分
     */
    public SbtpTmapMessage(SbtpMessage sbtpMessage, Map<String, String> entryData) {
        // entryData is null when the response had no body, as built by SbtpTmapClient.
        super(entryData);
        this.sbtpMessage = sbtpMessage;
    }

    @Override
    public SbtpEncode getContentEncoding() {
        return sbtpMessage.getContentEncoding();
    }

    @Override
    public TpContentType getContentType() {
        return sbtpMessage.getContentType();
    }

    @Override
    public boolean isKeepAlive() {
        return sbtpMessage.isKeepAlive();
    }

    @Override
    public byte getContextName() {
        return sbtpMessage.getContextName();
    }

    @Override
    public int getSessionid() {
        return sbtpMessage.getSessionid();
    }

    @Override
    public int getStatus() {
        return sbtpMessage.getStatus();
    }

    @Override
    public int getContentLength() {
        return sbtpMessage.getContentLength();
    }
}
