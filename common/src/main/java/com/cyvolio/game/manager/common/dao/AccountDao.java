package com.cyvolio.game.manager.common.dao;

/**
 * Every lookup takes the database name as a parameter, so the caller picks the schema on each
 * call.
 */
public interface AccountDao {
	
	/**
	 * <p>Title: 根据用户ID、数据库名称取CID </p>
	 */
	public String getCustomerIdByUserId(String userId, String dbName);
	
	/**
	 * <p>Title: 根据CID、数据库名称取用户ID </p>
	 */
	public String getUserIdByCustomerId(String customerId, String dbName);

	/**
	 * <p>Title: 根据用户ID、数据库名称获取账号 </p>
	 */
	public String getAccountByUserId(String userId, String dbName);

	/**
	 * <p>Title: 根据账号、数据库名称取用户ID </p>
	 */
	public String getUserIdByAccount(String account, String dbName);
}
