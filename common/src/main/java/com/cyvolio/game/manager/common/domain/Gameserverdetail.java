/*
 * Holds the main database address and a remark for one server of one game. It is keyed by gameid
 * and serverid, and these are the only fields that equals and hashCode use.
 */
package com.cyvolio.game.manager.common.domain;

public class Gameserverdetail {
	private String gameid;
	private String serverid;
	private String maindbadd;
	private String remark;
	private String edittime;
	public String getGameid() {
		return gameid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	public String getEdittime() {
		return edittime;
	}
	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}
	
	public String getServerid() {
		return serverid;
	}
	public void setServerid(String serverid) {
		this.serverid = serverid;
	}
	public String getMaindbadd() {
		return maindbadd;
	}
	public void setMaindbadd(String maindbadd) {
		this.maindbadd = maindbadd;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	@Override
	public String toString() {
		// gameid is left out of the text, so details for two games with the same serverid and
		// other fields print identically.
		return "Gameserverdetail [serverid=" + serverid + ", maindbadd=" + maindbadd + ", remark=" + remark
				+ ", edittime=" + edittime + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mirrors the equals key, gameid then serverid, with each null contributing 0, so equal
		// details always share a hash.
		result = prime * result + ((gameid == null) ? 0 : gameid.hashCode());
		result = prime * result + ((serverid == null) ? 0 : serverid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Gameserverdetail other = (Gameserverdetail) obj;
		if (gameid == null) {
			if (other.gameid != null)
				return false;
		} else if (!gameid.equals(other.gameid))
			return false;
		if (serverid == null) {
			if (other.serverid != null)
				return false;
		} else if (!serverid.equals(other.serverid))
			return false;
		return true;
	}
	
}
