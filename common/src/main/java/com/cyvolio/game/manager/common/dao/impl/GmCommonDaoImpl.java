/*
 * Looks up game roles and stores gift-pack orders and award records in sharded tables. For role
 * lookups by cid, a per-game SQL template has its xlSuffix marker replaced by a suffix from
 * GmSysUtil; lookups by uid pick xlgame_role_ plus a suffix derived from uid. Award orders live in
 * one table per game. Award info rows are spread over tables chosen by uid, so saving, querying
 * and updating one award must all use the same uid. The query methods return null when nothing
 * matches.
 */
package com.cyvolio.game.manager.common.dao.impl;

import com.cyvolio.game.manager.common.annotation.XlDataSource;
import com.cyvolio.game.manager.common.annotation.XlDataSourceSwicth;
import com.cyvolio.game.manager.common.dao.GameManagerBaseDao;
import com.cyvolio.game.manager.common.dao.GmCommonDao;
import com.cyvolio.game.manager.common.domain.AwardInfo;
import com.cyvolio.game.manager.common.domain.AwardOrder;
import com.cyvolio.game.manager.common.domain.XlGameRole;
import com.cyvolio.game.manager.common.util.GmSysUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

/**
 * <p>Title: 特殊的公共SQL</p>
 * 
 */
@Repository("gmCommonDao")
@XlDataSource(name = "xlgmcommon")
public class GmCommonDaoImpl extends GameManagerBaseDao implements GmCommonDao {

	
	/**
	 * 按游戏的角色SQL模板查询角色
	 * @see com.cyvolio.game.manager.common.dao.GmCommonDao#queryGameRoleByCid(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	@XlDataSourceSwicth(serverid = 2)
	public List<XlGameRole> queryGameRoleByCid(final String cid, final String gameid, final String serverid) {
		
		// The template is chosen by gameid, and its literal 'xlSuffix' marker becomes the suffix
		// derived from gameid and cid. cid is then bound as the only parameter, so the template
		// must hold exactly one placeholder.
		String sql = GmSysUtil.getGameRoleSqlFromTemplate(gameid).replace("xlSuffix",
				GmSysUtil.getTableSuffix(gameid, cid));
		try {
			return getJdbcTemplate().query(sql, new Object[] { cid }, new RowMapper<XlGameRole>() {
				@Override
				public XlGameRole mapRow(ResultSet rs, int rowNum) throws SQLException {
					XlGameRole gameRole = new XlGameRole();
					// cid, gameid and serverid come from the arguments, not the row, so each role
					// carries the values the caller asked for.
					gameRole.setCid(cid);
					gameRole.setExp(rs.getLong("exp"));
					gameRole.setGameid(gameid);
					gameRole.setLastLoginIp(rs.getString("lastLoginIp"));
					gameRole.setLastLoginTime(rs.getString("lastLoginTime"));
					gameRole.setLastLogoutTime(rs.getString("lastLogoutTime"));
					gameRole.setLevel(rs.getInt("level"));
					gameRole.setName(rs.getString("name"));
					gameRole.setRoleid(rs.getString("roleid"));
					gameRole.setCreatetime(rs.getString("createtime"));
					gameRole.setServerid(serverid);
					return gameRole;
				}
			});
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	/**
	 * 按uid分表查询角色
	 * @see com.cyvolio.game.manager.common.dao.GmCommonDao#queryDelayGameRoleByUid(java.lang.String,java.lang.String,java.lang.String)
	 */
	@Override
	public List<XlGameRole> queryDelayGameRoleByUid(final String uid, final String gameid, final String serverid) {
		
		// uid both picks the table and is bound in the WHERE clause, together with gameid and
		// serverid.
		String sql = "select * from xlgame_role_" + GmSysUtil.getTableSuffix(uid, 128)
		+ " where uid = ? and gameid = ? and serverid = ?";
		try {
			return getJdbcTemplate().query(sql, new Object[] { uid, gameid, serverid }, new RowMapper<XlGameRole>() {
				@Override
				public XlGameRole mapRow(ResultSet rs, int rowNum) throws SQLException {
					XlGameRole gameRole = new XlGameRole();
					//此处角色以uid保存，cid字段填入uid
					gameRole.setCid(uid);
					gameRole.setExp(rs.getLong("exp"));
					gameRole.setGameid(gameid);
					// Only five columns are read here, so login IP, logout time, role id and
					// create time stay unset.
					gameRole.setLastLoginTime(rs.getString("lastlogintime"));
					gameRole.setLevel(rs.getInt("level"));
					gameRole.setName(rs.getString("name"));
					gameRole.setServerid(serverid);
					return gameRole;
				}
			});
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}


	@Override
	public AwardOrder queryAwardOrder(final AwardOrder order) {
		// The table name comes from awardOrderTable, so each gameid has its own order table.
		String sql = "select * from " + awardOrderTable(order.getGameid()) + " where orderid=? and serverid=?";
		try {
			return getJdbcTemplate().queryForObject(sql, new Object[] {order.getOrderid(),order.getServerid()}, new RowMapper<AwardOrder>(){

				/**
				 * @see org.springframework.jdbc.core.RowMapper#mapRow(java.sql.ResultSet,int)
				 */
				@Override
				public AwardOrder mapRow(ResultSet rs, int rowNum) throws SQLException {
					// Writes cid, createtime and uid into the caller's order and returns it, so a
					// hit returns the very object passed in. A second matching row makes
					// queryForObject throw.
					order.setCid(rs.getString("cid"));
					order.setCreatetime(rs.getString("createtime"));
					order.setUid(rs.getString("uid"));
					return order;
				}
				
			});
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	@Override
	public void saveAwardOrder(AwardOrder order) {
		String sql = "INSERT INTO " + awardOrderTable(order.getGameid()) + "(orderid,serverid,uid,cid,createtime) VALUES ( ?,?,?,?,?)";
		getJdbcTemplate().update(sql, new Object[] { order.getOrderid(), order.getServerid(), order.getUid(),order.getCid(),order.getCreatetime() });
	}

	@Override
	public AwardInfo queryAwardInfo(final AwardInfo award) {
		// The table suffix comes from award.getUid(), so uid must be set before querying even
		// though it is not in the WHERE clause.
		String sql = "select * from xlgm_award_info_" + GmSysUtil.getTableSuffix(award.getUid(), 128)
				+ " where orderid=? and gameid=? and serverid =?";
		try {
			return getJdbcTemplate().queryForObject(sql, new Object[] { award.getOrderid(),award.getGameid(),award.getServerid()}, new RowMapper<AwardInfo>(){
				@Override
				public AwardInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
					award.setCid(rs.getString("cid"));
					award.setContent(rs.getString("content"));
					award.setTitle(rs.getString("title"));
					award.setCreatetime(rs.getString("createtime"));
					// params is stored as one ';'-joined string and split back here; e.g. 'a;b'
					// becomes [a, b].
					award.setParams(rs.getString("params").split(";"));
					award.setStatus(rs.getInt("status"));
					award.setUpdatetime(rs.getString("updatetime"));
					return award;
				}
			});
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	@Override
	public void saveAwardInfo(AwardInfo award) {
		String sql = "INSERT INTO xlgm_award_info_" + GmSysUtil.getTableSuffix(award.getUid(), 128)
		+ "(orderid,serverid,gameid,uid,cid,params,status,title,content,createtime,updatetime) VALUES ( ?,?,?,?,?,?,?,?,?,?,?) ";
		// Joins params with ';' and then drops the last separator; e.g. [gold, 100] gives
		// 'gold;100', and an empty array gives ''.
		StringBuilder params = new StringBuilder();
		for(String param : award.getParams()){
			params.append(param+";");
		}
		if(!params.toString().isEmpty()){
			params.deleteCharAt(params.length()-1);
		}
		getJdbcTemplate().update(sql, new Object[] { award.getOrderid(), award.getServerid(), award.getGameid(), award.getUid(),
				award.getCid(), params.toString(), award.getStatus(),award.getTitle(),award.getContent(),award.getCreatetime(),award.getUpdatetime() });
	}
	
	@Override
	public void updateAwardInfo(AwardInfo award) {

		// Only status and updatetime change. The row is located by orderid, gameid and serverid in
		// the table chosen by uid.
		String sql = "UPDATE xlgm_award_info_" + GmSysUtil.getTableSuffix(award.getUid(), 128) +
				" SET status=? , updatetime=? WHERE orderid=? and gameid=? and serverid = ?";
		getJdbcTemplate().update(
				sql,
				new Object[] {award.getStatus(),award.getUpdatetime(),award.getOrderid(),award.getGameid(),award.getServerid()});

	}

	private static String awardOrderTable(String gameid) {
		// Wraps the name in backticks and doubles any backtick inside gameid, so the id stays
		// within one quoted MySQL identifier. E.g. 'a`b' gives `xlgm_award_order_a``b`, and a null
		// gameid becomes the text 'null'.
		return "`xlgm_award_order_" + String.valueOf(gameid).replace("`", "``") + "`";
	}
	
}
