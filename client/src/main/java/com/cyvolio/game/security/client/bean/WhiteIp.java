/*
 * Bean for a white-listed IP record with string fields id, bussno, ruleno and ip, and int fields
 * iptype and status. toMap copies each field into a HashMap under its field name, set reads them
 * back from such a map, and toString is the JSON of toMap.
 */
package com.cyvolio.game.security.client.bean;

import com.cyvolio.game.util.JsonUtil;
import com.cyvolio.game.util.TypeConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class WhiteIp {
	private String id,bussno,ruleno,ip;
	private int iptype,status;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBussno() {
		return bussno;
	}
	public void setBussno(String bussno) {
		this.bussno = bussno;
	}
	public String getRuleno() {
		return ruleno;
	}
	public void setRuleno(String ruleno) {
		this.ruleno = ruleno;
	}
	public int getIptype() {
		return iptype;
	}
	public void setIptype(int iptype) {
		this.iptype = iptype;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Map<String,Object> toMap(){
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("id", id);
		map.put("bussno", bussno);
		map.put("ruleno", ruleno);
		map.put("iptype", iptype);
		map.put("ip", ip);
		map.put("status", status);
		return map;
	}
	/**
	 * A missing string key sets that field to null. "iptype" and "status" are converted only when
	 * present, so a missing one keeps its current value.
	 */
	public void set(Map<String,Object>map){
		this.id=(String) map.get("id");
		this.bussno=(String) map.get("bussno");
		this.ruleno=(String) map.get("ruleno");
		if(map.get("iptype")!=null)
			this.iptype=TypeConvertUtil.convertInt(map.get("iptype"));
		this.ip=(String) map.get("ip");
		if(map.get("status")!=null)
			this.status=TypeConvertUtil.convertInt(map.get("status"));
	}
	public String toString(){
		return JsonUtil.encode(toMap());
	}
}
