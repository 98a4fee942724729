/*
 * Reads partner records with status 1 from xlgm_copartner and accumulates per-day counters in
 * xlgm_copartner_status. The id, IP and MAC lookups return HashSets, so duplicates collapse and
 * order is lost. The IP and MAC columns each hold several values joined by '|'; these are split
 * and merged across all matching rows.
 */
package com.cyvolio.game.manager.common.dao.impl;

import com.cyvolio.game.manager.common.annotation.XlDataSource;
import com.cyvolio.game.manager.common.dao.CopartnerDao;
import com.cyvolio.game.manager.common.dao.GameManagerBaseDao;
import com.cyvolio.game.manager.common.domain.Copartner;
import com.cyvolio.game.manager.common.domain.CopartnerStatus;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Repository;

@Repository("copartnerDao")
@XlDataSource(name = "xlgmcommon")
public class CopartnerDaoImpl extends GameManagerBaseDao implements CopartnerDao {

	@Override
	public Set<String> getCopartnerIds() {
		String sql = "select copid from xlgm_copartner where status = 1";
		// queryForRowSet loads every row into a disconnected SqlRowSet, so the loop runs without
		// holding a connection.
		SqlRowSet rs = this.getJdbcTemplate().queryForRowSet(sql);
		Set<String> cops = new HashSet<String>();
		while (rs.next()) {
			cops.add(rs.getString(1));
		}
		return cops;
	}

	@Override
	public Set<String> getAccessibleIps(String copid) {
		String sql = "select ipaddress from xlgm_copartner where copid = ? and status = 1";
		SqlRowSet rs = this.getJdbcTemplate().queryForRowSet(sql, new Object[] { copid });
		Set<String> ipSet = new HashSet<String>();
		while (rs.next()) {
			String ipaddr = rs.getString(1);
			String[] ipStrList = ipaddr.split("\\|");
			for(String ip : ipStrList){
				ipSet.add(ip);
			}
		}
		return ipSet;
	}

	@Override
	public String getCopartnerKey(String copid) {
		String sql = "select copkey from xlgm_copartner where copid = ? and status = 1";
		SqlRowSet rs = this.getJdbcTemplate().queryForRowSet(sql, new Object[] { copid });
		// Only the first row is read, so with several active rows for one copid the database's row
		// order decides the result. No row gives null.
		if(rs.next()){
			return rs.getString(1);
		}else{
			return null;
		}
	}

	@Override
	public Set<String> getCopartnerMacs(String copid) {
		String sql = "select macaddress from xlgm_copartner where copid = ? and status = 1";
		SqlRowSet rs = this.getJdbcTemplate().queryForRowSet(sql, new Object[] { copid });
		Set<String> macSet = new HashSet<String>();
		while (rs.next()) {
			String macaddr = rs.getString(1);
			String[] macStrList = macaddr.split("\\|");
			for(String mac : macStrList){
				macSet.add(mac);
			}
		}
		return macSet;
	}

	@Override
	public void updateCopartnerStatus(final CopartnerStatus copartnerStatus) {
		// When the row's unique key already exists, MySQL's ON DUPLICATE KEY UPDATE adds to the
		// three counters instead of replacing them. E.g. a stored successed of 5 plus an incoming
		// 3 becomes 8.
		String update = "insert into xlgm_copartner_status (copid,copname,successed,readtimeout,failed,statdate) values (?,?,?,?,?,?)"
				+ " on duplicate key update successed=successed+?,readtimeout=readtimeout+?,failed=failed+?";
		this.getJdbcTemplate().update(update, new PreparedStatementSetter() {
			@Override
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setString(1, copartnerStatus.getCopid());
				ps.setString(2, copartnerStatus.getCopname());
				ps.setInt(3, copartnerStatus.getSuccessed());
				ps.setInt(4, copartnerStatus.getReadtimeout());
				ps.setInt(5, copartnerStatus.getFailed());
				ps.setString(6, copartnerStatus.getStatdate());
				// Parameters 7 to 9 repeat the counts for the increment clause, so their order
				// must match the SET list.
				ps.setInt(7, copartnerStatus.getSuccessed());
				ps.setInt(8, copartnerStatus.getReadtimeout());
				ps.setInt(9, copartnerStatus.getFailed());
			}
		});
	}

	@Override
	public List<Copartner> queryAllCopartners() {
		// Columns are read by name. The IP and MAC strings are kept whole here, unlike in the set
		// lookups.
		String sql = "select * from xlgm_copartner where status = 1";
		return this.getJdbcTemplate().query(sql, new RowMapper<Copartner>() {
			@Override
			public Copartner mapRow(ResultSet rs, int rowNum) throws SQLException {
				Copartner copartner = new Copartner();
				copartner.setCopid(rs.getString("copid"));
				copartner.setCopkey(rs.getString("copkey"));
				copartner.setCopname(rs.getString("copname"));
				copartner.setExt1(rs.getString("ext1"));
				copartner.setIpaddress(rs.getString("ipaddress"));
				copartner.setMacaddress(rs.getString("macaddress"));
				return copartner;
			}
		});
	}

}
