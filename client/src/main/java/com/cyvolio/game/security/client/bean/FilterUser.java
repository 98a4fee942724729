/*
 * Bean for a filtered-user record with string fields id, bussno, ruleno and username, and int
 * fields result and status. toMap copies each field into a HashMap under its field name, set reads
 * them back from such a map, and toString is the JSON of toMap.
 */
package com.cyvolio.game.security.client.bean;

import com.cyvolio.game.util.JsonUtil;
import com.cyvolio.game.util.TypeConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class FilterUser {
	private String id,bussno,ruleno,username;
	private int result,status;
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
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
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
		map.put("result", result);
		map.put("username", username);
		map.put("status", status);
		return map;
	}
	/**
	 * An absent string key sets that field to null, and a non-string value throws
	 * ClassCastException. "result" and "status" are converted only when present, so a missing one
	 * keeps its current value rather than becoming 0.
	 */
	public void set(Map<String,Object>map){
		this.id=(String) map.get("id");
		this.bussno=(String) map.get("bussno");
		this.ruleno=(String) map.get("ruleno");
		if(map.get("result")!=null)
			this.result=TypeConvertUtil.convertInt(map.get("result"));
		this.username=(String) map.get("username");
		if(map.get("status")!=null)
			this.status=TypeConvertUtil.convertInt(map.get("status"));
	}
	public String toString(){
		return JsonUtil.encode(toMap());
	}
}
