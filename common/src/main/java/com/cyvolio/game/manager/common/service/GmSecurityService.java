package com.cyvolio.game.manager.common.service;

import com.cyvolio.game.manager.common.XlGameManagerException;

/**
 * 合作方访问校验
 */
public interface GmSecurityService {

	/**
	 * 校验合作方、签名、来源IP与MAC地址，不通过时抛出异常
	 * @param macs 以"-"连接的多个MAC地址
	 */
	public void dataValidate(String copid, String sign, String macs, String ip) throws XlGameManagerException;
}
