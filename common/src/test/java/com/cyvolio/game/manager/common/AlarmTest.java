package com.cyvolio.game.manager.common;

import static org.junit.Assert.assertEquals;

import com.cyvolio.game.activity.utils.RegUtil;
import com.cyvolio.game.manager.common.util.AlarmHelper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/** Alarm mails and SMS, within their intervals per business name (GreenMail on 25, an SMS gateway on 18060) */
public class AlarmTest {
	@Test
	public void sendsMailAndSmsOncePerIntervalAndNoSmsWithoutPhones() throws Exception {
		// A mail user is set up and the server started before any alarm is sent, so the helper can
		// connect and log in.
		GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.setUser("gm.server", "gm.server");
		greenMail.start();
		final List<String> sms = new ArrayList<String>();
		HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 18060), 0);
		// Each request is logged as phone:text, with the text decoded from the Base64 content
		// parameter, so the assertion sees readable messages.
		gateway.createContext("/sms", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			sms.add(RegUtil.getValueFromUrl(query, "phone", true) + ":"
					+ new String(Base64.getDecoder().decode(RegUtil.getValueFromUrl(query, "content", true)), StandardCharsets.UTF_8));
			// The declared length of 1 matches the single '0' byte written as the body.
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write('0');
			exchange.close();
		});
		gateway.start();
		try {
			AlarmHelper.sendMail("库存告警", "磁盘满", "ops@localhost", "mailA", 60000);
			// Same name, mailA, within its 60-second interval, so no mail goes out.
			AlarmHelper.sendMail("库存告警", "again", "ops@localhost", "mailA", 60000);
			AlarmHelper.sendMail("其他告警", "其他", "ops@localhost,dev@localhost", "mailB", 60000);
			// Three messages: one from the first mailA call and two from mailB, which has two
			// recipients; the repeat under mailA adds none.
			greenMail.waitForIncomingEmail(5000, 3);
			MimeMessage[] mails = greenMail.getReceivedMessages();
			assertEquals(3, mails.length);
			assertEquals("库存告警", mails[0].getSubject());
			assertEquals(true, mails[0].getContent().toString().contains("磁盘满"));
			assertEquals("其他告警", mails[2].getSubject());

			AlarmHelper.sendSMS("服务器宕机", new String[] { "13800000001", "13800000002" }, "smsA", 60000);
			// Inside smsA's interval, so only the first call's two phones reach the gateway.
			AlarmHelper.sendSMS("again", new String[] { "13800000001" }, "smsA", 60000);
			AlarmHelper.sendSMS("no phones", null, "smsB", 60000);
			AlarmHelper.sendSMS("no phones", new String[0], "smsB", 60000);
			// The expected entries come from the first smsA call alone, as the gateway decoded
			// them, including the suffix the helper appends.
			assertEquals("[13800000001:服务器宕机--V3, 13800000002:服务器宕机--V3]", sms.toString());
		} finally {
			gateway.stop(0);
			greenMail.stop();
		}
	}
}
