/*
 * Verifies a request signature for one business number, then passes the serial to a per-signer
 * SerialFilterService for replay and age checks. The expected sign is a digest of bussno,
 * clientip, username, serial, signer and the business key joined by "&". A SerialFilterService is
 * only created after a matching sign, which is what isAuthedSigner tests. clearSerial is driven by
 * FilterProxy's timer.
 */
package com.cyvolio.game.security.client;

import com.cyvolio.game.util.SecurityUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterService {
	private static final Logger auth = LoggerFactory.getLogger("auth");
	
	private String bussno;
	private String key;	//bussno的校验key
	/**
	 * Seconds handed to each SerialFilterService this object creates.
	 */
	private int validtime;
	/**
	 * signer to its SerialFilterService; an entry exists only for signers that have passed a
	 * signature check.
	 */
	private Map<String, SerialFilterService> serials = Collections.synchronizedMap(new HashMap<String, SerialFilterService>());
	
	public FilterService(String bussno, String key, int validtime) {
		this.bussno = bussno;
		this.key = key;
		this.validtime = validtime;
	}
	
	public boolean authenticate(String clientip, String username, String serial, String signer, String sign) {
		// username may be null and is signed as an empty string; each other field is required.
		if(clientip == null || serial == null || signer == null || sign == null) {
			auth.info("param has null:{},{},{},{},{}", new Object[]{clientip, username, serial, signer, sign});
			return false;
		}
		String requestSign = createSign(clientip, username, serial, signer);
		// Exact, case-sensitive string match against the locally computed digest.
		if(!requestSign.equals(sign)) {
			auth.info("sign error:{},{},{},{},{}", new Object[]{clientip, username, serial, signer, sign, requestSign});
			return false;
		}
		SerialFilterService serialFilterService = serials.get(signer);
		
		if(serialFilterService == null) {
			// Lock taken only when the signer is new, with a recheck so one SerialFilterService
			// per signer survives.
			synchronized (serials) {
				serialFilterService = serials.get(signer);
				if(serialFilterService == null) {
					serialFilterService = new SerialFilterService(validtime);
					serials.put(signer, serialFilterService);
				}
			}
		}
		
		return serialFilterService.authenticate(serial);
	}
	
	/**
	 * 清楚过期serial，定时调度
	 */
	public void clearSerial() {
		// Holds the map lock so no signer is added while serials are pruned.
		synchronized (serials) {
			for(SerialFilterService serialFilterService : serials.values()) {
				serialFilterService.clearFilterSerial();
			}
		}
	}
	
	/**
	 * signer 的签名是否验证通过过
	 */
	public boolean isAuthedSigner(String signer) {
		return serials.containsKey(signer);
	}
	
	private String createSign(String clientip, String username, String serial, String signer) {
		if (username == null) {
			username = "";
		}
		return SecurityUtil.digest(bussno + "&" + clientip + "&" + username + "&" + serial + "&" + signer + "&" + key);
	}
}
