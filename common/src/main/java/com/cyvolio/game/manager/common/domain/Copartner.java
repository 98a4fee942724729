/*
 * Serializable bean for one copartner: its id, key and name, a spare field, and the IP and MAC
 * addresses it may call from. It is kept as raw strings, and toString prints every field.
 */
package com.cyvolio.game.manager.common.domain;

import java.io.Serializable;

/**
 * 合作方
 */
public class Copartner implements Serializable {
	private static final long serialVersionUID = 1L;

	private String copid;
	/**
	 * The key that follows copid in the text hashed for the request sign; the security check reads
	 * it from the DAO rather than from this bean.
	 */
	private String copkey;
	private String copname;
	private String ext1;
	/**
	 * The fixture rows join several IPs, and several MACs, with '|'; this bean holds that string
	 * unsplit.
	 */
	private String ipaddress;
	private String macaddress;

	public String getCopid() {
		return copid;
	}

	public void setCopid(String copid) {
		this.copid = copid;
	}

	public String getCopkey() {
		return copkey;
	}

	public void setCopkey(String copkey) {
		this.copkey = copkey;
	}

	public String getCopname() {
		return copname;
	}

	public void setCopname(String copname) {
		this.copname = copname;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getIpaddress() {
		return ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	public String getMacaddress() {
		return macaddress;
	}

	public void setMacaddress(String macaddress) {
		this.macaddress = macaddress;
	}

	@Override
	public String toString() {
		return "Copartner [" + "copid=" + copid + ", " + "copkey=" + copkey + ", " + "copname=" + copname + ", " + "ext1=" + ext1 + ", " + "ipaddress=" + ipaddress + ", " + "macaddress=" + macaddress + "]";
	}
}
