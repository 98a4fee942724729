package com.cyvolio.game.manager.common.service;

import com.cyvolio.game.manager.common.domain.XlGameMail;
import com.cyvolio.game.manager.common.domain.XlGameRole;
import com.cyvolio.game.manager.common.domain.XlResult;

import java.util.List;

/**
 * @Description 公共服务接口
 **/
public interface GmCommonService {

	/**
     * 根据CID取角色列表
     */
    public List<XlGameRole> queryGameRoleByCid(String cid, String serverGroup, String server);

    /**
     * 根据UID取角色列表
     */
    public List<XlGameRole> queryGameRoleByUid(String uid, String serverGroup, String server);

    /**
     * 根据UID取角色列表(通过gm_to_game方式)
     */
    public List<XlGameRole> queryDelayGameRoleByUid(String uid, String serverGroup, String server);

    /**
     * 客户端心跳
     *
     * @param ip 客户端IP
     * @param offline 是否离线
     * @param rpc2 0,gm_to_game  1，直连rpc
     */
    public boolean clientHeartbeat(String ip, boolean offline, boolean rpc2);

    /**
     * 发送游戏邮件
     *
     * @param mail 邮件
     * @param rpc2 0,gm_to_game  1，直连rpc
     */
    public XlResult sendGameMail(XlGameMail mail, boolean rpc2);
}
