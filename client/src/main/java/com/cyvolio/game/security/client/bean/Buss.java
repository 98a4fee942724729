/*
 * Holds a record of three string fields and six int fields, and copies it to and from a
 * Map<String,Object> keyed by the field names. toMap writes every field, set reads the same keys
 * back, and toString passes the toMap result to JsonUtil.encode. All three methods depend on one
 * shared key set, so a field added to the class must be added to both toMap and set.
 */
package com.cyvolio.game.security.client.bean;

import com.cyvolio.game.util.JsonUtil;
import com.cyvolio.game.util.TypeConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class Buss {
	private String bussno,bussname,busskey;
	private int control,concurrency,totalstat,ipthreshold,userthreshold,status;
	public String getBussno() {
		return bussno;
	}
	public void setBussno(String bussno) {
		this.bussno = bussno;
	}
	public String getBussname() {
		return bussname;
	}
	public void setBussname(String bussname) {
		this.bussname = bussname;
	}
	public String getBusskey() {
		return busskey;
	}
	public void setBusskey(String busskey) {
		this.busskey = busskey;
	}
	public int getControl() {
		return control;
	}
	public void setControl(int control) {
		this.control = control;
	}
	public int getConcurrency() {
		return concurrency;
	}
	public void setConcurrency(int concurrency) {
		this.concurrency = concurrency;
	}
	public int getTotalstat() {
		return totalstat;
	}
	public void setTotalstat(int totalstat) {
		this.totalstat = totalstat;
	}
	public int getIpthreshold() {
		return ipthreshold;
	}
	public void setIpthreshold(int ipthreshold) {
		this.ipthreshold = ipthreshold;
	}
	public int getUserthreshold() {
		return userthreshold;
	}
	public void setUserthreshold(int userthreshold) {
		this.userthreshold = userthreshold;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Builds a new HashMap on each call, so callers may change it without touching this object.
	 * Int fields are boxed, so an int that was never set appears as 0 rather than being left out.
	 */
	public Map<String,Object> toMap(){
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("bussno", bussno);
		map.put("bussname", bussname);
		map.put("busskey", busskey);
		map.put("control", control);
		map.put("concurrency", concurrency);
		map.put("totalstat", totalstat);
		map.put("ipthreshold", ipthreshold);
		map.put("userthreshold", userthreshold);
		map.put("status", status);
		return map;
	}
	/**
	 * String fields are always overwritten: a missing key leaves null, and a non-String value
	 * makes the cast throw ClassCastException. An int field is converted through
	 * TypeConvertUtil.convertInt only when its entry is non-null; otherwise it keeps its current
	 * value, which is 0 on a new object. For example, a map holding only a status entry sets
	 * bussno, bussname and busskey to null and leaves control and the other ints unchanged.
	 */
	public void set(Map<String,Object>map){
		this.bussno=(String) map.get("bussno");
		this.bussname=(String) map.get("bussname");
		this.busskey=(String) map.get("busskey");
		if(map.get("control")!=null)
			this.control=TypeConvertUtil.convertInt(map.get("control"));
		if(map.get("concurrency")!=null)
			this.concurrency=TypeConvertUtil.convertInt(map.get("concurrency"));
		if(map.get("totalstat")!=null)
			this.totalstat=TypeConvertUtil.convertInt(map.get("totalstat"));
		if(map.get("ipthreshold")!=null)
			this.ipthreshold=TypeConvertUtil.convertInt(map.get("ipthreshold"));
		if(map.get("userthreshold")!=null)
			this.userthreshold=TypeConvertUtil.convertInt(map.get("userthreshold"));
		if(map.get("status")!=null)
			this.status=TypeConvertUtil.convertInt(map.get("status"));
	}
	public String toString(){
		return JsonUtil.encode(toMap());
	}
}
