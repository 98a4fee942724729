/*
 * Pairs a string with an int and round-trips both through a Map under the keys recordobj and
 * recordtype. toString encodes that map via JsonUtil.
 */
package com.cyvolio.game.security.client.bean;

import com.cyvolio.game.util.JsonUtil;
import com.cyvolio.game.util.TypeConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class RecordObj {
	private String recordobj;
	private int recordtype;
	public String getRecordobj() {
		return recordobj;
	}
	public void setRecordobj(String recordobj) {
		this.recordobj = recordobj;
	}
	public int getRecordtype() {
		return recordtype;
	}
	public void setRecordtype(int recordtype) {
		this.recordtype = recordtype;
	}
	public Map<String,Object> toMap(){
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("recordobj", recordobj);
		map.put("recordtype", recordtype);
		return map;
	}
	/**
	 * recordobj becomes null when its key is absent. recordtype keeps its prior value unless a
	 * non-null entry is present to convert.
	 */
	public void set(Map<String,Object>map){
		this.recordobj=(String) map.get("recordobj");
		if(map.get("recordtype")!=null)
			this.recordtype=TypeConvertUtil.convertInt(map.get("recordtype"));
	}
	public String toString(){
		return JsonUtil.encode(toMap());
	}
}
