package com.cyvolio.game.manager.common.dao;

import com.cyvolio.game.manager.common.domain.Gameserver;

import java.util.List;

/**
 * Game server records, looked up per game id or across all games.
 */
public interface GameServerDao {
	
	/**
	 * 获取全部gameid列表
	 * @return
	 */
	public List<String> getGameIds();
	
	/**
	 * 读取指定游戏的服务器列表
	 * @param gameid
	 * @return
	 */
	public List<Gameserver> getGameserverList(String gameid);
	
	/**
	 * 读取所有服务器列表
	 * @return
	 */
	public List<Gameserver> getAllGameservers();
}
