package com.cyvolio.game.manager.common.dao;

import com.cyvolio.game.manager.common.domain.AwardInfo;
import com.cyvolio.game.manager.common.domain.AwardOrder;
import com.cyvolio.game.manager.common.domain.XlGameRole;

import java.util.List;

/**
 * Role lookups take the game id and server id along with the player key. Award orders and award
 * info are looked up by passing an example object.
 */
public interface GmCommonDao {
	
	/**
	 * <p>Title: 根据CID、游戏ID获取角色信息 </p>
	 */
	public List<XlGameRole> queryGameRoleByCid(String cid, String gameid, String serverid);
	
	/**
	 * <p>Title: 通过uid查询角色 </p>
	 */
	public List<XlGameRole> queryDelayGameRoleByUid(String uid, String gameid, String serverid);
	
	/**
	 * 查询礼包订单
	 * @param order
	 * @return
	 */
	public AwardOrder queryAwardOrder(AwardOrder order);

	/**
	 * 保存礼包订单
	 * @param order
	 */
	public void saveAwardOrder(AwardOrder order);
	
	/**
	 * 查询礼包详细信息
	 * @param awardInfo
	 * @return
	 */
	public AwardInfo queryAwardInfo(AwardInfo awardInfo);
	
	/**
	 * 保存礼包
	 * @param awardInfo
	 */
	public void saveAwardInfo(AwardInfo awardInfo);
	
	/**
	 * 更新礼包状态
	 * @param awardInfo
	 */
	public void updateAwardInfo(AwardInfo awardInfo);
	
}
