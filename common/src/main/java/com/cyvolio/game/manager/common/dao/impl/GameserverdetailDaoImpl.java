/*
 * Returns the detail rows for one game's servers with serverstatus 1 from
 * xlgamegm.gameserverdetail. Five columns are mapped by name into Gameserverdetail objects.
 */
package com.cyvolio.game.manager.common.dao.impl;

import com.cyvolio.game.manager.common.annotation.XlDataSource;
import com.cyvolio.game.manager.common.dao.GameManagerBaseDao;
import com.cyvolio.game.manager.common.dao.GameserverdetailDao;
import com.cyvolio.game.manager.common.domain.Gameserverdetail;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository("gameserverdetailDao")
@XlDataSource(name = "gameserverdetail")
public class GameserverdetailDaoImpl extends GameManagerBaseDao implements GameserverdetailDao {
	
	@Override
	public List<Gameserverdetail> queryGameserverdetailsByGameid(String gameid) {
		String sql = "select * from xlgamegm.gameserverdetail where gameid=? and serverstatus=1";
		try {
			// query with a RowMapper gives callers an empty list, not null, when no server of the
			// game matches.
			return getJdbcTemplate().query(sql, new Object[] { gameid },
					new RowMapper<Gameserverdetail>() {
						@Override
						public Gameserverdetail mapRow(ResultSet rs, int rowNum) throws SQLException {
							// Only serverid, remark, maindbadd, edittime and gameid are copied;
							// any other columns selected by * are ignored.
							Gameserverdetail detail = new Gameserverdetail();
							detail.setServerid(rs.getString("serverid"));
							detail.setRemark(rs.getString("remark"));
							detail.setMaindbadd(rs.getString("maindbadd"));
							detail.setEdittime(rs.getString("edittime"));
							detail.setGameid(rs.getString("gameid"));
							return detail;
						}
					});
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}
}
