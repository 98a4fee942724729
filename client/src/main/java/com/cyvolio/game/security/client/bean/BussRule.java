/*
 * Carries four string fields and one int field, and converts them to and from a Map keyed by the
 * field names. toString encodes the toMap result through JsonUtil, and set reads the same keys
 * back.
 */
package com.cyvolio.game.security.client.bean;

import com.cyvolio.game.util.JsonUtil;
import com.cyvolio.game.util.TypeConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class BussRule {
	private String id,bussno,ruleno,paramvalues;
	private int ruleorder;
	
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
	public int getRuleorder() {
		return ruleorder;
	}
	public void setRuleorder(int ruleorder) {
		this.ruleorder = ruleorder;
	}
	public String getParamvalues() {
		return paramvalues;
	}
	public void setParamvalues(String paramvalues) {
		this.paramvalues = paramvalues;
	}
	public Map<String,Object> toMap(){
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("id", id);
		map.put("bussno", bussno);
		map.put("ruleno", ruleno);
		map.put("ruleorder", ruleorder);
		map.put("paramvalues", paramvalues);
		return map;
	}
	/**
	 * Strings are replaced outright, so an absent key leaves null, and a non-String value throws
	 * ClassCastException from the cast. ruleorder changes only when its entry is non-null; that
	 * entry is converted by TypeConvertUtil.convertInt.
	 */
	public void set(Map<String,Object>map){
		this.id=(String) map.get("id");
		this.bussno=(String) map.get("bussno");
		this.ruleno=(String) map.get("ruleno");
		if(map.get("ruleorder")!=null)
			this.ruleorder=TypeConvertUtil.convertInt(map.get("ruleorder"));
		this.paramvalues=(String) map.get("paramvalues");
	}
	public String toString(){
		return JsonUtil.encode(toMap());
	}
}
