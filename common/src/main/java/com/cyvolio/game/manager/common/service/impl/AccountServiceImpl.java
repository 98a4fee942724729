/*
 * Resolves account lookups for one game. Each method turns the game id into that game's account
 * database name from GM configuration, then asks the one shared AccountDao to query that database.
 * Which database a game uses can therefore change through configuration alone.
 */
package com.cyvolio.game.manager.common.service.impl;

import com.cyvolio.game.manager.common.dao.AccountDao;
import com.cyvolio.game.manager.common.service.AccountService;
import com.cyvolio.game.manager.common.util.ConfigUtil;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("accountService")
public class AccountServiceImpl implements AccountService {

	@Resource
	private AccountDao accountDao;

	/** 游戏的账号库名 */
	private String dbName(String gameid) {
		return ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.account.db." + gameid);
	}

	@Override
	public String getCustomerIdByUserId(String userId, String gameid) {
		return accountDao.getCustomerIdByUserId(userId, dbName(gameid));
	}

	@Override
	public String getUserIdByCustomerId(String customerId, String gameid) {
		return accountDao.getUserIdByCustomerId(customerId, dbName(gameid));
	}

	@Override
	public String getUserIdByAccount(String account, String gameId) {
		return accountDao.getUserIdByAccount(account, dbName(gameId));
	}

	@Override
	public String getAccountByUserId(String userId, String gameId) {
		return accountDao.getAccountByUserId(userId, dbName(gameId));
	}
}
