/*
 * Rejects replayed or stale serials for one signer. It keeps the highest serial seen in String
 * order and a set of accepted serials. A serial above the highest is accepted and becomes the new
 * highest, and an equal one is rejected. A lower one is accepted only if its first ten digits,
 * read as seconds, lie within validtime of the highest and it is not already in the set.
 * clearFilterSerial drops set entries that fall outside that window.
 */
package com.cyvolio.game.security.client;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SerialFilterService {
	private static final Logger auth = LoggerFactory.getLogger("auth");
	
	private int validtime;	// 连接超时验证时间(<秒>)
	/**
	 * Highest serial accepted so far; null until the first call, which is always accepted.
	 */
	private String serial;
	private Set<String> filterSerialSet = new HashSet<String>();
	
	public SerialFilterService(int validtime) {
		this.validtime = validtime;
	}
	
	public synchronized boolean authenticate(String serial) {
		String oldSerial = this.serial;
		if(oldSerial == null) {
			this.serial = serial;
			synchronized (filterSerialSet) {
				filterSerialSet.add(serial);
			}
			return true;
		}
		// String order, which matches numeric order for serials of equal length.
		if(oldSerial.compareTo(serial) < 0) {
			this.serial = serial;
			synchronized (filterSerialSet) {
				filterSerialSet.add(serial);
			}
			return true;
		}
		if(oldSerial.equals(serial)) {
			auth.info("oldserial[{}]==newserial[{}]", new Object[]{oldSerial, serial});
			return false;
		}
		// serial 前10位为秒级时间戳
		if(Long.parseLong(oldSerial.substring(0, 10)) - Long.parseLong(serial.substring(0, 10)) > validtime) {
			// Reached when the incoming seconds trail the highest by more than validtime; e.g.
			// highest "0000001050", incoming "0000001010" and validtime 30 give 40 > 30, so the
			// serial is rejected.
			auth.info("auth valid timeout:{}{}", new Object[]{oldSerial.substring(0, 10), serial.substring(0, 10)});
			return false;
		}
		
		// Inside the window, each serial is accepted once; a repeat is rejected here.
		synchronized (filterSerialSet) {
			if(filterSerialSet.contains(serial)) {
				auth.info("serial:{} has authed.", new Object[]{serial});
				return false;
			}
			filterSerialSet.add(serial);
		}
		return true;
	}
	
	/**
	 * 清楚过期serial，定时调度
	 */
	public void clearFilterSerial() {
		if(serial == null || filterSerialSet.size() == 0) {
			return;
		}
		// Ages are measured from the highest serial, not the wall clock; e.g. curr 1050 with
		// validtime 30 removes entries whose seconds are below 1020.
		long curr = Long.parseLong(serial.substring(0, 10));
		synchronized (filterSerialSet) {
			for(Iterator<String> it = filterSerialSet.iterator(); it.hasNext();) {
				String temp = it.next();
				if(curr - Long.parseLong(temp.substring(0, 10)) > validtime) {
					it.remove();
				}
			}
		}
	}
}
