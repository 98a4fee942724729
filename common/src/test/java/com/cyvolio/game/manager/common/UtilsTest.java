/*
 * Exercises the common utilities against real resources. JedisUtil runs against a local Redis and
 * then against a closed port, to check its fallback values. XmlUtil round-trips a Copartner
 * through a custom XStream converter. The remaining checks cover LocalUtil addresses, ConfigUtil
 * defaults, SecurityContext's per-thread value, and XlGameHttpClient reading a page from an
 * in-process JDK HttpServer. The first test needs a reachable Redis behind
 * JedisUtil.createJedis().
 */
package com.cyvolio.game.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvolio.game.manager.common.domain.Copartner;
import com.cyvolio.game.manager.common.protocol.http.XlGameHttpClient;
import com.cyvolio.game.manager.common.util.ConfigUtil;
import com.cyvolio.game.manager.common.util.JedisUtil;
import com.cyvolio.game.manager.common.util.LocalUtil;
import com.cyvolio.game.manager.common.util.SecurityContext;
import com.cyvolio.game.manager.common.util.XmlUtil;
import com.sun.net.httpserver.HttpServer;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/** JedisUtil on Redis; XmlUtil, LocalUtil, ConfigUtil, SecurityContext, XlGameHttpClient */
public class UtilsTest {
	@Test
	public void jedisUtilStoresReadsExpiresAndDeletesAndAnswersWhenDown() throws Exception {
		Jedis jedis = JedisUtil.createJedis();
		JedisUtil.connectJedis(jedis);
		JedisUtil.setValueToJedis(jedis, "gm:key", "值");
		assertEquals("值", JedisUtil.getValueFromJedis(jedis, "gm:key"));
		// gm:hash is cleared first so that fields left by an earlier run cannot change the
		// single-entry map asserted below.
		jedis.del("gm:hash");
		JedisUtil.setValueToJedisHash(jedis, "gm:hash", "a", "1");
		JedisUtil.setValueToJedisHash(jedis, "gm:hash", "b", "2");
		assertEquals("2", JedisUtil.getValueFromJedisHash(jedis, "gm:hash", "b"));
		// The delete returns the number of fields removed, which is 1 for the existing field "a".
		assertEquals(1, JedisUtil.delValueFromJedisHash(jedis, "gm:hash", "a"));
		assertEquals(Collections.singletonMap("b", "2"), JedisUtil.getAllValueFromJedisHash(jedis, "gm:hash"));
		assertTrue(JedisUtil.isKeyExist(jedis, "gm:key"));
		// setExpireTime answers true here for the existing gm:key and false on the next line for
		// the missing gm:none.
		assertTrue(JedisUtil.setExpireTime(jedis, "gm:key", 1));
		assertFalse(JedisUtil.setExpireTime(jedis, "gm:none", 1));
		// Sleeping 1.5 seconds outlasts the 1-second expiry, so gm:key must be gone on the next
		// check.
		Thread.sleep(1500);
		assertFalse(JedisUtil.isKeyExist(jedis, "gm:key"));
		JedisUtil.releaseJedis(jedis);
		// After releaseJedis the test expects reads to fall back to "" and false instead of
		// throwing.
		assertEquals("", JedisUtil.getValueFromJedis(jedis, "gm:hash"));
		assertFalse(JedisUtil.isKeyExist(jedis, "gm:hash"));

		// Loopback port 1 with a 500 ms timeout stands in for a Redis that is down; each call is
		// expected to return its empty value: "", an empty map, 0 and false.
		Jedis down = JedisUtil.createJedis("127.0.0.1", 1, 500);
		JedisUtil.connectJedis(down);
		assertEquals("", JedisUtil.getValueFromJedisHash(down, "gm:hash", "b"));
		assertTrue(JedisUtil.getAllValueFromJedisHash(down, "gm:hash").isEmpty());
		assertEquals(0, JedisUtil.delValueFromJedisHash(down, "gm:hash", "b"));
		assertFalse(JedisUtil.setExpireTime(down, "gm:hash", 1));
	}

	/** writes a Copartner as attributes */
	static class CopartnerConverter implements Converter {
		/**
		 * Compares with ==, so the converter claims Copartner itself and not its subclasses.
		 */
		public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
			return type == Copartner.class;
		}

		/**
		 * Writes copid and copname as attributes and no child nodes, which gives the single
		 * self-closing element asserted in the round-trip test.
		 */
		public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
			writer.addAttribute("copid", ((Copartner) source).getCopid());
			writer.addAttribute("copname", ((Copartner) source).getCopname());
		}

		/**
		 * Reads back only the two attributes, so any other field, such as copkey, stays unset on
		 * the new object.
		 */
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
			Copartner copartner = new Copartner();
			copartner.setCopid(reader.getAttribute("copid"));
			copartner.setCopname(reader.getAttribute("copname"));
			return copartner;
		}
	}

	@Test
	public void xmlRoundTripsThroughItsConverters() {
		Copartner copartner = new Copartner();
		copartner.setCopid("cop1");
		copartner.setCopname("合作方");
		copartner.setCopkey("secret");
		List<Converter> converters = Collections.<Converter>singletonList(new CopartnerConverter());
		String xml = XmlUtil.parseObj2Xml(copartner, converters);
		// The element name is the full class name because no alias is registered.
		assertEquals("<com.cyvolio.game.manager.common.domain.Copartner copid=\"cop1\" copname=\"合作方\"/>", xml);
		Copartner back = (Copartner) XmlUtil.parseXml2Obj(xml, converters);
		assertEquals("合作方", back.getCopname());
		// copkey was set to "secret" but the converter never writes it, so it comes back null.
		assertNull(back.getCopkey());
	}

	@Test
	public void localAddressesSettingsSecurityContextAndHttpClient() throws Exception {
		for (String mac : LocalUtil.getAllLocalMac())
			assertTrue(mac, mac.matches("[0-9A-F]{12}"));
		assertFalse(LocalUtil.getAllLocalIp().contains("127.0.0.1"));
		// The missing key falls back to the default argument, 7.
		assertEquals(7, ConfigUtil.getSysIntProperty("no.such.key", 7));
		// The test expects this GM config key to be set to "000001"; the default "x" would only be
		// returned if it were absent.
		assertEquals("000001", ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.concurrent.gameid", "x"));

		SecurityContext.setSecurityContext("cop1");
		final AtomicReference<String> other = new AtomicReference<String>("unset");
		// The other thread reads null, which shows that setSecurityContext("cop1") is held per
		// thread.
		Thread thread = new Thread(() -> other.set(SecurityContext.getSecurityContext()));
		thread.start();
		thread.join();
		assertNull(other.get());
		assertEquals("cop1", SecurityContext.getSecurityContext());
		SecurityContext.clearSecurityContext();
		assertNull(SecurityContext.getSecurityContext());

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", exchange -> {
			// The handler echoes the request's Connection header after the two lines, so the
			// assertion below checks that the client sent "close".
			byte[] page = ("line1\nline2 " + exchange.getRequestHeaders().getFirst("Connection")).getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		server.start();
		try {
			// An empty anonymous subclass is enough to reach the helper methods.
			XlGameHttpClient client = new XlGameHttpClient() {};
			HttpClient http = new HttpClient();
			client.setRequestTimeOut(http);
			GetMethod get = new GetMethod("http://127.0.0.1:" + server.getAddress().getPort() + "/page");
			client.setRequestHeadInfo(get);
			assertEquals(200, http.executeMethod(get));
			// readResponse drops the line breaks, so "line1\nline2 close" comes back as
			// "line1line2 close".
			assertEquals("line1line2 close", client.readResponse(get));
		} finally {
			server.stop(0);
		}
	}
}
