/*
 * Holds one security string per thread. get returns null until that thread calls set, so
 * clearSecurityContext must run before a pooled thread is reused.
 */
package com.cyvolio.game.manager.common.util;

/**
 * 采用ThreadLocal形式来放置安全上下文
 */
public class SecurityContext {
	
	private static final ThreadLocal<String> securityHolder = new ThreadLocal<String>();
	public static void setSecurityContext(String security) {
		securityHolder.set(security);
	}
	
	/**
	 * 获取安全上下文
	 * @return null或者安全上下文
	 */
	public static String getSecurityContext() {
		return securityHolder.get();
	}
	
	public static void clearSecurityContext() {
		securityHolder.remove();
	}
}
