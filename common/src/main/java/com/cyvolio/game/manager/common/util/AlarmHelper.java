/*
 * Rate-limits alarm mails and text messages before handing them to one shared AlarmUtil. Every
 * send method keys the static SEND_RECORDS map by a channel prefix plus a caller key. It skips the
 * send when the last recorded time for that key is too recent, and records the current time only
 * once the send step has run. The window variants also check the local weekday and hour: texts go
 * out on weekends and outside 9:00–18:59, mails only on weekdays inside it. Plain sendSMS and the
 * SMS window methods share one key space, so the same key throttles both.
 */
package com.cyvolio.game.manager.common.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * 报警系统封装，供游戏逻辑调用
 */
public class AlarmHelper {
    private static Logger logger = Logger.getLogger(AlarmHelper.class);

    /**
     * Channel prefix plus key mapped to the epoch milliseconds of the last send, shared by every
     * static method. A missing entry reads as 0, which never throttles, so the first call for a
     * key always passes the interval check.
     */
    private static final Map<String, Long> SEND_RECORDS = new ConcurrentHashMap<String, Long>();

    /**
     * Prefixes keep the two channels apart: a mail for key "x" stores "MAILx" and does not delay
     * an SMS for "x".
     */
    private static final String MAIL_SUFFIX = "MAIL";
    private static final String SMS_SUFFIX = "SMS";

    /**
     * The single sender used by every method here; its constructor reads the SMS and mail settings
     * from configuration when this class is initialized.
     */
    private static AlarmUtil alarmUtil = new AlarmUtil("游戏Gm服务器");

    /**
     * 发送邮件
     * @param title 邮件标题
     * @param content 邮件内容
     * @param address 接收邮件的地址，多个用","分开
     * @param businessName 业务名称
     * @param intervalTime 间隔时间，单位毫秒
     */
    public static void sendMail(String title, String content, String address, String businessName, long intervalTime) {
        logger.info("sendMail begin, title=" + title + ", content=" + content + ", address=" + address + ", businessName=" + businessName
                + ", intervalTime=" + intervalTime);
        try {
            // 检查报警的间隔时间
            long currentTime = new Date().getTime();
            // intervalTime is in milliseconds here, unlike the window variants, which take
            // seconds. Example: last send at 1,000,000, now 1,030,000, intervalTime 60,000; 30,000
            // < 60,000, so it returns without sending.
            long lastSendTime = null == SEND_RECORDS.get(MAIL_SUFFIX + businessName) ? 0 : SEND_RECORDS.get(MAIL_SUFFIX + businessName);
            if (lastSendTime > 0 && currentTime - lastSendTime < intervalTime) {
                logger.info("sendMail fail , not reach intervalTime");
                return;
            }
            alarmUtil.sendHtmlMail(title, content, address);
            // Recorded even when AlarmUtil only logged a failure or found mail disabled, because
            // sendHtmlMail catches MessagingException itself; the next call for this business is
            // throttled all the same.
            SEND_RECORDS.put(MAIL_SUFFIX + businessName, currentTime);
            logger.info("sendMail success");
        } catch (Exception e) {
            logger.error("sendMail error", e);
        }
    }


    /**
     * 发送短信到多个手机号码
     * @param content 短信内容
     * @param phones 手机号码
     * @param businessName 业务名称
     * @param intervalTime 间隔时间，单位毫秒
     */
    public static void sendSMS(String content, String[] phones, String businessName, long intervalTime) {
        // 检查报警的间隔时间
        long currentTime = new Date().getTime();
        long lastSendTime = null == SEND_RECORDS.get(SMS_SUFFIX + businessName) ? 0 : SEND_RECORDS.get(SMS_SUFFIX + businessName);
        // The throttle check runs before the empty-phones check, so an empty list returns without
        // touching the stored time.
        if (lastSendTime > 0 && currentTime - lastSendTime < intervalTime) {
            logger.info("sendSMS fail , not reach intervalTime");
            return;
        }

        if (null == phones || phones.length == 0) {
            logger.info("sendSMS fail , phoneSet is empty");
            return;
        }

        // Each number goes to the single-number AlarmUtil.sendSMS, which checks the SMS switch
        // itself, so with SMS disabled the time is still recorded below.
        for (String phoneNo : phones) {
            alarmUtil.sendSMS(content, phoneNo);
        }
        SEND_RECORDS.put(SMS_SUFFIX + businessName, currentTime);
        logger.info("sendSMS success");
    }

    /**
     * 在非工作时间或周末发短信
     * @param content 短信内容
     * @param phones 手机号码列表
     * @param key 关键字
     * @param interval 时间间隔，单位秒
     */
    public static void sendSMSWhenFreeTime(String content, String[] phones, String key, long interval) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Calendar counts Sunday as 1 through Saturday as 7. Subtracting 1 and mapping 0 to 7
        // gives Monday=1 … Sunday=7, so day_of_week > 5 means Saturday or Sunday.
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        day_of_week = day_of_week == 0 ? 7 : day_of_week;

        // 检查报警的间隔时间
        long currentTime = new Date().getTime();
        long lastSendTime = null == SEND_RECORDS.get(SMS_SUFFIX + key) ? 0 : SEND_RECORDS.get(SMS_SUFFIX + key);
        // interval is in seconds and is scaled to milliseconds. With interval 300 and the last
        // send 120 s ago, 120,000 < 300,000, so it returns silently.
        if (lastSendTime > 0 && currentTime - lastSendTime < interval * 1000) {
            return;
        }

        if (null == phones || phones.length == 0) {
            logger.warn("sendSMS fail, phones is empty");
            return;
        }

        // 周末发短信
        if (day_of_week > 5) {
            logger.info("sendSMS in weekend");
        }
        // 下班后发短信
        else if (hour <= 18 && hour >= 9) {
            // Weekdays with hour 9 to 18 inclusive (9:00–18:59) are skipped. Wednesday 18:30
            // returns here, while Wednesday 19:05 falls to the else branch and sends.
            return;
        } else {
            logger.info("sendSMS when get off work");
        }

        for (String phone : phones) {
            alarmUtil.sendSMS(content, phone);
        }
        // Reached only when texts were attempted, so a call skipped in working hours leaves the
        // previous timestamp in place.
        SEND_RECORDS.put(SMS_SUFFIX + key, currentTime);
        logger.info("sendSMS success");
    }

    /**
     * 周末或非工作时间发短信
     * @param content 短信内容
     * @param phones 手机号码列表
     * @param key 关键字
     */
    public static void sendSMSWhenFreeTime(String content, String[] phones, String key) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        day_of_week = day_of_week == 0 ? 7 : day_of_week;

        // 检查报警的间隔时间
        long currentTime = new Date().getTime();
        long lastSendTime = null == SEND_RECORDS.get(SMS_SUFFIX + key) ? 0 : SEND_RECORDS.get(SMS_SUFFIX + key);
        // Same flow as the overload above, but the interval in seconds is read from configuration
        // on every call. A missing or non-numeric value makes getSysLongProperty throw
        // NumberFormatException out of this method.
        long interval = ConfigUtil.getSysLongProperty("com.cyvolio.gm.config.alarm.send.interval");
        if (lastSendTime > 0 && currentTime - lastSendTime < interval * 1000) {
            return;
        }

        if (null == phones || phones.length == 0) {
            logger.warn("sendSMS fail, phones is empty");
            return;
        }

        // 周末发短信
        if (day_of_week > 5) {
            logger.info("sendSMS in weekend");
        }
        // 下班后发短信
        else if (hour <= 18 && hour >= 9) {
            return;
        } else {
            logger.info("sendSMS when get off work");
        }

        for (String phone : phones) {
            alarmUtil.sendSMS(content, phone);
        }
        SEND_RECORDS.put(SMS_SUFFIX + key, currentTime);
        logger.info("sendSMS success");
    }

    /**
     * 在工作时间，非礼拜六日发邮件
     * @param title 邮件标题
     * @param content 邮件内容
     * @param address 接收邮件的地址，多个用","分开
     * @param key 关键字
     * @param interval 时间间隔，单位秒
     */
    public static void sendMailWhenWorkTime(String title, String content, String address, String key, long interval){
        logger.info("sendMail begin, title=" + title + ", content=" + content + ", address=" + address + ", businessName=" + key
                + ", intervalTime=" + interval);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        day_of_week = day_of_week == 0 ? 7 : day_of_week;

        // 检查报警的间隔时间
        long currentTime = new Date().getTime();
        long lastSendTime = null == SEND_RECORDS.get(MAIL_SUFFIX + key) ? 0 : SEND_RECORDS.get(MAIL_SUFFIX + key);
        if (lastSendTime > 0 && currentTime - lastSendTime < interval * 1000) {
            return;
        }

        // 周末不发邮件
        if (day_of_week > 5) {
            // The mirror image of the SMS window: Saturday and Sunday (day_of_week 6 and 7) never
            // mail.
            return;
        }

        // 下班后不发邮件
        if (hour > 18 || hour < 9) {
            // Mail goes only for hours 9 to 18, that is 9:00–18:59. A skipped call does not touch
            // SEND_RECORDS, so it can send as soon as the window opens.
            return;
        } else {
            alarmUtil.sendHtmlMail(title, content, address);
            SEND_RECORDS.put(MAIL_SUFFIX + key, currentTime);
            logger.info("sendMail success");
        }
    }

    /**
     * 在工作时间，非礼拜六日发邮件
     * @param title 邮件标题
     * @param content 邮件内容
     * @param address 接收邮件的地址，多个用","分开
     * @param key 关键字
     */
    public static void sendMailWhenWorkTime(String title, String content, String address, String key) {
        logger.info("sendMail begin, title=" + title + ", content=" + content + ", address=" + address + ", businessName=" + key);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        day_of_week = day_of_week == 0 ? 7 : day_of_week;

        // 检查报警的间隔时间
        long currentTime = new Date().getTime();
        long lastSendTime = null == SEND_RECORDS.get(MAIL_SUFFIX + key) ? 0 : SEND_RECORDS.get(MAIL_SUFFIX + key);
        // Uses the same configuration key and seconds unit as the SMS overload; the throttle check
        // again runs before the weekday and hour checks.
        long interval = ConfigUtil.getSysLongProperty("com.cyvolio.gm.config.alarm.send.interval");
        if (lastSendTime > 0 && currentTime - lastSendTime < interval * 1000) {
            return;
        }

        // 周末不发邮件
        if (day_of_week > 5) {
            return;
        }

        // 下班后不发邮件
        if (hour > 18 || hour < 9) {
            return;
        } else {
            alarmUtil.sendHtmlMail(title, content, address);
            SEND_RECORDS.put(MAIL_SUFFIX + key, currentTime);
            logger.info("sendMail success");
        }
    }

    public static void main(String[] args) {
        // Demonstration run. The second mail comes 15 s after the first against a 10 s interval,
        // so it passes the throttle and sends if the clock is in the work window. The second SMS
        // follows the first with the same key, so it is throttled when the first was sent and the
        // configured interval is positive.
        sendMailWhenWorkTime("测试", "测试", "alarm.receiver@mail.example", "1", 10);
        try {Thread.sleep(15000);}catch(Exception e){}
        sendMailWhenWorkTime("测试", "测试", "alarm.receiver@mail.example", "1", 10);
        sendSMSWhenFreeTime("测试", new String[]{"13000000000"}, "1");
        sendSMSWhenFreeTime("测试", new String[]{"13000000000"}, "1");
    }
}
