/*
 * Tests the GM Hessian endpoint against servers started by GmFixture. In the first test, a POST
 * with a wrong sign gets HTTP 403, while a Hessian proxy with the correct MD5 sign reads role
 * data. The second test puts two fixture servers behind an AutoSwitchProxyFactory as master and
 * slave. It checks that a GM-side error reaches the caller, that calls move to the slave once the
 * master stops, and that calls fail once both are down. GmFixture.load runs once in a @BeforeClass
 * method, before either test starts a server.
 */
package com.cyvolio.game.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cyvolio.game.manager.common.protocol.hessian.AutoSwitchProxyFactory;
import com.cyvolio.game.manager.common.service.GmCommonService;
import com.cyvolio.game.manager.common.util.EncryptUtil;

import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.junit.BeforeClass;
import org.junit.Test;

/** HessianBaseServlet's copartner check; AutoSwitchProxyFactory fails over from master to slave */
public class GmHessianTest {
	@BeforeClass
	public static void load() {
		GmFixture.load();
	}

	@Test
	public void theServletRefusesABadCopartnerAndServesAGoodOne() throws Exception {
		Server server = GmFixture.startGmServer();
		try {
			String url = GmFixture.url(server);
			HttpURLConnection bad = (HttpURLConnection) new URL(url + "?copid=cop1&sign=wrong&macs=AABBCCDDEEFF").openConnection();
			bad.setRequestMethod("POST");
			assertEquals(403, bad.getResponseCode());
			// The correct sign is the MD5 of the copid followed by the key: here getMD5("cop1" +
			// "k1"), which the test expects the fixture to accept.
			String good = url + "?copid=cop1&sign=" + EncryptUtil.getMD5("cop1k1") + "&macs=AABBCCDDEEFF";
			GmCommonService service = (GmCommonService) new HessianProxyFactory().create(GmCommonService.class, good);
			assertEquals("角色2", service.queryGameRoleByCid("1003", "000001", "2").get(0).getName());
		} finally {
			server.stop();
		}
	}

	@Test
	public void switchesToTheSlaveWhenTheMasterIsDown() throws Exception {
		Server master = GmFixture.startGmServer();
		Server slave = GmFixture.startGmServer();
		AutoSwitchProxyFactory factory = new AutoSwitchProxyFactory(GmFixture.url(master), GmFixture.url(slave));
		try {
			GmCommonService service = factory.createProxy(GmCommonService.class);
			assertEquals("r1", service.queryGameRoleByCid("1003", "000001", "1").get(0).getRoleid());
			// lastQuery holds the query string the fixture servlet saw last, so this asserts that
			// the proxy does not send its key as a gmclientkey parameter.
			assertFalse("copkey stays out of the URL", GmFixture.GmServlet.lastQuery.contains("gmclientkey"));
			try {
				// The fixture has no data source for server "9", so this call is expected to throw
				// a RuntimeException.
				service.queryGameRoleByCid("1003", "000001", "9");
				fail("no data source for server 9");
			} catch (RuntimeException e) {
				// the GM server's error reaches the caller
			}
			// The proxy created while the master was up must answer this next call from the slave.
			master.stop();
			assertEquals("r1", service.queryGameRoleByCid("1003", "000001", "1").get(0).getRoleid());
			slave.stop();
			try {
				service.queryGameRoleByCid("1003", "000001", "1");
				fail("master and slave are down");
			} catch (RuntimeException e) {
				// 从服务器也失败
			}
		} finally {
			// Releasing the factory and stopping both servers again here means they are stopped
			// even when an earlier assertion fails.
			factory.release();
			master.stop();
			slave.stop();
		}
	}
}
