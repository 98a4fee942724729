/*
 * Shared status codes and Chinese message texts for activity responses, plus a fixed debug log
 * name. Logged-in and not-logged-in use the pair 501 and -501, and ERROR is the -1 that
 * AuthenticodeUtil returns when a check fails.
 */
package com.cyvolio.game.activity.utils;

public class ActivityConstants {

	public final static int	VERIFY_CODE_ERROR = -2001; // 验证码不正确
	public final static int	SUCCESS		  =  0;		// 成功
	public final static int	ERROR         = -1;		// 失败
	public final static int	HAS_LOGIN_YES =  501;		// 已登录
	public final static int	HAS_LOGIN_NO  = -501;		// 未登录
		
	public final static String MSG_SUC		= "成功";
	public final static String MSG_HAS_LOGIN_NO = "您未登录或登录已超时，请重新登录";
	public final static String MSG_ARGS_ERROR = "参数错误" ;
	public final static String MSG_SYS_ERROR = "系统错误" ;
	
	public final static String ACTIVITY_DEBUG_LOG_NAME = "activitydebug";	
}
