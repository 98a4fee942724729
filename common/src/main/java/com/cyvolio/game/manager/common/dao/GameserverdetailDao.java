/*
 * Contract for reading the server detail records of a single game.
 */
package com.cyvolio.game.manager.common.dao;

import com.cyvolio.game.manager.common.domain.Gameserverdetail;

import java.util.List;

public interface GameserverdetailDao {

	/**
	 * <p>Title: 根据游戏ID查询游戏服务器明细</p>
	 */
	public List<Gameserverdetail> queryGameserverdetailsByGameid(String gameid);
}
