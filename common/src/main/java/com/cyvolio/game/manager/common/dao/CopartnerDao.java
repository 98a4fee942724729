package com.cyvolio.game.manager.common.dao;

import com.cyvolio.game.manager.common.domain.Copartner;
import com.cyvolio.game.manager.common.domain.CopartnerStatus;

import java.util.List;
import java.util.Set;

public interface CopartnerDao {
	
	/**
	 * Set of all copartner ids. The ip, key and mac lookups below are each keyed by one of these
	 * ids.
	 */
	public Set<String> getCopartnerIds();
	
	/**
	 * 取合作方访问ip数据
	 * @param copid
	 * @return
	 */
	public Set<String> getAccessibleIps(String copid);
	
	/**
	 * 取合作方秘钥
	 * @param copid
	 * @return
	 */
	public String getCopartnerKey(String copid);
	
	/**
	 * 取合作方mac地址
	 * @param copid
	 * @return
	 */
	public Set<String> getCopartnerMacs(String copid);
	
	/**
	 * 插入合作方状态统计，已存在则累加更新
	 */
	public void updateCopartnerStatus(CopartnerStatus copartnerStatus);
	
	/**
	 * 查询所有合作方信息
	 * @return List<Copartner>
	 */
    public List<Copartner> queryAllCopartners();
	
}
