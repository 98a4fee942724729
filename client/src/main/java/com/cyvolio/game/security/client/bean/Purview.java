/*
 * Bean for an application record whose six fields are all strings. toMap copies them into a
 * HashMap under their field names, set reads them back from such a map, and toString is the JSON
 * of toMap.
 */
package com.cyvolio.game.security.client.bean;

import com.cyvolio.game.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class Purview {
	private String appno,appname,appip,appToken,backurl,createTime;
	public String getAppno() {
		return appno;
	}
	public void setAppno(String appno) {
		this.appno = appno;
	}
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public String getAppip() {
		return appip;
	}
	public void setAppip(String appip) {
		this.appip = appip;
	}
	public String getAppToken() {
		return appToken;
	}
	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}
	public String getBackurl() {
		return backurl;
	}
	public void setBackurl(String backurl) {
		this.backurl = backurl;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public Map<String,Object> toMap(){
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("appno", appno);
		map.put("appname", appname);
		map.put("appip", appip);
		map.put("appToken", appToken);
		map.put("backurl", backurl);
		map.put("createTime", createTime);
		return map;
	}
	/**
	 * Each field is overwritten from its key with a direct cast, so a key missing from the map
	 * sets that field to null, and a non-string value throws ClassCastException.
	 */
	public void set(Map<String,Object>map){
		this.appno=(String) map.get("appno");
		this.appname=(String) map.get("appname");
		this.appip=(String) map.get("appip");
		this.appToken=(String) map.get("appToken");
		this.backurl=(String) map.get("backurl");
		this.createTime=(String) map.get("createTime");
	}
	public String toString(){
		return JsonUtil.encode(toMap());
	}
}
