/*
 * Builds a client proxy for a GM central service reached over Hessian at a master URL and a slave
 * URL, each URL carrying the copid, an MD5 sign and this host's MAC list. createProxy stores one
 * Hessian proxy per URL in static fields, may start a periodic heartbeat, and returns a JDK
 * dynamic proxy whose handler forwards every call to whichever Hessian proxy currently sits in
 * hProxy. The heartbeat swaps hProxy and hProxySlave when the master stops answering and swaps
 * them back when it recovers, with the static flag recording whether they are swapped. A call that
 * fails on a timeout or a refused connection is retried once on the other proxy. Failures raise
 * mail and SMS alarms and, when enabled, each call's outcome is reported asynchronously through
 * updateCopartnerStatus.
 */
package com.cyvolio.game.manager.common.protocol.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cyvolio.game.manager.common.XlGameManagerException;
import com.cyvolio.game.manager.common.domain.CopartnerStatus;
import com.cyvolio.game.manager.common.facade.GmCommonFacade;
import com.cyvolio.game.manager.common.service.GmCommonService;
import com.cyvolio.game.manager.common.util.AlarmHelper;
import com.cyvolio.game.manager.common.util.ConfigUtil;
import com.cyvolio.game.manager.common.util.EncryptUtil;
import com.cyvolio.game.manager.common.util.LocalUtil;
import com.cyvolio.stat.util.DateUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * gm中心服hessian代理工厂
 */
public class DynamicSwitchHessianProxyFactory {

    private String masterUrl;
    private String slaveUrl;
    /**
     * These proxies and the swap flag are static, so every factory and every handler in the JVM
     * shares them; a later createProxy call replaces the targets of proxies handed out earlier.
     */
    private static volatile Object hProxy;
    private static volatile Object hProxySlave;
    private HessianProxyFactory factory;
    /**
     * flag is true while hProxy holds the slave-URL proxy and hProxySlave holds the master-URL
     * proxy.
     */
    private static volatile boolean flag = false;
    //线程池
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(5);

    private Logger logger = Logger.getLogger(DynamicSwitchHessianProxyFactory.class);

    private int heartBeatPeriod = ConfigUtil.getGmIntProperty("com.cyvolio.gm.config.cli.heartbeat.period");
    private String mailList = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.alarm.mail.client.send.list");
    private int mailInterval = ConfigUtil.getGmIntProperty("com.cyvolio.gm.config.cli.heartbeat.mail.alarm.interval");

    private String copid = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.security.copid");
    private String copkey = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.security.copkey");

    private String[] phoneList = ConfigUtil.getGmStrArrayProperty("com.cyvolio.gm.config.alarm.phone.client.send.list", ",");
    private int phoneInterval = ConfigUtil.getGmIntProperty("com.cyvolio.gm.config.cli.heartbeat.phone.alarm.interval");

    private String alarmHBTitle = "Gm心跳检查失败";
    private String alarmInvokTitle = "Gm服务调用失败";

    /**
     * Guards against scheduling the heartbeat more than once per JVM, since it is static and set
     * after the first scheduling.
     */
    private static boolean heartBeat = false;
    private static String gameId = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.concurrent.gameid");
    private static String gameName = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.concurrent.gamename");

    public DynamicSwitchHessianProxyFactory() {
        // The config keys embed the static gameId, so gameId g1 reads
        // com.cyvolio.gm.config.g1.master.url and com.cyvolio.gm.config.g1.slave.url.
        this(ConfigUtil.getGmStrProperty("com.cyvolio.gm.config." + gameId + ".master.url"), ConfigUtil.getGmStrProperty("com.cyvolio.gm.config." + gameId + ".slave.url"));
    }

    /**
     * @param masterUrl cop主服务url
     * @param slaveUrl  cop备用服务url
     */
    public DynamicSwitchHessianProxyFactory(String masterUrl, String slaveUrl) {
        // A blank URL is only logged; construction goes on, and the failure shows up later when
        // createProxy builds a proxy from it.
        if (StringUtils.isBlank(masterUrl) || StringUtils.isBlank(slaveUrl)) {
            logger.error("masterUrl or slaveUrl is blank, please check properties");
        }
        this.masterUrl = masterUrl;
        this.slaveUrl = slaveUrl;
        factory = new HessianProxyFactory();

        // Read and connect timeouts apply to both proxies, because both come from this one
        // factory.
        factory.setReadTimeout(ConfigUtil.getGmLongProperty("com.cyvolio.gm.config.cli.readtimeout"));
        factory.setConnectTimeout(ConfigUtil.getGmLongProperty("com.cyvolio.gm.config.cli.connecttimeout"));
    }

    /**
     * Appends the copid, sign and MAC query parameters to a service URL; the sign is the MD5 of
     * copid and copkey concatenated.
     */
    private String addSecurity(String url) {
        //组装签名
        String sign = EncryptUtil.getMD5(copid + copkey);

        //获取本机mac list
        List<String> macList = LocalUtil.getAllLocalMac();
        StringBuilder macs = new StringBuilder();

        for (String mac : macList) {
            macs.append(mac + "-");
        }

        StringBuilder builder = new StringBuilder(url);
        builder.append("?copid=" + copid);
        builder.append("&sign=" + sign);
        // Cuts the trailing dash, so MACs A and B give A-B. At least one MAC must be found, since
        // an empty builder makes lastIndexOf return -1 and substring(0, -1) throw.
        builder.append("&macs=" + macs.toString().substring(0, macs.toString().lastIndexOf("-")));
        return builder.toString();
    }

    /**
     * 定时检测主备服务心跳,主服务不可用时切换到备用服务
     */
    private void initHeartBeatSchedulePool() {
        // First run after heartBeatPeriod seconds, then every heartBeatPeriod seconds.
        executorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                StringBuilder error = new StringBuilder();
                StringBuilder smsBuilder = new StringBuilder();
                try {
                    ((GmCommonService) (flag ? hProxySlave : hProxy)).clientHeartbeat();
                    // The master proxy answered while swapped out, so the roles are restored and
                    // calls go back to the master.
                    if (flag) {
                        Object temp = hProxy;
                        hProxy = hProxySlave;
                        hProxySlave = temp;
                        flag = false;
                    }
                } catch (Exception e) {
                    error.append("master heartBeat fail, url=" + masterUrl + "<br/><br/>");
                    smsBuilder.append(gameName + " master heartBeat fail, ");
                    // Swaps only on the first failure; later failed beats find flag already true
                    // and leave the pair as it is.
                    if (!flag) {
                        Object temp = hProxy;
                        hProxy = hProxySlave;
                        hProxySlave = temp;
                        flag = true;
                    }
                    logger.error(gameName + " master heartBeat fail");
                }

                // This expression picks whichever field currently holds the slave-URL proxy, so
                // the second check always targets the slave, swapped or not.
                try {
                    ((GmCommonService) (flag ? hProxy : hProxySlave)).clientHeartbeat();
                } catch (Exception e) {
                    error.append("slave heartBeat fail, url=" + slaveUrl + "<br/>");
                    smsBuilder.append(gameName + " slave heartBeat fail");
                    logger.error(gameName + " slave heartBeat fail");
                }

                // One mail covers both checks of a beat; the interval argument is passed to
                // AlarmHelper along with the title.
                if (!error.toString().isEmpty()) {
                    AlarmHelper.sendMail(alarmHBTitle, error.toString(), mailList, alarmHBTitle, mailInterval);
                }

                if (!smsBuilder.toString().isEmpty()) {
                    AlarmHelper.sendSMS(alarmHBTitle + ", requestHost=" + LocalUtil.getLocalHostName()+ ", "  + smsBuilder.toString(), phoneList, alarmHBTitle, phoneInterval);
                }

            }
        }, heartBeatPeriod, heartBeatPeriod, TimeUnit.SECONDS);
    }

    /**
     * 注册提供hessian服务接口
     *
     * @param clazz cop方服务接口
     */
    public <T> T createProxy(Class<?> clazz) throws XlGameManagerException {
        try {
            // Both proxies are created before either type check, so a blank or bad URL fails here
            // and is wrapped like any other error.
            hProxy = factory.create(clazz, addSecurity(masterUrl));
            hProxySlave = factory.create(clazz, addSecurity(slaveUrl));
            // The heartbeat casts both proxies to GmCommonService, so clazz must extend it;
            // otherwise creation is rejected.
            if (!(hProxy instanceof GmCommonService)) {
                throw new XlGameManagerException("class:" + clazz + " must implements GmCommonService");
            }
            if (!(hProxySlave instanceof GmCommonService)) {
                throw new XlGameManagerException("class:" + clazz + " must implements GmCommonService");
            }
        } catch (Exception e) {
            throw new XlGameManagerException(e);
        }
        // 是否开启心跳检测线程
        if (StringUtils.equals("1", ConfigUtil.getGmStrProperty("heartCheckSwitch")) && !heartBeat) {
            initHeartBeatSchedulePool();
            heartBeat = true;
        }
        // The returned proxy implements clazz only, and its handler reads the static fields on
        // each call instead of capturing the proxies now.
        return (T) Proxy.newProxyInstance(DynamicSwitchHessianProxyFactory.class.getClassLoader(), new Class[]{clazz}, new XlGmProxyHandler());
    }

    /**
     * Routes each call to the active Hessian proxy, falls back once on network errors, then
     * reports the outcome and sends alarms.
     */
    class XlGmProxyHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // type stays 1 when the first call succeeds and also when the fallback succeeds; it
            // becomes 2 or 3 only when the call finally fails.
            int type = 1;//1表示调用成功,2表示超时,3表示失败
            Object result = null;
            long time = System.currentTimeMillis();
            StringBuilder errorForMail = new StringBuilder();
            StringBuilder errorForSMS = new StringBuilder();
            try {
                // The method is looked up by name and parameter types on the active proxy's class,
                // so overloads resolve to the same signature the caller used.
                Method hMethod = hProxy.getClass().getMethod(method.getName(), method.getParameterTypes());
                result = hMethod.invoke(hProxy, args);
            } catch (Exception e) {
                // Names the URL that the active proxy actually points to, which is the slave URL
                // while the pair is swapped.
                String errorUrl = flag ? slaveUrl : masterUrl;
                //e.getCause()为远程调用抛出的异常,e.getCause().getCause()为底层网络异常
                errorForMail.append("request GM master service failed,  url=" + errorUrl + ", methodName=" + method.getName() + "<br/>" + "args=" + Arrays.toString(args) + "<br/>" + e.getCause() + "<br/><br/>");
                logger.error("request GM master service failed, url=" + errorUrl + ", methodName=" + method.getName() + ", args=" + Arrays.toString(args), e);
                // Method.invoke wraps the remote failure, so the network cause sits two levels
                // down. Only a socket timeout or a refused connection triggers the retry on the
                // other proxy.
                if (e.getCause().getCause() instanceof SocketTimeoutException || e.getCause().getCause() instanceof ConnectException) {
                    try {
                        Method hMethod = hProxySlave.getClass().getMethod(method.getName(), method.getParameterTypes());
                        result = hMethod.invoke(hProxySlave, args);
                    } catch (Exception e2) {
                        if (e2.getCause().getCause() instanceof SocketTimeoutException) {
                            type = 2;
                        } else {
                            type = 3;
                        }
                        // Names the URL behind hProxySlave, the opposite of the one that failed
                        // first.
                        errorUrl = !flag ? slaveUrl : masterUrl;
                        logger.error("request GM service failed, url=" + errorUrl + ", methodName=" + method.getName() + ", args=" + Arrays.toString(args), e2);
                        errorForMail.append("request GM slave service failed,  url=" + errorUrl + ", methodName=" + method.getName() + "<br/>" + "args=" + Arrays.toString(args) + "<br/>" + e2.getCause() + "<br/><br/>");
                        errorForSMS.append("methodName=" + method.getName());
                        logger.error("request GM slave service failed, url=" + errorUrl + ", methodName=" + method.getName() + ", args=" + Arrays.toString(args), e2);
                        // Throws the unwrapped remote exception so callers see the service's own
                        // error rather than the reflection wrapper.
                        throw e2.getCause();
                    }
                } else {
                    //其他原因导致gm服务实例不可用
                    type = 3;
                    // Any other failure, such as an exception raised by the remote method itself,
                    // is not retried.
                    throw e.getCause();
                }

            } finally {
                // 计算hessian接口调用时间
                logger.debug("hessian invoke totaltimes:" + (System.currentTimeMillis() - time));
                // 是否上报cop调用状态,1:已启用,其他为未启用
                if (StringUtils.equals("1", ConfigUtil.getGmStrProperty("reportState"))) {
                    executorService.submit(new MonitorCopStatusAndAlertThread(copid, type));
                }
                if (!errorForMail.toString().isEmpty()) {
                    AlarmHelper.sendMail(alarmInvokTitle, errorForMail.toString(), mailList, alarmInvokTitle, mailInterval);
                }
                // An SMS goes out only when the fallback also failed, since only that path writes
                // errorForSMS.
                if (!errorForSMS.toString().isEmpty()) {
                    AlarmHelper.sendSMS("request "+gameName+" slave GMService fail,host=" + LocalUtil.getLocalHostName()+ "," + errorForSMS.toString(), phoneList, alarmInvokTitle, phoneInterval);
                }
            }
            return result;
        }
    }

    /**
     * Turns one call outcome into a status record for today's date and pushes it through the
     * shared facade.
     */
    class MonitorCopStatusAndAlertThread implements Runnable {

        private CopartnerStatus copartnerStatus;

        public MonitorCopStatusAndAlertThread(String copid, int type) {
            String date = DateUtil.today();
            copartnerStatus = new CopartnerStatus();
            copartnerStatus.setCopid(copid);
            copartnerStatus.setStatdate(date);
            // Maps outcome 1 to successed, 2 to readtimeout and 3 to failed, each set to 1; any
            // other value leaves all counters at 0.
            switch (type) {
                case 1:
                    copartnerStatus.setSuccessed(1);
                    break;
                case 2:
                    copartnerStatus.setReadtimeout(1);
                    break;
                case 3:
                    copartnerStatus.setFailed(1);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void run() {
            logger.debug("thread start update copartner status start");
            // The first run loads the Spring context through GmCommonFacade.INSTANCE, so that
            // start-up cost falls on a pool thread.
            GmCommonFacade.INSTANCE.updateCopartnerStatus(copartnerStatus);
            logger.debug("thread start update copartner status end");
        }

    }

    /**
     * Stops accepting tasks, then polls every 50 ms until queued heartbeats and reports finish. An
     * interrupt ends the wait silently.
     */
    public void release() {
        executorService.shutdown();
        try {
            while (!executorService.isTerminated()) {
                Thread.sleep(50);
            }
        } catch (Exception e) {

        }

    }
}
