/*
 * Holds one SBTP packet's header fields and body. It serves both as an outgoing request built in
 * SbtpClient.request and as a reply rebuilt by SbtpSupport.decode, and SbtpSupport.encode reads it
 * back through the header getters.
 */
package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;

import java.util.Arrays;

public class SbtpMessage implements SbtpMessageHeader {
	private SbtpEncode encode;
	private TpContentType type;
	private boolean keepAlive;
	private byte contextName;
	private int sessionid;
	private int status;
	private int length;
	private byte[] data;

	/**
	 * SbtpClient.request passes its command number as status, so the same header slot carries the
	 * command going out and the status coming back.
	 */
	public SbtpMessage(SbtpEncode encode, TpContentType type, boolean keepAlive, byte contextName, int sessionid, int status, byte[] data) {
		super();
		this.encode = encode;
		this.type = type;
		this.keepAlive = keepAlive;
		this.contextName = contextName;
		this.sessionid = sessionid;
		this.status = status;
		this.data = data;
		// Length is derived, not passed in: null data leaves it 0, and a 5-byte array gives 5;
		// encode uses it to size the buffer and to decide whether to write a body.
		if (data != null)
			this.length = data.length;
	}

	@Override
	public SbtpEncode getContentEncoding() {
		return encode;
	}

	@Override
	public TpContentType getContentType() {
		return type;
	}

	@Override
	public boolean isKeepAlive() {
		return keepAlive;
	}

	@Override
	public byte getContextName() {
		return contextName;
	}

	@Override
	public int getSessionid() {
		return sessionid;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public int getContentLength() {
		return length;
	}

	/**
	 * Returns the stored array itself, and the constructor stored the caller's array, so changing
	 * its contents later would change what encode writes.
	 */
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "SbtpMessage [encode=" + encode + ", type=" + type + ", keepAlive=" + keepAlive + ", contextName=" + contextName
				+ ", sessionid=" + sessionid + ", status=" + status + ", length=" + length + ", data=" + Arrays.toString(data) + "]";
	}

}
