/*
 * Lists in-use game servers (inuse=1) from xlngomp.gameservers: per game, as distinct game ids, or
 * all at once. The two list methods map rows differently. The per-game version takes the database
 * user and password from ConfigUtil's spareDBUser and spareDBPass settings and also copies
 * edittime. The full list copies credentials from each row and leaves edittime unset.
 */
package com.cyvolio.game.manager.common.dao.impl;

import com.cyvolio.game.manager.common.annotation.XlDataSource;
import com.cyvolio.game.manager.common.dao.GameManagerBaseDao;
import com.cyvolio.game.manager.common.dao.GameServerDao;
import com.cyvolio.game.manager.common.domain.Gameserver;
import com.cyvolio.game.manager.common.util.ConfigUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Repository;

@Repository("gameServerDao")
@XlDataSource(name = "xlngomp")
public class GameServerDaoImpl extends GameManagerBaseDao implements GameServerDao {
	
	@Override
	public List<Gameserver> getGameserverList(String gameId){
		// The schema is written into the SQL, so this reads xlngomp.gameservers whatever database
		// the connection defaults to.
		String sql = "select * from xlngomp.gameservers where inuse=1 and gameid = ?";
		return this.getJdbcTemplate().query(sql, new Object[] { gameId }, new RowMapper<Gameserver>() {
			@Override
			public Gameserver mapRow(ResultSet rs, int rowNum) throws SQLException {
				Gameserver gameserver = new Gameserver();
				gameserver.setDatasource(rs.getString("datasource"));
				// Every server of the game gets the same configured credentials, whatever the row
				// stores.
				gameserver.setDatasourceuser(ConfigUtil.getGmStrProperty("spareDBUser"));
				gameserver.setDatasourcepwd(ConfigUtil.getGmStrProperty("spareDBPass"));
				gameserver.setDatasourceurl(rs.getString("datasourceurl"));
				gameserver.setGameid(rs.getString("gameid"));
				gameserver.setRegionid(rs.getString("regionid"));
				gameserver.setRemark(rs.getString("remark"));
				gameserver.setServerid(rs.getString("serverid"));
				gameserver.setServername(rs.getString("servername"));
				gameserver.setEdittime(rs.getString("edittime"));
				return gameserver;
			}
		});
	}

	@Override
	public List<String> getGameIds() {
		// GROUP BY returns each gameid once however many servers the game has; e.g. three rows for
		// one game give one entry.
		String sql = "select gameid from xlngomp.gameservers where inuse=1 group by gameid";
		return this.getJdbcTemplate().queryForList(sql, String.class);
	}

	@Override
	public List<Gameserver> getAllGameservers() {
		String sql = "select * from xlngomp.gameservers where inuse=1";
		return this.getJdbcTemplate().query(sql, new RowMapper<Gameserver>(){

			@Override
			public Gameserver mapRow(ResultSet rs, int rowNum) throws SQLException {
				Gameserver gameserver = new Gameserver();
				gameserver.setDatasource(rs.getString("datasource"));
				// Credentials here come from the row's own columns, unlike in getGameserverList.
				gameserver.setDatasourcepwd(rs.getString("datasourcepwd"));
				gameserver.setDatasourceurl(rs.getString("datasourceurl"));
				gameserver.setDatasourceuser(rs.getString("datasourceuser"));
				gameserver.setGameid(rs.getString("gameid"));
				gameserver.setRegionid(rs.getString("regionid"));
				gameserver.setRemark(rs.getString("remark"));
				gameserver.setServerid(rs.getString("serverid"));
				gameserver.setServername(rs.getString("servername"));
				return gameserver;
			}
		});
	}

	

}
