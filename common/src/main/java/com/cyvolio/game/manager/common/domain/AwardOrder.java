/*
 * Serializable award order keyed by order id, server and game, with the user and cid it was made
 * for and its creation time as text. In the tests a lookup fills only the three key fields and
 * reads the cid back from the stored order.
 */
package com.cyvolio.game.manager.common.domain;

import java.io.Serializable;

/**
 * 礼包订单
 */
public class AwardOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderid;
	private String serverid;
	private String gameid;
	private String uid;
	private String cid;
	private String createtime;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
