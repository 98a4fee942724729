/*
 * Pairs a decoded SBTP response with its parsed JSON body. The body goes to the JsonEntryData
 * superclass, while every header getter reads straight from the wrapped SbtpMessage, so header
 * values always match the raw response that SbtpJsonClient received.
 */
package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;
import com.cyvolio.game.api.service.json.JsonEntryData;

public class SbtpJsonMessage extends JsonEntryData implements SbtpMessageHeader {
	private SbtpMessage sbtpMessage;

	/**
	 * entryData is null when the response carried no body bytes; sbtpMessage must be non-null or
	 * every header getter throws NullPointerException.
	 */
	public SbtpJsonMessage(SbtpMessage sbtpMessage, Object entryData) {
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
