/*
 * Converts SbtpMessage to and from a fixed wire layout. A 16-byte header (encoding ordinal,
 * content-type ordinal, keep-alive flag, context byte, then session id, status and body length as
 * four-byte ints) is followed by the body. SbtpClient.request encodes each request with this and
 * decodes the reply.
 */
package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;

import java.nio.ByteBuffer;

public class SbtpSupport {
	/**
	 * Allocates body length plus 16, so a 10-byte body gives a 26-byte array that is full after
	 * the last put; ints are written big-endian, ByteBuffer's default.
	 */
	public static byte[] encode(SbtpMessage message) {
		// 数据包大小
		ByteBuffer buffer = ByteBuffer.allocate(message.getContentLength() + 16);

		// 编码格式
		buffer.put((byte) message.getContentEncoding().ordinal());
		// 内容类型
		buffer.put((byte) message.getContentType().ordinal());
		// 是否保持连接
		buffer.put(message.isKeepAlive() ? (byte) 1: (byte) 0);
		// 上下文名称
		buffer.put(message.getContextName());
		// 会话ID
		buffer.putInt(message.getSessionid());
		// 状态码
		buffer.putInt(message.getStatus());
		// 数据长度
		buffer.putInt(message.getContentLength());
		// 数据
		if (message.getContentLength() > 0)
			buffer.put(message.getData());

		return buffer.array();
	}

	public static SbtpMessage decode(byte[] data) {
		// 数据包长度异常
		if (data.length < 16)
			throw new IllegalStateException("数据协议错误");

		// Fields are read in the same order encode writes them; an enum byte outside the ordinal
		// range throws ArrayIndexOutOfBoundsException, and a declared length of 10 needs exactly
		// 26 bytes in total.
		ByteBuffer buffer = ByteBuffer.wrap(data);

		// 编码格式
		SbtpEncode encode = SbtpEncode.values()[buffer.get()];
		// 内容类型
		TpContentType type = TpContentType.values()[buffer.get()];
		// 是否保持连接
		boolean keepAlive = buffer.get() == (byte) 1 ? true : false;
		// 上下文名称
		byte contextName = buffer.get();
		// 会话ID
		int sessionid = buffer.getInt();
		// 状态码
		int status = buffer.getInt();
		// 数据长度
		int length = buffer.getInt();

		// 数据包长度
		if (data.length != length + 16)
			throw new IllegalStateException("数据协议错误");

		// An empty body comes back as null data rather than an empty array, and SbtpMessage then
		// reports length 0.
		byte[] content = null;
		if (length > 0) {
			content = new byte[length];
			buffer.get(content);
		}

		return new SbtpMessage(encode, type, keepAlive, contextName, sessionid, status, content);
	}
}
