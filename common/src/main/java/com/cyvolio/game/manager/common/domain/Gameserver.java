/*
 * Describes one game server record: its game and region, its name, and the datasource name, URL,
 * user and password used to reach its database, plus a remark and an edit time. Identity is
 * narrower than the data, because equals and hashCode look only at gameid, seqid and serverid.
 */
package com.cyvolio.game.manager.common.domain;

public class Gameserver {
	private long seqid;
	private String gameid;
	private String regionid;
	private String serverid;
	private String servername;
	private String datasource;
	private String datasourceurl;
	private String datasourceuser;
	private String datasourcepwd;
	private String remark;
	private String edittime;
	
	
	public String getEdittime() {
		return edittime;
	}
	public void setEdittime(String edittime) {
		this.edittime = edittime;
	}
	
	public void setSeqid(long seqid) {
		this.seqid = seqid;
	
	}
	public long getSeqid() {
		return seqid;
	}
	public void setGameid(String gameid) {
		this.gameid = gameid;
	}
	public String getGameid() {
		return gameid;
	}
	public void setRegionid(String regionid) {
		this.regionid = regionid;
	}
	public String getRegionid() {
		return regionid;
	}
	public void setServerid(String serverid) {
		this.serverid = serverid;
	}
	public String getServerid() {
		return serverid;
	}
	public void setServername(String servername) {
		this.servername = servername;
	}
	public String getServername() {
		return servername;
	}
	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}
	public String getDatasource() {
		return datasource;
	}
	public void setDatasourceurl(String datasourceurl) {
		this.datasourceurl = datasourceurl;
	}
	public String getDatasourceurl() {
		return datasourceurl;
	}
	public void setDatasourceuser(String datasourceuser) {
		this.datasourceuser = datasourceuser;
	}
	public String getDatasourceuser() {
		return datasourceuser;
	}
	public void setDatasourcepwd(String datasourcepwd) {
		this.datasourcepwd = datasourcepwd;
	}
	public String getDatasourcepwd() {
		return datasourcepwd;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	@Override
	public String toString() {
		return "Gameservers [gameid=" + gameid + ", regionid=" + regionid + ", serverid=" + serverid
				+ ", servername=" + servername + ", datasource=" + datasource + ", datasourceurl=" + datasourceurl
				+ ", datasourceuser=" + datasourceuser + ", datasourcepwd=" + datasourcepwd + ", remark=" + remark
				+ ", edittime=" + edittime + "]";
	}
	@Override
	public int hashCode() {
		// Combines the same three fields that equals compares, so equal objects always hash
		// equally; null strings contribute 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((gameid == null) ? 0 : gameid.hashCode());
		// Folds the 64-bit seqid into an int by XOR of its high and low halves. For example, seqid
		// 4294967301 (high half 1, low half 5) gives 4, the same contribution as seqid 4.
		result = prime * result + (int) (seqid ^ (seqid >>> 32));
		result = prime * result + ((serverid == null) ? 0 : serverid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;			
		}
		if (obj == null){
			return false;			
		}
		if (getClass() != obj.getClass()){
			return false;			
		}
		// Two records that differ only in servername, datasource settings, remark or edittime are
		// equal here, so a set or map keyed by Gameserver keeps just one of them.
		Gameserver other = (Gameserver) obj;
		// Null-safe comparison: two null gameids count as equal, but a null against a non-null
		// does not.
		if (gameid == null) {
			if (other.gameid != null){
				return false;				
			}
		} else if (!gameid.equals(other.gameid)){
			return false;			
		}
		if (seqid != other.seqid){
			return false;		
		}
		if (serverid == null) {
			if (other.serverid != null){
				return false;				
			}
		} else if (!serverid.equals(other.serverid)){
			return false;			
		}
		return true;
	}
	
}
