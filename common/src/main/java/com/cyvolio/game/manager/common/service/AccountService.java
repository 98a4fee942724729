/*
 * Maps user ids to customer ids and to account names, and back again, with each lookup scoped to
 * the account database of one game.
 */
package com.cyvolio.game.manager.common.service;

/**
 * 账号服务：游戏的账号库由gm配置按游戏ID指定
 */
public interface AccountService {

	public String getCustomerIdByUserId(String userId, String gameid);

	public String getUserIdByCustomerId(String customerId, String gameid);

	public String getUserIdByAccount(String account, String gameId);

	public String getAccountByUserId(String userId, String gameId);
}
