/*
 * Checks signed client requests per business number and reports outcomes to a security server,
 * through a singleton built when the class loads. On first use for a bussno, a FilterService is
 * built from the busskey fetched through SecurityProxy.viewBuss and cached in filterServices;
 * SecurityService instances used for reports are cached per signer in securityServices. The
 * constructor reads validtime and clearperiod from securityProxy.properties and then calls init,
 * which starts a daemon timer that periodically asks each cached FilterService to drop expired
 * serials. After destroy, the public authenticate and report methods throw IllegalStateException
 * until init runs again, and init also empties both caches.
 */
package com.cyvolio.game.security.client;

import com.cyvolio.game.api.DataBean;
import com.cyvolio.game.api.Result;
import com.cyvolio.game.api.ResultException;
import com.cyvolio.game.api.protocol.http.HttpStatusException;
import com.cyvolio.game.module.util.PropertyUtil;
import com.cyvolio.game.security.client.bean.Buss;
import com.cyvolio.game.security.client.bean.SignData;
import com.cyvolio.game.util.JsonUtil;
import com.cyvolio.server.common.util.Base64Util;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class FilterProxy {
	/**
	 * Bounds for a configured validtime: a property value outside 3 to 60 seconds is ignored and
	 * the default 30 stays.
	 */
	public static final int MIN_VALIDTIME = 3;// 超时验证时间(<秒>)
	public static final int MAX_VALIDTIME = 60;// 超时验证时间(<秒>)
	
	/**
	 * Upper bound in seconds for clearperiod; its lower bound is the effective validtime.
	 */
	public static final int MAX_CLEARPERIOD = 5 * 60;// 最大清楚周期
	
	/**
	 * Built during class initialization, so the properties file is read and the timer started the
	 * first time FilterProxy is touched.
	 */
	private static FilterProxy instance = new FilterProxy();

	public static FilterProxy getInstance() {
		return instance;
	}

	/**
	 * Passed to each new FilterService and from there to each SerialFilterService as the allowed
	 * age gap, in seconds, between serials.
	 */
	private int validtime = 30; //验证超时时间
	/**
	 * Seconds between timer runs of check; default 60.
	 */
	private int clearperiod = 60;
	/**
	 * bussno to FilterService; the synchronized map covers single calls, and explicit blocks on
	 * the map cover check-then-put and iteration.
	 */
	private Map<String, FilterService> filterServices = Collections.synchronizedMap(new HashMap<String, FilterService>());
	/**
	 * signer text to the SecurityService that reports go to; a null or empty signer maps to the
	 * shared default service.
	 */
	private Map<String, SecurityService> securityServices = Collections.synchronizedMap(new HashMap<String, SecurityService>());
	private Timer timer = null;
	/**
	 * Tested at the start of each public authenticate and report method; set by init and cleared
	 * by destroy.
	 */
	private boolean run = false;

	private FilterProxy() {
		Properties properties = PropertyUtil.getPropertiesFromResource("securityProxy.properties");
		String temp = null;
		
		// Text that is not a number makes parseInt throw, which aborts construction of the
		// singleton.
		temp = properties.getProperty("validtime");
		if (temp != null && !temp.trim().equals("")) {
			// 验证请求超时时间
			int validtime = Integer.parseInt(temp.trim());
			// Example: validtime=90 is out of range, so the field keeps 30.
			if (validtime >= MIN_VALIDTIME && validtime <= MAX_VALIDTIME) {
				this.validtime = validtime;
			}
		}

		temp = properties.getProperty("clearperiod");
		if (temp != null && !temp.trim().equals("")) {
			// 清楚周期时间
			int clearperiod = Integer.parseInt(temp.trim());
			// validtime here is the field, already updated above, so clearperiod must be at least
			// the effective validtime; e.g. validtime=40 with clearperiod=30 leaves clearperiod at
			// 60.
			if (clearperiod >= validtime && clearperiod <= MAX_CLEARPERIOD) {
				this.clearperiod = clearperiod;
			}
		}
		// Called last so the timer is scheduled with the final clearperiod.
		init();
	}

	/**
	 * authData is Base64 of a JSON object whose fields supply clientip, serial, signer and sign;
	 * username comes from the caller, and the rest follows authenticate.
	 */
	public boolean authenticateBase64(final String bussno, final String username, final String authData) 
			throws IOException, HttpStatusException, ResultException {
		if (!run) {
			throw new IllegalStateException("已销毁");
		}
		String data = new String(Base64Util.decode(authData));
		SignData signData = new SignData();
		signData.set(JsonUtil.toMap(data));
		
		// Lock-free fast path for a bussno that already has a FilterService.
		FilterService filterService = filterServices.get(bussno);
		
		if(filterService == null) {
			// The remote lookup runs outside the lock, so concurrent first calls for one bussno
			// may each fetch the key; the recheck inside the lock keeps only the first
			// FilterService.
			DataBean<Buss> buss = SecurityProxy.getInstance().viewBuss(bussno);
			if(buss.getResult().getResult() == Result.OK.getResult()) {
				String key = buss.getData().getBusskey();
				synchronized (filterServices) {
					filterService = filterServices.get(bussno);
					if(filterService == null) {
						filterService = new FilterService(bussno, key, validtime);
						filterServices.put(bussno, filterService);
					}
				}
			} else {
				// A non-OK lookup caches nothing, so the next call for this bussno asks the server
				// again.
				throw new ResultException(buss.getResult());
			}
		}
		return filterService.authenticate(signData.getClientip(), username, signData.getSerial(), signData.getSigner(), signData.getSign());
	}
	
	public boolean authenticate(String bussno, String clientip, String username, String serial, String signer, String sign) throws IOException, HttpStatusException, ResultException{
		if (!run) {
			throw new IllegalStateException("已销毁");
		}
		FilterService filterService = filterServices.get(bussno);
		if(filterService == null) {
			DataBean<Buss> buss = SecurityProxy.getInstance().viewBuss(bussno);
			if(buss.getResult().getResult() == Result.OK.getResult()) {
				String key = buss.getData().getBusskey();
				
				synchronized (filterServices) {
					filterService = filterServices.get(bussno);
					if(filterService == null) {
						filterService = new FilterService(bussno, key, validtime);
						filterServices.put(bussno, filterService);
					}
				}
			} else {
				throw new ResultException(buss.getResult());
			}
		}
		return filterService.authenticate(clientip, username, serial, signer, sign);
	}
	


	/**
	 * Decodes the same payload as authenticateBase64, needs a username or a clientip, then sends
	 * the result through the SecurityService chosen by the payload's signer.
	 */
	public Result reportBase64(String bussno, String username, String authData, int result) throws IOException, HttpStatusException {
		if (!run) {
			throw new IllegalStateException("已销毁");
		}
		String data = new String(Base64Util.decode(authData));
		SignData signData = new SignData();
		signData.set(JsonUtil.toMap(data));
		
		if (username == null && signData.getClientip() == null) {
			throw new IllegalArgumentException("账号与IP都为空");
		}
		
		String signer = signData.getSigner();
		SecurityService securityService = securityServices.get(signer);
		if(securityService == null) {
			if(signer == null || signer.isEmpty()) {
				// No signer means the report goes to the default service configured in
				// SecurityProxy.
				securityService = SecurityProxy.getInstance().getSecurityService();
			} else {
				// signer 格式为 host[:port]，只向签名验证过的 signer 上报
				FilterService filterService = filterServices.get(bussno);
				// A dedicated service is only built for a signer that already passed a signature
				// check for this bussno, since FilterService adds a signer to its map only after a
				// matching sign.
				if (filterService == null || !filterService.isAuthedSigner(signer)) {
					throw new IllegalArgumentException("signer未经验证:" + signer);
				}
				String[] addrs = signer.split(":", 2);
				int port = 0;
				if(addrs.length == 2) {
					port = Integer.parseInt(addrs[1]);
				} else {
					port = SecurityProxy.getInstance().getPort();
				}
				securityService = new SecurityService(addrs[0], port, SecurityProxy.getInstance().getTimeout(), SecurityProxy.getInstance().getContext());
			}
			
			// No recheck here, so concurrent first reports for one signer may each build a
			// SecurityService and the last put stays cached.
			synchronized (securityServices) {
				securityServices.put(signer, securityService);
			}
		}
		
		return securityService.report(bussno, username, signData.getClientip(), result);
	}

	/**
	 * Same routing as reportBase64, with the fields passed directly instead of decoded from a
	 * payload.
	 */
	public Result report(String signer, String bussno, String username, String clientip, int result) throws IOException, HttpStatusException {
		if (!run) {
			throw new IllegalStateException("已销毁");
		}
		
		if (username == null && clientip == null) {
			throw new IllegalArgumentException("账号与IP都为空");
		}
		
		SecurityService securityService = securityServices.get(signer);
		if(securityService == null) {
			if(signer == null || signer.isEmpty()) {
				securityService = SecurityProxy.getInstance().getSecurityService();
			} else {
				FilterService filterService = filterServices.get(bussno);
				if (filterService == null || !filterService.isAuthedSigner(signer)) {
					throw new IllegalArgumentException("signer未经验证:" + signer);
				}
				String[] addrs = signer.split(":", 2);
				int port = 0;
				if(addrs.length == 2) {
					port = Integer.parseInt(addrs[1]);
				} else {
					port = SecurityProxy.getInstance().getPort();
				}
				securityService = new SecurityService(addrs[0], port, SecurityProxy.getInstance().getTimeout(), SecurityProxy.getInstance().getContext());
			}
			
			synchronized (securityServices) {
				securityServices.put(signer, securityService);
			}
		}
		
		return securityService.report(bussno, username, clientip, result);
	}

	/**
	 * Double-checked on run so only one caller starts the timer; the first check runs clearperiod
	 * seconds after start and then every clearperiod, e.g. 60 gives 60000 ms.
	 */
	public void init() {
		if (run) {
			return;
		}

		synchronized (this) {
			if (run) {
				return;
			}
			run = true;
			// Daemon thread, so the timer does not keep the JVM alive.
			timer = new Timer(true);
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					check();
				}
			}, clearperiod * 1000, clearperiod * 1000);
		
			// Emptied so that after a destroy and init, FilterServices are rebuilt with keys
			// fetched again through viewBuss.
			synchronized (filterServices) {
				filterServices.clear();
			}
			synchronized (securityServices) {
				securityServices.clear();
			}
		}
	}

	/**
	 * Stops only the timer; cached services remain until the next init clears them.
	 */
	public void destroy() {
		if (!run) {
			return;
		}

		synchronized (this) {
			if (!run) {
				return;
			}
			run = false;
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Runs on the timer thread and holds the filterServices lock for the whole pass, so new
	 * FilterServices wait until it ends.
	 */
	private void check() {
		synchronized (filterServices) {
			for(FilterService filterService : filterServices.values()) {
				filterService.clearSerial();
			}
		}
	}
	
	/**
	 * Manual run: one authenticateBase64 call with fixed arguments, printing the outcome; it needs
	 * securityProxy.properties and a reachable server.
	 */
	public static void main(String[] args) {
		FilterProxy proxy = FilterProxy.getInstance();
		try {
			boolean rs = proxy.authenticateBase64("0011", "test", "eyJzaWduIzpjSdAgBVZlEEOwAYL1UWy6LVZjKHK2VFBmAHNlGyS7RrilJHPjlQikQWMnVgYbUW2kON4nVJ1fNXTqUlMxSURcOkXteOXuzJfpNnjbZJQ8CnCfSN6eFgcyy6DhpOPgMbkrWKM4HAdpXSx7FMMfAaChQEGxYKBfZZDtBZOdNFOjJWXtxD==");
			System.out.println(rs);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpStatusException e) {
			e.printStackTrace();
		} catch (ResultException e) {
			e.printStackTrace();
		}
	}
}
