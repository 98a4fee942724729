/*
 * Converts messages to and from the byte frames exchanged with the server, using a ByteBuffer
 * whose ints are big-endian. A request frame carries a length-prefixed header chosen from the
 * message status, followed by the length-prefixed content. A reply frame carries only
 * length-prefixed content, and decoding fills every field except the content with fixed defaults.
 */
package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;

import java.nio.ByteBuffer;

public class SbtpSupport {
	// Frame layout: header length (int), header bytes, content length (int), content bytes.
	public static byte[] encode(SbtpMessage message) {
		// The status is written as decimal text, so a status of 1001 becomes a 4-byte header.
		String cmd = String.valueOf(message.getStatus());
		ByteBuffer buffer = null;
		if (cmd.equals("0")) {
			// 40 is the 4-byte header length plus 32 header bytes plus the 4-byte content length;
			// the buffer is sized exactly, so array() returns the whole frame with no slack.
			buffer = ByteBuffer.allocate(message.getContentLength() + 40);
			buffer.putInt(32);
			buffer.put("00000000000000000000000000000000".getBytes());
		} else {
			// For status 1001 this is content + 4 + 8 = content + 12 bytes, where the 8 covers the
			// two length ints.
			buffer = ByteBuffer.allocate(message.getContentLength() + cmd.length() + 8);
			buffer.putInt(cmd.length());
			for (int i = 0; i < cmd.getBytes().length; i++) {
				System.out.println(cmd.getBytes()[i] + ",");
			}
			buffer.put(cmd.getBytes());
		}
		buffer.putInt(message.getContentLength());
		if (message.getContentLength() > 0) {
			buffer.put(message.getData());
		}
		return buffer.array();
	}
	
	// Statuses below 100 send the 32-byte session id as the header instead of the command.
	public static byte[] encode(SbtpMessage message,String sessionid) {
		String cmd = String.valueOf(message.getStatus());
		ByteBuffer buffer = null;
		// Status 5 sends sessionid as the header, while status 1001 takes the else branch. The
		// 40-byte allowance fits only a session id of 32 bytes in the platform default charset; a
		// longer one throws BufferOverflowException.
		if (message.getStatus() < 100) {
			buffer = ByteBuffer.allocate(message.getContentLength() + 40);
			buffer.putInt(32);
			buffer.put(sessionid.getBytes());
		} else {
			buffer = ByteBuffer.allocate(message.getContentLength() + cmd.length() + 8);
			buffer.putInt(cmd.length());
			buffer.put(cmd.getBytes());
		}
		buffer.putInt(message.getContentLength());
		if (message.getContentLength() > 0) {
			buffer.put(message.getData());
		}
		return buffer.array();
	}

	// Response layout: content length (int) followed by exactly that many content bytes.
	public static SbtpMessage decode(byte[] data) {
		// Fewer than 4 bytes cannot hold the length prefix, and a null array throws
		// NullPointerException here.
		if (data.length < 4) {
			throw new IllegalStateException("数据协议错误");
		}
		ByteBuffer buffer = ByteBuffer.wrap(data);
		TpContentType type = TpContentType.json;
		SbtpEncode encode = SbtpEncode.UTF8;
		boolean keepAlive = false;
		byte contextName = 0;
		int sessionid = 0;
		int status = 1;
		int length = buffer.getInt();
		// Example: the bytes 00 00 00 03 followed by three bytes pass because 7 == 3 + 4. A length
		// of 0 in a 4-byte frame leaves content null.
		if (data.length != length + 4) {
			throw new IllegalStateException("数据协议错误");
		}
		byte[] content = null;
		if (length > 0) {
			content = new byte[length];
			buffer.get(content);
		}
		return new SbtpMessage(encode, type, keepAlive, contextName, sessionid, status, content);
	}
}
