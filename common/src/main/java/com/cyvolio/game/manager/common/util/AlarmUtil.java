/*
 * Sends alarm mail over SMTP and text messages as HTTP requests to a configured gateway, with
 * every setting read from system configuration in the constructor. Two switches from one
 * comma-separated config value turn each channel on or off. A send path whose switch is off only
 * logs a warning. HTML alarm mail is wrapped with the application name and host, then passed to
 * sendMail, which builds and sends the MIME message. SMS requests carry an MD5 signature over the
 * query plus a shared key. Send failures are logged rather than thrown, except errors from closing
 * the SMTP transport.
 */
package com.cyvolio.game.manager.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * <b>报警工具类</b>
 *
 */
public class AlarmUtil {

    private Logger logger = Logger.getLogger(AlarmUtil.class);

    public AlarmUtil(String appName, String host) {
        this.appName = appName;
        this.host=host;
        this.smsUrl = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.sms.server.url");
        this.smsKey = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.sms.server.key");
        this.smsAid = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.sms.server.aid");
        this.mailHost = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.mail.host");
        this.mailAuth = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.mail.auth");
        this.mailSender = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.mail.sender");
        this.mailUsr = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.mail.usr");
        this.mailPwd = ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.mail.pwd");
        // The lock value is split on ','. The first item sets the mail switch and the second the
        // SMS switch. Boolean.valueOf is true only for "true" in any case, so "true,off" enables
        // mail and disables SMS; fewer than two items makes the constructor throw
        // ArrayIndexOutOfBoundsException.
        String[] array=ConfigUtil.getSysStrArrayProperty("com.cyvolio.gm.config.alarm.lock", ",");
        this.emailEnabled=Boolean.valueOf(array[0]);
        this.smsEnabled=Boolean.valueOf(array[1]);
    }
    
    public AlarmUtil(String appName) {
    	// The name returned by LocalUtil.getLocalHostName() becomes the host line shown in alarm
    	// mail.
    	this(appName, LocalUtil.getLocalHostName());
    }

    public String getAppName() {
        return appName;
    }

    /**
     * 通过e.getMessage()获取异常信息时，getCause中的信息不会输出。所以这里获取完整的堆栈信息。
     * @param subject
     * @param e
     * @param email
     */
    public void sendHtmlMail(String subject, Throwable e, String email) {
        String msg = GmSysUtil.getPrintStackTrace(e);
        sendHtmlMail(subject, msg, email);
    }
    
    /**
     * 当有错误的时候，将错误信息发邮件
     * @param error
     * @param email
     */
    public void sendHtmlMail(String subject, String error,String email) {
        if(emailEnabled){
        // The body is the app name as heading, then the host, then the error text inserted
        // unescaped. Because the result starts with "<html>", sendMail sends it as text/html.
        StringBuilder mailContent = new StringBuilder("<html><body>");
        mailContent.append("<h2>").append(appName).append("</h2>");
        mailContent.append("<P>host：").append(host).append("</p>");
        mailContent
                .append("<p>"+error+"</p>");
        mailContent.append("</body></html>");
        try {
           sendMail(mailContent.toString(), subject, email);
        } catch (MessagingException e) {
            // Only logged, so callers such as AlarmHelper see every call as finished.
            logger.error(e.getMessage(),  e);
        }
        }else{
        	logger.warn("email alarm is closed");
        }
    }

    /**
     * 发送短信
     * @param text
     * @param phonenos
     */
    public void sendSMS(String text, String[] phonenos) {
        if(smsEnabled){
            for (String phoneno : phonenos) {
                sendSMS(text, phoneno);
            }
        }else{
        	 logger.warn("sms alarm is closed");
        }
    }

    /**
     * 发送短信
     * @param text 短信文本内容
     * @param phoneno 接收短信的号码
     */
    public void sendSMS(String text, String phoneno) {
        if (smsEnabled) {
            // The suffix is added before encoding, so it becomes part of the Base64 content.
            text = text + "--V3";
            String UTF_CODE = "UTF-8";
            Date dateNow = new Date();
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(dateNow);

            HttpURLConnection connector = null;
            URL url = null;
            InputStream in = null;
            BufferedReader br = null;
            try {
                // The MD5 of this string followed by smsKey, lower-cased and URL-encoded, becomes
                // verify. The same phone, aid and yyyyMMddHHmmss time are sent unchanged beside
                // it.
                String auth = "phone=" + phoneno + "&aid=" + smsAid + "&time=" + time;
                String md5 = EncryptUtil.getMD5(auth + this.smsKey);
                String verify = URLEncoder.encode(md5.toLowerCase(), UTF_CODE);

                // smsUrl is placed directly in front of the parameters, so the configured value
                // has to end where the query string begins.
                StringBuilder requestBuilder = new StringBuilder(this.smsUrl);
                requestBuilder.append(auth);
                requestBuilder.append("&verify=" + verify);
                requestBuilder.append("&content=");
                // The text is UTF-8 encoded, then Base64-encoded, then URL-encoded, since Base64
                // output can contain '+', '/' and '='.
                requestBuilder.append(URLEncoder.encode(Base64.getEncoder().encodeToString(text.getBytes(UTF_CODE)), UTF_CODE));

                url = new URL(requestBuilder.toString());
                connector = (HttpURLConnection) url.openConnection();
                connector.setRequestMethod("GET");
                connector.setDoOutput(true);
                connector.getOutputStream().flush();
                connector.getOutputStream().close();

                in = connector.getInputStream();
                br=new BufferedReader(new InputStreamReader(in));
                // Only the first response line is read; it is logged, not checked.
                String returnValue = br.readLine();
                logger.info("send sms:" + requestBuilder + ",returnValue=" + returnValue);

            } catch (Exception e) {
                // Any failure, including network errors, is logged here, so this method does not
                // throw.
                logger.error(e, e);
            } finally {
                try {
                    in.close();
                    br.close();
                } catch (Exception e2) {
                }
            }
        }else{
            logger.warn("sms alarm is closed");
        }
    }
    
	/**
	 * 发邮件
	 * 
	 * @param text
	 * @param subject
	 * @param mailtoaddresses
	 *            接收邮件的地址。允许多个，用','号分割。
	 * @throws MessagingException
	 */
	public void sendMail(String text, String subject, String mailtoaddresses) throws MessagingException {
        if(emailEnabled){
    		// The suffix goes at the end, so an HTML body still starts with <html> for the type
    		// check below.
    		text= new StringBuilder().append(text).append("<br/>").append("--V3").toString();
    		// 接收邮件的地址为空时不发送
    		if (mailtoaddresses == null) {
    			return;
    		}
    
    		// String.split always yields at least one element, so any non-null value reaches the
    		// recipient loop; two comma-separated addresses give two TO recipients.
    		String recipients[] = mailtoaddresses.split(",");
    
    		Address last_recipients[] = new Address[0];
    
    		// Step 1: 创建一个Properties,设置 smtp 属性
    		Properties props = new Properties();
    		// mail.smtp.localhost is the name the client announces to the server; the same
    		// mailHost is later passed to transport.connect as the server.
    		props.put("mail.smtp.localhost", mailHost); // MAIL_SMTP_HOST_NAME
    		props.put("mail.smtp.auth", mailAuth); //  should usually be set as true to enable Authentication for the SMTP.
    
    		// Step 2: 创建 session object
    		Session session = Session.getDefaultInstance(props);
    		// Session.getDefaultInstance returns one shared session per JVM, so the properties
    		// from the first call stay in effect for later calls.
    		session.setDebug(false);
    
    		// Step 3: 创建message
    		MimeMessage message = new MimeMessage(session);

    		Transport transport = null;
    		try {
    			StringBuilder sendMailInfo=new StringBuilder(200);
    			sendMailInfo.append("sendMail log for ops,subject=").append(subject);
    			sendMailInfo.append(",mail_smtp_host=").append(this.mailHost);
    			sendMailInfo.append(",mail_smtp_auth=").append(this.mailAuth);
    			sendMailInfo.append(",mail_sender_username=").append(this.mailUsr);
    			sendMailInfo.append(",mail_sender_pwd=").append("******");
    			sendMailInfo.append(",mail_sender_address=").append(this.mailSender);
    			sendMailInfo.append(",senttime=").append(new Date()).append(",");
    			
    			if (recipients != null && recipients.length > 0) {
    			    sendMailInfo.append("recipients=");
    				// Step 4: 创建a recipient for the message：
    				int i = 0;
    				last_recipients = new InternetAddress[recipients.length];
    				for (String address : recipients) {
    					sendMailInfo.append(address).append(",");
    					// An invalid address throws AddressException, a MessagingException caught
    					// below, so nothing is sent to any recipient.
    					last_recipients[i++] = new InternetAddress(address);
    				}
    			} 				
    			// Drops the trailing comma after the last recipient, or after senttime when there
    			// are none.
    			sendMailInfo.deleteCharAt(sendMailInfo.length()-1);
    			logger.info(sendMailInfo.toString());
    			
    			 
				message.setFrom(new InternetAddress(this.mailSender));
				
    			message.addRecipients(Message.RecipientType.TO, last_recipients);
				//设置message头和邮件主题
				message.setSubject(subject);
				// The check ignores case: text beginning with <html> is sent as text/html,
				// anything else as text/plain, both declared as UTF-8.
				final String type=text.toLowerCase().startsWith("<html>")?"text/html":"text/plain";
				//设置邮件体文本内容
				message.setContent(text.toString(), type+";charset=UTF-8");
				message.setSentDate(new Date());
				message.saveChanges();
				transport = session.getTransport("smtp");
				// Connects explicitly to mailHost with the configured user and password;
				// sendMessage then delivers to every TO address set above.
				transport.connect(mailHost, mailUsr, mailPwd);
    			transport.sendMessage(message, message.getAllRecipients());
    		} catch (MessagingException e) {
    			logger.error(e, e);
    		} finally{
                if(transport!=null){
                    // close can throw MessagingException, which leaves this method as its declared
                    // exception.
                    transport.close();
                }
            }
    	}else{
    	    logger.warn("mail alarm is closed");
    	}
    }
	
	private String appName;
	private String host;
	private String smsUrl;
	private String smsKey;
	private String smsAid;
	private String mailHost;
	private String mailAuth;
	private String mailSender;
	private String mailUsr;
	private String mailPwd;
	/**
	 * Both switches are fixed at construction; sendSMS and sendMail check them again even when
	 * reached through the wrappers.
	 */
	private boolean emailEnabled;
	private boolean smsEnabled;
}
