/*
 * Data source names. Jobschedule picks DEFAULT_PRO_MANAGER through @DataSourceType.
 */
package com.cyvolio.game.activity.utils;

public class DSContants {

	public final static String DEFALUT = "ds_0267_xlngowpp";  // xmgrzz默认数据库
	public final static String DEFAULT_PRO_MANAGER = "ds_hdxmgl";  // 产品信息默认数据库
}
