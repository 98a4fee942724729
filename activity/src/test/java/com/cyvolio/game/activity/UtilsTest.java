/*
 * Covers RegUtil parsing and dates, IDGenerator, DrawUtil weighting and QueryFilterVO text
 * building. It also checks AuthenticodeUtil.validCode against a local HTTP server on a fixed port
 * that answers with a result code.
 */
package com.cyvolio.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.cyvolio.game.activity.utils.ActivityConstants;
import com.cyvolio.game.activity.utils.AuthenticodeUtil;
import com.cyvolio.game.activity.utils.DrawUtil;
import com.cyvolio.game.activity.utils.IDGenerator;
import com.cyvolio.game.activity.utils.RegUtil;
import com.cyvolio.game.activity.vo.QueryFilterVO;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The utilities the commands use, and validCode against a verify-code server */
public class UtilsTest {
	@Test
	public void regUtilReadsUrlValuesAndDates() throws Exception {
		// "b" holds URL-encoded UTF-8, "c" has an empty value and "e" is absent, which gives the
		// three cases below.
		String query = "a=1&b=" + URLEncoder.encode("我是谁", RegUtil.CHARSET_UTF8) + "&c=&d=4";
		assertEquals("我是谁", RegUtil.getValueFromUrl(query, "b", true));
		assertEquals("", RegUtil.getValueFromUrl(query, "c", false));
		assertNull(RegUtil.getValueFromUrl(query, "e", true));
		// Round-trips a leap day through the fixed pattern.
		assertEquals("2024-02-29 23:59:58", RegUtil.formatDate(RegUtil.getDate("2024-02-29 23:59:58")));
		assertNotEquals(IDGenerator.generate(), IDGenerator.generate());
	}

	@Test
	public void drawUtilHonoursWeights() {
		// An empty list and an empty array both give -1.
		assertEquals(-1, DrawUtil.randomDraw(Collections.<Double>emptyList()));
		assertEquals(-1, DrawUtil.randomDraw(new Double[0]));
		for (int i = 0; i < 200; i++) {
			// With weights 0, 1, 0 only index 1 can be drawn, so every one of the 200 draws must
			// return it.
			assertEquals(1, DrawUtil.randomDraw(Arrays.asList(0d, 1d, 0d)));
		}
	}

	@Test
	public void queryFilterBuildsTextAndArguments() {
		QueryFilterVO filter = new QueryFilterVO();
		filter.appendAndEQ("jobclass", "X");
		// Null values add neither text nor arguments: the null EQ, the null LIKE and the between
		// with a null bound are all missing from the expected string.
		filter.appendAndEQ("state", null);
		filter.appendOrLikeAll("name", "job");
		filter.appendAndLikeAll("name", null);
		filter.appendAndBetween("seqid", 1, 9);
		filter.appendAndBetween("seqid", null, 9);
		filter.appendOrderByDesc("seqid");
		filter.appendOrderByAsc("name");
		filter.appendLimit(5);
		// Order-by terms are joined with ", ", the LIKE argument is wrapped as "%job%", and the
		// limit is written into the text.
		assertEquals(" and jobclass =  ?  or name like  ?  and seqid between  ?  and  ?  order by seqid desc , name asc  limit 5", filter.getFilter());
		assertEquals(Arrays.<Object>asList("X", "%job%", 1, 9), filter.getArgs());
	}

	@Test
	public void validCodeAsksTheVerifyCodeServer() throws Exception {
		// validCode's requests are expected to arrive at this fixed port during the test.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18070), 0);
		server.createContext("/verify", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			// Answers success only for cookieKey "k1" with code "1234"; any other pair gets the
			// verify-code error.
			boolean ok = "k1".equals(RegUtil.getValueFromUrl(query, "cookieKey", false)) && "1234".equals(RegUtil.getValueFromUrl(query, "code", false));
			byte[] answer = String.valueOf(ok ? ActivityConstants.SUCCESS : ActivityConstants.VERIFY_CODE_ERROR).getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			assertEquals(ActivityConstants.SUCCESS, AuthenticodeUtil.validCode("k1", "login", "1234", 0));
			assertEquals(ActivityConstants.VERIFY_CODE_ERROR, AuthenticodeUtil.validCode("k1", "login", "9999", 0));
		} finally {
			server.stop(0);
		}
		// With the server stopped, validCode returns ERROR rather than throwing.
		assertEquals(ActivityConstants.ERROR, AuthenticodeUtil.validCode("k1", "login", "1234", 0));
	}
}
