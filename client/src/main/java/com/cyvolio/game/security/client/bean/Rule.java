/*
 * Holds four string fields and copies them to and from a Map keyed by the field names. toString
 * encodes the map from toMap through JsonUtil.
 */
package com.cyvolio.game.security.client.bean;

import com.cyvolio.game.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class Rule {
	private String ruleno,rulename,ruleclass,paramnames;

	public String getRuleno() {
		return ruleno;
	}
	public void setRuleno(String ruleno) {
		this.ruleno = ruleno;
	}
	public String getRulename() {
		return rulename;
	}
	public void setRulename(String rulename) {
		this.rulename = rulename;
	}
	public String getRuleclass() {
		return ruleclass;
	}
	public void setRuleclass(String ruleclass) {
		this.ruleclass = ruleclass;
	}
	public String getParamnames() {
		return paramnames;
	}
	public void setParamnames(String paramnames) {
		this.paramnames = paramnames;
	}
	public Map<String,Object> toMap(){
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("ruleno", ruleno);
		map.put("rulename", rulename);
		map.put("ruleclass", ruleclass);
		map.put("paramnames", paramnames);
		return map;
	}
	/**
	 * Unlike the beans that hold int fields, this method has no null guards and overwrites every
	 * field. Any key missing from the map therefore clears that field to null, and a non-String
	 * value fails the cast with ClassCastException.
	 */
	public void set(Map<String,Object>map){
		this.ruleno=(String) map.get("ruleno");
		this.rulename=(String) map.get("rulename");
		this.ruleclass=(String) map.get("ruleclass");
		this.paramnames=(String) map.get("paramnames");
	}
	public String toString(){
		return JsonUtil.encode(toMap());
	}
}
