/*
 * Sends the text in args[0] as an alarm mail and SMS to the default lists from system config. It
 * stores the text in Redis as a plain key and as a hash field and reads both back. It converts a
 * Copartner to XML with no custom converters and back again, prints the local MACs, IPs and host
 * name, and fetches the page at args[1] with XlGameHttpClient's timeout and header settings.
 */
package com.cyvolio.game.example;

import com.cyvolio.game.manager.common.domain.Copartner;
import com.cyvolio.game.manager.common.protocol.http.XlGameHttpClient;
import com.cyvolio.game.manager.common.util.AlarmHelper;
import com.cyvolio.game.manager.common.util.ConfigUtil;
import com.cyvolio.game.manager.common.util.JedisUtil;
import com.cyvolio.game.manager.common.util.LocalUtil;
import com.cyvolio.game.manager.common.util.XmlUtil;

import java.util.Collections;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;

import com.thoughtworks.xstream.converters.Converter;

import redis.clients.jedis.Jedis;

/**
 * common的工具：报警邮件与短信，Redis，XML，本机地址，http页面。
 * 参数：报警文本 页面URL（MailServer、SmsGateway与Redis须已启动，见README）
 */
public class UtilsExample {
	public static void main(String[] args) throws Exception {
		String text = args[0];
		AlarmHelper.sendMail("UtilsExample", text, ConfigUtil.getSysStrProperty("com.cyvolio.gm.config.alarm.mail.default.send.list"), "UtilsExampleMail", 0);
		// The phone list is a single property value split on ",".
		AlarmHelper.sendSMS(text, ConfigUtil.getSysStrArrayProperty("com.cyvolio.gm.config.alarm.phone.default.send.list", ","), "UtilsExampleSMS", 0);
		System.out.println("alarm mail and SMS sent: " + text);

		Jedis jedis = JedisUtil.createJedis();
		JedisUtil.connectJedis(jedis);
		JedisUtil.setValueToJedis(jedis, "example:text", text);
		JedisUtil.setValueToJedisHash(jedis, "example:hash", "text", text);
		System.out.println("redis example:text = " + JedisUtil.getValueFromJedis(jedis, "example:text")
				+ ", example:hash.text = " + JedisUtil.getValueFromJedisHash(jedis, "example:hash", "text"));
		JedisUtil.releaseJedis(jedis);

		Copartner copartner = new Copartner();
		copartner.setCopid("example");
		copartner.setCopname(text);
		// No converters are passed, unlike UtilsTest's attribute converter, so the XML printed
		// here shows XmlUtil's handling without one.
		String xml = XmlUtil.parseObj2Xml(copartner, Collections.<Converter>emptyList());
		System.out.println("xml:\n" + xml);
		System.out.println("and back: " + XmlUtil.parseXml2Obj(xml, Collections.<Converter>emptyList()));

		System.out.println("MACs " + LocalUtil.getAllLocalMac() + ", IPs " + LocalUtil.getAllLocalIp() + ", host " + LocalUtil.getLocalHostName());

		XlGameHttpClient client = new XlGameHttpClient() {};
		HttpClient http = new HttpClient();
		client.setRequestTimeOut(http);
		GetMethod get = new GetMethod(args[1]);
		client.setRequestHeadInfo(get);
		// String concatenation is evaluated left to right, so executeMethod runs and returns its
		// status before readResponse reads the body.
		System.out.println("page " + args[1] + " (" + http.executeMethod(get) + "): " + client.readResponse(get));
	}
}
