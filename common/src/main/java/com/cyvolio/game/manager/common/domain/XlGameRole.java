/*
 * Serializable bean for one game role. It holds the cid and role id, the role's name, level and
 * experience, the game and server it lives on, and its last login IP, login, logout and creation
 * times as text. GmCommonDao builds lists of these from each game server's own database, so one
 * cid can give a separate role on each server it has played.
 */
package com.cyvolio.game.manager.common.domain;

import java.io.Serializable;

/**
 * 游戏角色
 */
public class XlGameRole implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cid;
	private String roleid;
	private String name;
	private int level;
	/**
	 * A long, while level is an int; the fixture sets exp to 1000 times the server number, e.g.
	 * 2000 on server 2.
	 */
	private long exp;
	private String gameid;
	/**
	 * Taken from the server that was read: in the tests a role read from server 2 reports serverid
	 * "2".
	 */
	private String serverid;
	private String lastLoginIp;
	private String lastLoginTime;
	private String lastLogoutTime;
	private String createtime;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getExp() {
		return exp;
	}

	public void setExp(long exp) {
		this.exp = exp;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getLastLoginIp() {
		return lastLoginIp;
	}

	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public String getLastLogoutTime() {
		return lastLogoutTime;
	}

	public void setLastLogoutTime(String lastLogoutTime) {
		this.lastLogoutTime = lastLogoutTime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	@Override
	public String toString() {
		// Lists all eleven fields in declaration order, the last login IP included.
		return "XlGameRole [" + "cid=" + cid + ", " + "roleid=" + roleid + ", " + "name=" + name + ", " + "level=" + level + ", " + "exp=" + exp + ", " + "gameid=" + gameid + ", " + "serverid=" + serverid + ", " + "lastLoginIp=" + lastLoginIp + ", " + "lastLoginTime=" + lastLoginTime + ", " + "lastLogoutTime=" + lastLogoutTime + ", " + "createtime=" + createtime + "]";
	}
}
