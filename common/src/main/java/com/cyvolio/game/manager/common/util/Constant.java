package com.cyvolio.game.manager.common.util;

/**
 * 常量
 */
public class Constant {
	/** 远程调用超时时间(毫秒) */
	public static final int TIMEOUT = 10000;

	/** gm配置文件 */
	public static final String DEFAULT_GM_CONF = "/gm_default.properties";

	/** 当前游戏ID */
	public static final String CONCURRENT_GAMEID = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.concurrent.gameid");
}
