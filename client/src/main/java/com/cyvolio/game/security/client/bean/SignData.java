/*
 * Groups four strings and moves them between fields and a Map keyed by the field names. toString
 * passes the toMap result to JsonUtil.encode.
 */
package com.cyvolio.game.security.client.bean;

import com.cyvolio.game.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SignData {
	private String clientip,serial,signer,sign;

	public String getClientip() {
		return clientip;
	}

	public void setClientip(String clientip) {
		this.clientip = clientip;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSigner() {
		return signer;
	}

	public void setSigner(String signer) {
		this.signer = signer;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public Map<String,Object> toMap(){
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("clientip", this.clientip);
		map.put("serial", this.serial);
		map.put("signer", this.signer);
		map.put("sign", this.sign);
		return map;
	}
	/**
	 * Reads back exactly the keys toMap writes, so calling toMap and then set restores every
	 * field. An absent key sets its field to null rather than leaving it unchanged.
	 */
	public void set(Map<String,Object>map){
		this.clientip=(String) map.get("clientip");
		this.serial=(String) map.get("serial");
		this.signer=(String) map.get("signer");
		this.sign=(String) map.get("sign");
	}
	public String toString(){
		return JsonUtil.encode(toMap());
	}
}
