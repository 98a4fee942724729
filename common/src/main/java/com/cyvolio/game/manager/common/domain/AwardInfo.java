/*
 * Holds one award record as a serializable bean: the order it belongs to, the server, game, user
 * and cid it targets, a list of parameters, a numeric status, its title and content, and its
 * creation and update times as text. The DAO saves and updates these records, and on a read it
 * fills in the instance passed to it, as the tests show.
 */
package com.cyvolio.game.manager.common.domain;

import java.io.Serializable;

/**
 * 礼包信息
 */
public class AwardInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String orderid;
	private String serverid;
	private String gameid;
	private String uid;
	private String cid;
	/**
	 * The setter keeps the caller's array itself, with no copy, so changing that array afterwards
	 * changes this record; the tests round-trip {"gold","100"} through the DAO.
	 */
	private String[] params;
	/**
	 * A plain int, so a record whose status was never set reads as 0; the tests save with 0 and
	 * then update to 1.
	 */
	private int status;
	private String title;
	private String content;
	private String createtime;
	private String updatetime;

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

	public String[] getParams() {
		return params;
	}

	public void setParams(String[] params) {
		this.params = params;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
