package com.cyvolio.game.module.client.sbtp;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;

/**
 * Header fields shared by raw and JSON messages. Each one maps to a field of the 16-byte frame
 * header that SbtpSupport writes.
 */
public interface SbtpMessageHeader {

	/**
	 * 获取内容编码格式
	 * @return 内容编码格式
	 */
	public SbtpEncode getContentEncoding();

	/**
	 * 获取内容类型
	 * @return 内容类型
	 */
	public TpContentType getContentType();

	/**
	 * 获取是否保持连接
	 * @return 是否保持连接
	 */
	public boolean isKeepAlive();

	/**
	 * 获取上下文名称
	 * @return 上下文名称
	 */
	public byte getContextName();

	/**
	 * 获取会话ID
	 * @return 会话ID
	 */
	public int getSessionid();

	/**
	 * 获取状态码
	 * @return 状态码
	 */
	public int getStatus();

	/**
	 * 获取数据长度
	 * @return 数据长度
	 */
	public int getContentLength();

}
