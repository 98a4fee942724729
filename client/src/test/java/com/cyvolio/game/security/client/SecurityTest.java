/*
 * Drives SecurityProxy and FilterProxy against a RiskControlServer started on the port that
 * SecurityProxy uses. Before any test, a business "login" with key "k3y" and status 1 is added.
 * The server and both proxy singletons are shared by every test, so records added in one test
 * remain for the others. The tests cover adding, viewing, listing and deleting each record type,
 * filter decisions for users and IPs, signed authentication that refuses replayed or stale
 * serials, and reports sent both to the main server and to a signer's own server.
 */
package com.cyvolio.game.security.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvolio.game.api.DataList;
import com.cyvolio.game.api.ResultException;
import com.cyvolio.game.security.client.bean.Buss;
import com.cyvolio.game.security.client.bean.BussRule;
import com.cyvolio.game.security.client.bean.FilterIp;
import com.cyvolio.game.security.client.bean.FilterUser;
import com.cyvolio.game.security.client.bean.Purview;
import com.cyvolio.game.security.client.bean.RecordObj;
import com.cyvolio.game.security.client.bean.Rule;
import com.cyvolio.game.security.client.bean.WhiteIp;
import com.cyvolio.game.security.client.bean.WhiteUser;
import com.cyvolio.game.stubs.RiskControlServer;
import com.cyvolio.game.util.JsonUtil;
import com.cyvolio.game.util.SecurityUtil;

import java.net.ServerSocket;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SecurityProxy and FilterProxy against the RiskControlServer stand-in */
public class SecurityTest {
	static RiskControlServer server;
	static SecurityProxy proxy = SecurityProxy.getInstance();
	static FilterProxy filter = FilterProxy.getInstance();

	@BeforeClass
	public static void start() throws Exception {
		// Built on proxy.getPort() so that the proxy's requests reach this server.
		server = new RiskControlServer(proxy.getPort());
		Buss buss = new Buss();
		buss.setBussno("login");
		buss.setBusskey("k3y");
		buss.setStatus(1);
		// Result 0 means added; every later test relies on "login" and its key "k3y" existing.
		assertEquals(0, proxy.addBuss(buss).getResult());
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	static String sign(String clientip, String username, String serial, String signer) {
		return SecurityUtil.digest("login&" + clientip + "&" + (username == null ? "" : username) + "&" + serial + "&" + signer + "&k3y");
	}

	@Test
	public void administersEveryKindOfRecord() throws Exception {
		Buss buss = new Buss();
		buss.setBussno("login");
		// "login" already exists, so adding it again gives -1.
		assertEquals(-1, proxy.addBuss(buss).getResult());
		buss.setBussno("pay");
		buss.setBussname("充值");
		assertEquals(0, proxy.addBuss(buss).getResult());
		buss.setControl(1);
		assertEquals(0, proxy.updateBuss(buss).getResult());
		assertEquals(1, proxy.viewBuss("pay").getData().getControl());
		assertEquals(1, proxy.bussList(false, 0, 0, "", "", 1, -1).getTotal());
		assertEquals(1, proxy.isExistBuss("pay").getResult());
		assertEquals(0, proxy.deleteBuss("pay").getResult());
		assertEquals(0, proxy.isExistBuss("pay").getResult());
		// Once deleted, viewing the record reports -1 in its nested result.
		assertEquals(-1, proxy.viewBuss("pay").getResult().getResult());

		Rule rule = new Rule();
		rule.setRuleno("r1");
		rule.setRulename("频率");
		assertEquals(0, proxy.addRule(rule).getResult());
		assertEquals("频率", proxy.viewRule("r1").getData().getRulename());
		assertEquals(1, proxy.isExistRule("r1").getResult());
		BussRule bussRule = new BussRule();
		bussRule.setBussno("login");
		bussRule.setRuleno("r1");
		assertEquals(0, proxy.addBussRule(bussRule).getResult());
		// The list exposes the id that the server generated, which viewBussRule then looks up.
		String id = proxy.bussRuleList(false, 0, 0, "login", "").getData().get(0).getId();
		assertEquals("r1", proxy.viewBussRule(id).getData().getRuleno());

		for (int i = 0; i < 3; i++) {
			FilterIp ip = new FilterIp();
			ip.setBussno("login");
			ip.setIp("10.0.0." + i);
			ip.setResult(2);
			assertEquals(0, proxy.addFilterIp(ip).getResult());
		}
		DataList<FilterIp> page = proxy.filterIpList(true, 2, 2, "login", "", "");
		assertEquals(3, page.getTotal());
		assertEquals("10.0.0.2", page.getData().get(0).getIp());
		assertEquals(1, proxy.isExistFilterIp("login", "10.0.0.1").getResult());
		String ipId = page.getData().get(0).getId();
		assertEquals(2, proxy.viewFilterIp(ipId).getData().getResult());
		assertEquals(0, proxy.deleteFilterIp(ipId).getResult());
		// A second delete of the same id finds nothing and gives -1.
		assertEquals(-1, proxy.deleteFilterIp(ipId).getResult());

		WhiteIp whiteIp = new WhiteIp();
		whiteIp.setBussno("login");
		whiteIp.setIp("10.1.1.1");
		assertEquals(0, proxy.addWhiteIp(whiteIp).getResult());
		assertEquals(1, proxy.whiteIpList(false, 0, 0, "login", "", "10.1.1.1").getTotal());
		FilterUser filterUser = new FilterUser();
		filterUser.setBussno("login");
		filterUser.setUsername("cheat");
		filterUser.setResult(3);
		assertEquals(0, proxy.addFilterUser(filterUser).getResult());
		assertEquals(1, proxy.isExistFilterUser("login", "cheat").getResult());
		WhiteUser whiteUser = new WhiteUser();
		whiteUser.setBussno("login");
		whiteUser.setUsername("vip");
		assertEquals(0, proxy.addWhiteUser(whiteUser).getResult());
		assertEquals("vip", proxy.whiteUserList(false, 0, 0, "", "", "vip").getData().get(0).getUsername());

		Purview purview = new Purview();
		purview.setAppno("app1");
		purview.setAppToken("token123");
		assertEquals(0, proxy.addPurview(purview).getResult());
		assertEquals("token123", proxy.viewPurview("app1").getData().getAppToken());
		RecordObj record = new RecordObj();
		record.setRecordobj("13800000000");
		record.setRecordtype(2);
		assertEquals(0, proxy.addRecordObj(record).getResult());
		// The record list's data prints as the plain record values.
		assertEquals("[13800000000]", proxy.recordObjList(false, 0, 0, "", 0).getData().toString());
		assertEquals(1, proxy.isExistRecordObj("13800000000", 2).getResult());
		assertEquals(0, proxy.deleteRecordObj("13800000000", 2).getResult());
		assertEquals(0, proxy.isExistRecordObj("13800000000", 2).getResult());
	}

	@Test
	public void checksUsersAndIpsWhiteFirstThenBlack() throws Exception {
		FilterUser black = new FilterUser();
		black.setBussno("login");
		black.setUsername("bot");
		black.setResult(5);
		proxy.addFilterUser(black);
		FilterIp blackIp = new FilterIp();
		blackIp.setBussno("login");
		blackIp.setIp("6.6.6.6");
		blackIp.setResult(4);
		proxy.addFilterIp(blackIp);
		WhiteUser white = new WhiteUser();
		white.setBussno("login");
		white.setUsername("boss");
		proxy.addWhiteUser(white);

		// A black-listed user gets its own result, 5, whatever its IP, and an unlisted user from a
		// black-listed IP gets that IP's 4.
		assertEquals(5, proxy.filter("login", "bot", "1.2.3.4").getResult());
		assertEquals(4, proxy.filter("login", "alice", "6.6.6.6").getResult());
		// A white-listed user passes with 0 even from a black-listed IP, so the white list is
		// checked before the black list.
		assertEquals(0, proxy.filter("login", "boss", "6.6.6.6").getResult());
		assertEquals(0, proxy.filter("login", "alice", "1.2.3.4").getResult());
		// Both sign-based calls see the same black-listed user and return its 5, while an unlisted
		// user gets 0.
		assertEquals(5, proxy.filterBySign("login", "bot").getResult());
		assertEquals(5, proxy.filterBySignBase64("login", "bot").getResult());
		assertEquals(0, proxy.filterBySignBase64("login", "alice").getResult());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bussno", "login");
		params.put("username", "bot");
		params.put("clientip", "6.6.6.6");
		params.put("ruletype", 4);
		// The map goes through as-is and the reply carries the client IP under "ip".
		assertEquals("6.6.6.6", proxy.test(params).getData().get("ip"));
	}

	@Test
	public void authenticatesSignedRequestsOnceWithinTheValidTime() throws Exception {
		// Serials are seconds since the epoch followed by a three-character suffix, so one second
		// later is simply now + 1 with the same suffix.
		long now = System.currentTimeMillis() / 1000;
		String serial = now + "001";
		assertTrue(filter.authenticate("login", "1.2.3.4", "alice", serial, "s1", sign("1.2.3.4", "alice", serial, "s1")));
		// The same serial a second time is refused.
		assertFalse("replay", filter.authenticate("login", "1.2.3.4", "alice", serial, "s1", sign("1.2.3.4", "alice", serial, "s1")));
		// The sign was made for "bob" while the request says "alice", so the digests differ.
		assertFalse("wrong sign", filter.authenticate("login", "1.2.3.4", "alice", now + "002", "s1", sign("1.2.3.4", "bob", now + "002", "s1")));
		String earlier = (now - 1) + "001";
		// A serial one second older than the last accepted one still passes, because it is within
		// the allowed window and has not been seen.
		assertTrue("older, within validtime", filter.authenticate("login", "1.2.3.4", "alice", earlier, "s1", sign("1.2.3.4", "alice", earlier, "s1")));
		assertFalse("older, replayed", filter.authenticate("login", "1.2.3.4", "alice", earlier, "s1", sign("1.2.3.4", "alice", earlier, "s1")));
		String old = (now - 10) + "001";
		// Ten seconds old falls outside the window and is refused, even with a correct sign.
		assertFalse("older than validtime", filter.authenticate("login", "1.2.3.4", null, old, "s1", sign("1.2.3.4", null, old, "s1")));
		String newer = (now + 1) + "001";
		// A null username passes when the sign is built with an empty username.
		assertTrue(filter.authenticate("login", "1.2.3.4", null, newer, "s1", sign("1.2.3.4", null, newer, "s1")));
		// The first serial, already used, stays refused after a newer one has been accepted.
		assertFalse("first, replayed after a newer one", filter.authenticate("login", "1.2.3.4", "alice", serial, "s1", sign("1.2.3.4", "alice", serial, "s1")));

		Map<String, Object> data = new HashMap<String, Object>();
		String serial64 = (now + 2) + "001";
		data.put("clientip", "1.2.3.4");
		data.put("serial", serial64);
		data.put("signer", "s1");
		data.put("sign", sign("1.2.3.4", "alice", serial64, "s1"));
		// authData is Base64 of the JSON holding clientip, serial, signer and sign; the username
		// is passed separately.
		String authData = Base64.getEncoder().encodeToString(JsonUtil.encode(data).getBytes("UTF-8"));
		assertTrue(filter.authenticateBase64("login", "alice", authData));
		assertFalse(filter.authenticateBase64("login", "alice", authData));

		Thread.sleep(3500); // 清除周期过后，过期serial仍被拒绝，新的通过
		assertFalse(filter.authenticate("login", "1.2.3.4", "alice", earlier, "s1", sign("1.2.3.4", "alice", earlier, "s1")));
		String later = (now + 3) + "001";
		// After the wait, a serial newer than all earlier ones still passes.
		assertTrue(filter.authenticate("login", "1.2.3.4", "alice", later, "s1", sign("1.2.3.4", "alice", later, "s1")));

		try {
			// An unknown business does not return false; it throws ResultException carrying -1.
			filter.authenticate("nobuss", "1.2.3.4", "alice", serial, "s1", "x");
			fail();
		} catch (ResultException e) {
			assertEquals(-1, e.getResult().getResult());
		}
	}

	@Test
	public void reportsReachTheServerAndTheSignersServer() throws Exception {
		assertEquals(0, proxy.report("login", "alice", "1.2.3.4", 1).getResult());
		// A report with a null username is accepted as long as an IP is given.
		assertEquals(0, filter.report("", "login", null, "1.2.3.4", 0).getResult());
		int port;
		// Opening and closing a socket on port 0 yields a free port for a second server.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		RiskControlServer signer = new RiskControlServer(port);
		try {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("clientip", "5.5.5.5");
			// The signer is given as host:port, and a report that passes the check is sent to that
			// address.
			data.put("signer", "127.0.0.1:" + port);
			String authData = Base64.getEncoder().encodeToString(JsonUtil.encode(data).getBytes("UTF-8"));
			try {
				// Without serial and sign the data can't be checked, so reportBase64 throws
				// IllegalArgumentException and the signer's server receives nothing.
				filter.reportBase64("login", "carol", authData, 1);
				fail("signer未经验证");
			} catch (IllegalArgumentException e) {
				assertTrue(signer.getReports().isEmpty());
			}
			String serial = System.currentTimeMillis() / 1000 + "009";
			data.put("serial", serial);
			data.put("sign", sign("5.5.5.5", "carol", serial, "127.0.0.1:" + port));
			authData = Base64.getEncoder().encodeToString(JsonUtil.encode(data).getBytes("UTF-8"));
			// The signed data must be authenticated first; the report with the same data then
			// reaches the signer's server.
			assertTrue(filter.authenticateBase64("login", "carol", authData));
			assertEquals(0, filter.reportBase64("login", "carol", authData, 1).getResult());
			assertEquals("carol", signer.getReports().get(0).get("username"));
		} finally {
			signer.stop();
		}
		// The main server holds only the two reports sent directly at the start of this test,
		// because the signed report went to the signer's server.
		assertEquals(2, server.getReports().size());
		try {
			// A username and an IP that are both null are refused with IllegalArgumentException.
			filter.report("", "login", null, null, 1);
			fail();
		} catch (IllegalArgumentException e) {
			// 账号与IP都为空
		}
		// After destroy, reporting throws IllegalStateException; init in the finally block
		// restores the shared singleton for later tests.
		filter.destroy();
		try {
			filter.report("", "login", "alice", null, 1);
			fail();
		} catch (IllegalStateException e) {
			// 已销毁
		} finally {
			filter.init();
		}
	}
}
