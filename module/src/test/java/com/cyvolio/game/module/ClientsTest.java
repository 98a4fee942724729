/*
 * Integration tests that start a GameServer on three free ports and drive every client kind
 * against it: HTTP with JSON, JSONP and tmap bodies, plus the sbtp and ubtp socket protocols with
 * JSON and tmap. Most requests hit an echo command and compare the reply with what was sent; the
 * others check sessions, error statuses and packet decoding.
 */
package com.cyvolio.game.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cyvolio.game.api.protocol.TpContentType;
import com.cyvolio.game.api.protocol.TpStatus;
import com.cyvolio.game.api.protocol.TpStatusException;
import com.cyvolio.game.api.protocol.http.HttpStatusException;
import com.cyvolio.game.api.protocol.sbtp.SbtpEncode;
import com.cyvolio.game.module.client.http.HttpJsonClient;
import com.cyvolio.game.module.client.http.HttpJsonpClient;
import com.cyvolio.game.module.client.http.HttpTmapClient;
import com.cyvolio.game.module.client.sbtp.SbtpJsonClient;
import com.cyvolio.game.module.client.sbtp.SbtpMessage;
import com.cyvolio.game.module.client.sbtp.SbtpSupport;
import com.cyvolio.game.module.client.sbtp.SbtpTmapClient;
import com.cyvolio.game.module.client.ubtp.UbtpJsonClient;
import com.cyvolio.game.module.client.ubtp.UbtpTmapClient;
import com.cyvolio.game.stubs.GameServer;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The transport clients against the GameServer stand-in */
public class ClientsTest {
	static int http, sbtp, ubtp;
	static GameServer server;

	/**
	 * Binding port 0 lets the OS choose a free port, which is released when the socket closes so
	 * the server can take it.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		http = freePort();
		sbtp = freePort();
		ubtp = freePort();
		server = new GameServer(http, sbtp, ubtp);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Holds an integer and a non-ASCII string, so each echo checks both number handling and UTF-8.
	 */
	static Map<String, Object> request() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", 7);
		map.put("name", "张三");
		return map;
	}

	@Test
	public void httpJsonPostsMapListAndBase64AndGetsAndAnErrorStatusThrows() throws Exception {
		// Context "game" has no slash and is normalized to "/game".
		HttpJsonClient client = new HttpJsonClient("127.0.0.1", http, 3000, "game");
		assertEquals(request(), client.requestByPost("/echo", request()).getEntryData());
		List<Object> list = Arrays.<Object>asList(1, "two");
		assertEquals(list, client.requestByPost("/echo", list).getEntryData());
		// The Base64 variant must still return a map through getMapEntry.
		assertEquals(request(), client.requestByPostBase64("/echo", request()).getMapEntry());
		// In the query, '+' decodes to a space, so q=x+y echoes back as "x y".
		assertEquals(Collections.singletonMap("q", "x y"), client.requestByGet("/echo?q=x+y").getEntryData());
		try {
			// An unknown command answers 404, which surfaces as HttpStatusException with that
			// code.
			client.requestByGet("/missing");
			fail();
		} catch (HttpStatusException e) {
			assertEquals(404, e.getStatus());
		}
	}

	@Test
	public void httpJsonpPadsTheReplyAndRefusesNoCallback() throws Exception {
		HttpJsonpClient client = new HttpJsonpClient("127.0.0.1", http, 3000, "/game");
		// The echo returns the integer 7 as the string "7" inside the callback.
		assertEquals("show({\"uid\":\"7\"})", client.request("/echo", "show", Collections.<String, Object>singletonMap("uid", 7)).getCallback());
		// A space, '&' and '=' inside a value survive encoding instead of being split into a
		// second parameter.
		assertEquals("show({\"q\":\"张 三&x=1\"})", client.request("/echo", "show", Collections.<String, Object>singletonMap("q", "张 三&x=1")).getCallback());
		try {
			// An empty callback is refused with IllegalArgumentException.
			client.request("/echo", "", null);
			fail();
		} catch (IllegalArgumentException e) {
			// 没有回调函数
		}
	}

	@Test
	public void httpTmapPostsAndGets() throws Exception {
		HttpTmapClient client = new HttpTmapClient("127.0.0.1", http, 3000);
		Map<String, String> map = new HashMap<String, String>();
		// A value containing '&' and a non-ASCII key check tmap escaping in both directions.
		map.put("a", "1&2");
		map.put("名", "值");
		assertEquals(map, client.requestByPost("/echo", map).getEntryData());
		assertEquals(Collections.singletonMap("b", "3"), client.requestByGet("/echo?b=3").getEntryData());
	}

	@Test
	public void sbtpClientsEchoAndKeepTheSessionTheServerGives() throws Exception {
		SbtpJsonClient json = new SbtpJsonClient("127.0.0.1", sbtp, 3000);
		assertEquals(request(), json.request(1, request()).getEntryData());
		// The session id the server gave on the first request is kept and comes back unchanged on
		// the second.
		int session = json.getSessionid();
		assertEquals(session, json.request(2, Arrays.<Object>asList("again")).getSessionid());
		// Session 42 is set by the caller and must still be there after the request.
		SbtpTmapClient tmap = new SbtpTmapClient("127.0.0.1", sbtp, 3000, (byte) 1, 42, SbtpEncode.UTF8);
		assertEquals(Collections.singletonMap("k", "v"), tmap.request(3, Collections.singletonMap("k", "v")).getEntryData());
		assertEquals(42, tmap.getSessionid());
	}

	@Test
	public void sbtpDecodeRefusesShortOrMisSizedPackets() {
		// A valid packet with two content bytes decodes with a content length of 2.
		byte[] packet = SbtpSupport.encode(new SbtpMessage(SbtpEncode.UTF8, TpContentType.json, false, (byte) 0, 1, 200, new byte[] { 1, 2 }));
		assertEquals(2, SbtpSupport.decode(packet).getContentLength());
		// A bare 10-byte array and a valid packet with one trailing byte are both refused with
		// IllegalStateException.
		for (byte[] bad : new byte[][] { new byte[10], Arrays.copyOf(packet, packet.length + 1) }) {
			try {
				SbtpSupport.decode(bad);
				fail();
			} catch (IllegalStateException e) {
				// 数据协议错误
			}
		}
	}

	@Test
	public void ubtpClientsEchoKeepTheSessionAndANonOkStatusThrows() throws Exception {
		UbtpJsonClient json = new UbtpJsonClient("127.0.0.1", ubtp, 3000, "game");
		// No session exists before the first request.
		assertNull(json.getSessionid());
		// "echo" without a leading slash is accepted just like "/echo".
		assertEquals(request(), json.request("POST", "echo", request()).getEntryData());
		String session = json.getSessionid();
		assertEquals(session, json.request("POST", "/echo", request()).getSessionid());
		UbtpTmapClient tmap = new UbtpTmapClient("127.0.0.1", ubtp, 3000);
		// The space in a tmap value survives the round trip.
		assertEquals(Collections.singletonMap("k", "v w"), tmap.request("GET", "/echo", Collections.singletonMap("k", "v w")).getEntryData());
		try {
			// A status other than OK on this transport is a TpStatusException carrying NOT_FOUND,
			// not an HttpStatusException.
			tmap.request("GET", "/missing", null);
			fail();
		} catch (TpStatusException e) {
			assertEquals(TpStatus.NOT_FOUND, e.getStatus());
		}
	}
}
