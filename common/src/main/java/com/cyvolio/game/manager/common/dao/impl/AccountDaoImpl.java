/*
 * Maps between user ids, customer ids and account strings using single-row JDBC lookups in a
 * schema named by the caller. Each method joins dbName onto the table name and binds the other
 * argument. It returns null when no row matches.
 */
package com.cyvolio.game.manager.common.dao.impl;

import com.cyvolio.game.manager.common.annotation.XlDataSource;
import com.cyvolio.game.manager.common.dao.AccountDao;
import com.cyvolio.game.manager.common.dao.GameManagerBaseDao;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.stereotype.Repository;

@Repository("accountDao")
@XlDataSource(name = "account")
public class AccountDaoImpl extends GameManagerBaseDao implements AccountDao {

	@Override
	public String getCustomerIdByUserId(String userId, String dbName) {
		try {
			String sql = "SELECT t1.customerid FROM "+dbName+".customermap AS t1 "
					+ "WHERE userid = ? ";
			return getJdbcTemplate().queryForObject(sql, new Object[] { userId }, String.class);
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	@Override
	public String getUserIdByCustomerId(String customerId, String dbName) {
		try {
			String sql = "select userid from "+dbName+".customermap where customerid = ?";
			return getJdbcTemplate().queryForObject(sql, new Object[] { customerId }, String.class);
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	@Override
	public String getAccountByUserId(String userid, String dbName) {
		try {
			// Returns customerno unless it is the empty string, in which case it returns
			// digitaccount; e.g. customerno '' with digitaccount '12345' gives '12345'.
			String sql = "select case when customerno = '' then digitaccount else customerno end as customerno from "+dbName+".customers where userid = ?";
			return getJdbcTemplate().queryForObject(sql, new Object[] { userid }, String.class);
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	@Override
	public String getUserIdByAccount(String account, String dbName) {
		try {
			// The same value is bound to both placeholders, so a match on either column counts. If
			// more than one row matches, queryForObject throws
			// IncorrectResultSizeDataAccessException, which is not caught here.
			String sql = "select userid from "+dbName+".customers where customerNo = ? or digitAccount = ?";
			return getJdbcTemplate().queryForObject(sql, new Object[] { account, account }, String.class);
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

}
