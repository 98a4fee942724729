/*
 * Builds one dynamic proxy for a Hessian service interface that sends each call to a master GM
 * server and fails over to a slave. createProxy runs init once, guarded by the static proxyObject;
 * init creates master and slave Hessian stubs on signed URLs and may schedule a heartbeat. Each
 * proxied call passes through XlGmProxyHandler to autoSwitchProxyAndInvoke, which picks a stub by
 * the static switcher flag and, when the master fails with an IOException cause, sets switcher and
 * retries on the slave. The heartbeat task resets or sets switcher from probes of both servers and
 * raises alarms; release stops it.
 */
package com.cyvolio.game.manager.common.protocol.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cyvolio.game.manager.common.XlGameManagerException;
import com.cyvolio.game.manager.common.service.GmCommonService;
import com.cyvolio.game.manager.common.util.AlarmHelper;
import com.cyvolio.game.manager.common.util.ConfigUtil;
import com.cyvolio.game.manager.common.util.Constant;
import com.cyvolio.game.manager.common.util.EncryptUtil;
import com.cyvolio.game.manager.common.util.LocalUtil;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class AutoSwitchProxyFactory
{
	private Logger logger = Logger.getLogger(AutoSwitchProxyFactory.class);

	private String masterUrl;

	private String slaveUrl;

	/**
	 * Static, so shared by every factory instance; each init overwrites both stubs.
	 */
	private static GmCommonService masterProxy;

	private static GmCommonService slaveProxy;

	private HessianProxyFactory factory;

	private ScheduledExecutorService executorService;

	/**
	 * When false, init schedules no heartbeat, and since only HeartBeatThread clears switcher,
	 * calls then stay on the slave after a failover.
	 */
	private volatile boolean isHeartBeat = true;

	/**
	 * 服务器切换标识,默认主服务器为FALSE,从服务器为TRUE<br>
	 * 主服务器挂掉自动切换到从服务器<br>
	 * 从服务器挂掉停留在从服务器(结束)<br>
	 * 主服务器可用自动切换到主服务器<br>
	 */
	private static volatile boolean switcher = false;

	private int heartBeatInterval;

	private String mails;

	private String copid;

	private String copkey;

	private String[] phones;

	public AutoSwitchProxyFactory() {
		this.masterUrl = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.master.url");
		this.slaveUrl = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.slave.url");

	}

	public AutoSwitchProxyFactory(String masterUrl, String slaveUrl) {
		this.masterUrl = masterUrl;
		this.slaveUrl = slaveUrl;
	}

	/**
	 * Loads both URLs from config through this(), then overrides the heartbeat choice.
	 */
	public AutoSwitchProxyFactory(boolean isHeartBeat) {
		this();
		this.isHeartBeat = isHeartBeat;
	}

	/**
	 * Sends the alarm both to the mail list and to the phone list; the SMS text joins title and
	 * content with CRLF.
	 */
	private void alarm(String title, String content) {
		AlarmHelper.sendMailWhenWorkTime(title, content, mails, title);
		AlarmHelper.sendSMSWhenFreeTime(title + "\r\n" + content, phones, title);
	}

	/**
	 * Config is read before the stubs are built because addSecurity needs copid and copkey; the
	 * heartbeat first runs one interval after init, 60 seconds when the property is absent.
	 */
	private void init(Class<?> clazz) throws XlGameManagerException
	{
		this.factory = new HessianProxyFactory();
		this.factory.setReadTimeout(Constant.TIMEOUT);
		this.factory.setConnectTimeout(Constant.TIMEOUT);
		this.executorService = Executors.newScheduledThreadPool(5);

		this.heartBeatInterval = ConfigUtil.getGmIntProperty("com.cyvolio.gm.config.cli.heartbeat.period", 60);
		this.mails = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.mail.default.send.list");
		this.phones = ConfigUtil.getSysStrArrayProperty("com.cyvolio.gm.config.alarm.phone.default.send.list", ",");
		this.copid = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.security.copid");
		this.copkey = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.security.copkey");

		try
		{
			/** Hessian远程调用代理类 **/
			masterProxy = (GmCommonService) this.factory.create(clazz, this.addSecurity(masterUrl, true, false));
			// Business stubs carry isHeartBeat=false in the URL, unlike the stubs HeartBeatThread
			// builds.
			slaveProxy = (GmCommonService) this.factory.create(clazz, this.addSecurity(slaveUrl, false, false));
			/** 是否检测GM服务器 **/
			if (isHeartBeat)
			{
				this.executorService.scheduleAtFixedRate(new HeartBeatThread(clazz), heartBeatInterval, heartBeatInterval, TimeUnit.SECONDS);
			}
		}
		catch (ClassCastException e)
		{
			throw new XlGameManagerException("class:" + clazz + " must implements GmCommonService");
		}
		catch (Exception e)
		{
			throw new XlGameManagerException(e);
		}
	}

	/**
	 * 添加访问限制
	 */
	private String addSecurity(String url, boolean isMaster, boolean isHeartBeat) {
		// The sign is the MD5 of copid concatenated with copkey.
		String sign = EncryptUtil.getMD5(copid + copkey);
		List<String> macList = LocalUtil.getAllLocalMac();
		StringBuilder macs = new StringBuilder();
		for (String mac : macList) {
			macs.append(mac + "-");
		}
		StringBuilder builder = new StringBuilder(url);
		builder.append("?copid=" + copid);
		builder.append("&isMaster=" + isMaster);
		builder.append("&isHeartBeat=" + isHeartBeat);
		builder.append("&sign=" + sign);
		// Drops the trailing dash, so MACs A and B give "...&sign=S&macs=A-B".
		builder.append("&macs=" + macs.toString().substring(0, macs.toString().lastIndexOf("-")));
		return builder.toString();
	}

	/** 代理对象 **/
	private static Object proxyObject;

	/**
	 * Only the first call initializes; later calls return the same static proxy whatever clazz or
	 * instance is used, and the cast to T is unchecked.
	 */
	public <T> T createProxy(Class<?> clazz) throws XlGameManagerException {
		if (null == proxyObject) {
			this.init(clazz);
			proxyObject = Proxy.newProxyInstance(AutoSwitchProxyFactory.class.getClassLoader(), new Class[] { clazz }, new XlGmProxyHandler());
		}
		return (T) proxyObject;
	}

	/**
	 * Waits in 50 ms steps until running heartbeat tasks end; any exception is swallowed.
	 */
	public void release() {
		try {
			executorService.shutdown();
			while (!executorService.isTerminated()) {
				Thread.sleep(50);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 自动切换服务器并执行调用执行
	 */
	private Object autoSwitchProxyAndInvoke(Method method, Object[] args) throws Throwable {
		Object result = null;
		GmCommonService service = switcher ? slaveProxy : masterProxy;
		String currUrl = switcher ? slaveUrl : masterUrl;
		String hostName = switcher ? "GM从服务器" : "GM主服务器";
		StringBuilder msg = new StringBuilder();
		try {
			// Looks up the same-named method on the stub's runtime class by parameter types;
			// reflection failures below are only logged and yield null.
			Method serviceMethod = service.getClass().getMethod(method.getName(), method.getParameterTypes());
			result = serviceMethod.invoke(service, args);
		} catch (IllegalArgumentException e) {
			logger.error(e, e);
		} catch (IllegalAccessException e) {
			logger.error(e, e);
		} catch (InvocationTargetException e) {
			// Only an IOException as the cause of the stub's exception counts as a server failure.
			Throwable cause = e.getCause().getCause();
			if (cause instanceof IOException) {
				msg.append("调用服务:" + currUrl + " \r\n方法:" + method.getName() + "失败" + " \r\n异常:" + e.getCause());
				logger.error(msg.toString(), e);
				alarm(hostName + "调用失败", msg.toString());
				// On the slave the failure is rethrown; on the master switcher becomes true and
				// the single recursive call goes to the slave, so recursion ends there.
				if (switcher) {
					throw e.getCause();
				} else {
					switcher = true;// 异常且为false(主服务器)则切换,否则继续(从服务器都失败,程序终止)
					return autoSwitchProxyAndInvoke(method, args);
				}
			}
			// Any other remote exception is rethrown unwrapped from InvocationTargetException.
			throw e.getCause();
		} catch (SecurityException e) {
			logger.error(e, e);
		} catch (NoSuchMethodException e) {
			logger.error(e, e);
		}
		return result;
	}

	class XlGmProxyHandler implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			long time = System.currentTimeMillis();
			try {
				return autoSwitchProxyAndInvoke(method, args);
			} finally {
				// Integer division truncates, so a 999 ms call logs 0.
				logger.debug("GM服务器调用所用时间(单位秒)" + (System.currentTimeMillis() - time) / 1000);
			}
		}
	}

	/**
	 * 心跳检测线程(用于检测主从服务器可用)
	 */
	class HeartBeatThread implements Runnable {
		private GmCommonService master;

		private GmCommonService slave;

		/**
		 * Heartbeat stubs are separate from the business stubs and send isHeartBeat=true.
		 */
		public HeartBeatThread(Class<?> clazz) throws MalformedURLException {
			master = (GmCommonService) factory.create(clazz, addSecurity(masterUrl, true, true));
			slave = (GmCommonService) factory.create(clazz, addSecurity(slaveUrl, false, true));
		}

		@Override
		public void run() {
			StringBuilder msg = new StringBuilder();
			boolean flag = false;
			try {
				master.clientHeartbeat(copid, true, true);
				// Equivalent to setting false: a reachable master always wins.
				switcher = switcher ? false : switcher;// 主服务器可用则切换回主服务器
			} catch (Exception e) {
				flag = true;
				msg.append("服务" + masterUrl + "失败" + " \r\n异常:" + e.getCause());
				logger.error(msg.toString(), e);
				alarm("心跳检测GM主服务器", msg.toString());
			}
			try {
				slave.clientHeartbeat(copid, false, true);
				// Traced: master up leaves false; master down with slave up sets true; if the
				// slave probe throws, switcher keeps its value.
				switcher = switcher ? true : flag;
			} catch (Exception e) {
				// Reset so the slave alarm omits the master's failure text.
				msg = new StringBuilder();
				msg.append("服务" + slaveUrl + "失败" + " \r\n异常:" + e.getCause());
				logger.error(msg.toString(), e);
				alarm("心跳检测GM从服务器 ", msg.toString());
			}
		}
	}
}
