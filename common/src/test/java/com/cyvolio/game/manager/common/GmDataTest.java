/*
 * Runs GmCommonFacade against the fixture databases. The tests cover account lookups, copartner
 * checks and counts, role, order and award reads and writes, and server details. One test has
 * GmContextListener refresh the dynamic data source, which drops a disabled server and replaces a
 * server whose edittime changed. The fixture loads once, and the last test restores the game
 * server rows so the shared data stays usable.
 */
package com.cyvolio.game.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvolio.game.manager.common.dao.GameserverdetailDao;
import com.cyvolio.game.manager.common.dao.GmCommonDao;
import com.cyvolio.game.manager.common.domain.AwardInfo;
import com.cyvolio.game.manager.common.domain.AwardOrder;
import com.cyvolio.game.manager.common.domain.CopartnerStatus;
import com.cyvolio.game.manager.common.domain.XlGameRole;
import com.cyvolio.game.manager.common.facade.GmCommonFacade;
import com.cyvolio.game.manager.common.service.RefreshAndCheckStatusService;
import com.cyvolio.game.manager.common.spring.DynamicDataSource;
import com.cyvolio.game.manager.common.util.EncryptUtil;
import com.cyvolio.game.manager.common.web.listener.GmContextListener;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

/** Accounts, copartner checks, data source refresh, roles, awards and server details, on MariaDB */
public class GmDataTest {
	static GmCommonFacade facade;

	@BeforeClass
	public static void load() {
		// Seeds the rows and starts the Spring context before the facade singleton is used.
		GmFixture.load();
		facade = GmCommonFacade.INSTANCE;
	}

	@Test
	public void looksUpAccountsInTheGamesAccountDatabase() {
		assertEquals("c1", facade.getCustomerIdByUserId("u1", "000001"));
		assertEquals("u1", facade.getUserIdByCustomerId("c1", "000001"));
		// u1 has an empty second column and 10001 in the third, while u2 has "bob" in the second;
		// the assertions expect 10001 and bob.
		assertEquals("10001", facade.getAccountByUserId("u1", "000001"));
		assertEquals("bob", facade.getAccountByUserId("u2", "000001"));
		assertEquals("u2", facade.getUserIdByAccount("10002", "000001"));
		// A customer id with no mapping returns null rather than throwing.
		assertNull(facade.getUserIdByCustomerId("nobody", "000001"));
	}

	@Test
	public void validatesCopartnersAndAddsUpTheirStatus() throws Exception {
		// copid cop1 followed by its fixture key k1.
		String sign = EncryptUtil.getMD5("cop1k1");
		// The first MAC is not in cop1's list but the second is, so the check passes.
		facade.dataValidate("cop1", sign, "FFFFFFFFFFFF-AABBCCDDEEFF", "127.0.0.1");
		// One row per check, in the order the service runs them: an unknown copid, a sign built
		// with the wrong key, an IP not listed, and only a MAC that is not listed.
		String[][] refused = { { "nocop", sign, "AABBCCDDEEFF", "127.0.0.1" }, { "cop1", EncryptUtil.getMD5("cop1k2"), "AABBCCDDEEFF", "127.0.0.1" },
				{ "cop1", sign, "AABBCCDDEEFF", "10.9.9.9" }, { "cop1", sign, "FFFFFFFFFFFF", "127.0.0.1" } };
		for (String[] bad : refused) {
			try {
				facade.dataValidate(bad[0], bad[1], bad[2], bad[3]);
				fail(String.join(",", bad));
			} catch (XlGameManagerException e) {
				// 拒绝
			}
		}
		assertTrue(facade.isExistCopartner("cop1"));
		assertTrue(!facade.isExistCopartner("nocop"));
		CopartnerStatus status = new CopartnerStatus();
		status.setCopid("cop1");
		status.setStatdate("2024-01-01");
		status.setSuccessed(2);
		status.setFailed(1);
		facade.updateCopartnerStatus(status);
		// The update runs twice so the assertions can show that the counts add up: 2+2 successes
		// and 1+1 failures.
		facade.updateCopartnerStatus(status);
		assertEquals(Integer.valueOf(4), GmFixture.DB.queryForObject("select successed from xlgm_copartner_status where copid='cop1'", Integer.class));
		assertEquals(Integer.valueOf(2), GmFixture.DB.queryForObject("select failed from xlgm_copartner_status where copid='cop1'", Integer.class));
	}

	@Test
	public void readsRolesFromTheGameServersOwnDatabaseAndKeepsAwards() {
		GmCommonDao dao = (GmCommonDao) GmCommonFacade.SPRINGCONTEXT.getBean("gmCommonDao");
		// The same cid is read on servers 1 and 2; each call reaches that server's own database,
		// where the fixture put cid 1003's row in role_3.
		List<XlGameRole> one = dao.queryGameRoleByCid("1003", "000001", "1");
		List<XlGameRole> two = dao.queryGameRoleByCid("1003", "000001", "2");
		assertEquals("角色1", one.get(0).getName());
		assertEquals(20, two.get(0).getLevel());
		assertEquals("2", two.get(0).getServerid());

		// Clears and reinserts the uid row so reruns see exactly one delayed role.
		GmFixture.DB.update("delete from xlgame_role_105 where uid='1001'");
		GmFixture.DB.update("insert into xlgame_role_105 (uid, gameid, serverid, name, level, exp) values ('1001','000001','1','延迟',3,30)");
		assertEquals("延迟", dao.queryDelayGameRoleByUid("1001", "000001", "1").get(0).getName());

		GmFixture.DB.update("delete from xlgm_award_order_000001");
		AwardOrder order = new AwardOrder();
		order.setGameid("000001");
		order.setOrderid("o1");
		order.setServerid("1");
		// Before the save, a lookup by the key fields finds nothing and returns null.
		assertNull(dao.queryAwardOrder(order));
		order.setUid("1001");
		order.setCid("1003");
		order.setCreatetime("2024-01-01 00:00:00");
		dao.saveAwardOrder(order);
		// A fresh query object with only the key set shows that the cid came back from storage.
		AwardOrder query = new AwardOrder();
		query.setGameid("000001");
		query.setOrderid("o1");
		query.setServerid("1");
		assertEquals("1003", dao.queryAwardOrder(query).getCid());

		// Clears the award table first so the single row written below is the one read back.
		GmFixture.DB.update("delete from xlgm_award_info_105");
		AwardInfo award = new AwardInfo();
		award.setUid("1001");
		award.setOrderid("o1");
		award.setGameid("000001");
		award.setServerid("1");
		award.setParams(new String[] { "gold", "100" });
		award.setStatus(0);
		dao.saveAwardInfo(award);
		award.setStatus(1);
		dao.updateAwardInfo(award);
		AwardInfo read = new AwardInfo();
		read.setUid("1001");
		read.setOrderid("o1");
		read.setGameid("000001");
		read.setServerid("1");
		// The read fills in the object passed in; its status shows the update, 1, and its params
		// come back as the same two-element array.
		dao.queryAwardInfo(read);
		assertEquals(1, read.getStatus());
		assertEquals("[gold, 100]", Arrays.toString(read.getParams()));

		GameserverdetailDao details = (GameserverdetailDao) GmCommonFacade.SPRINGCONTEXT.getBean("gameserverdetailDao");
		// One detail row per fixture server.
		assertEquals(2, details.queryGameserverdetailsByGameid("000001").size());
	}

	/**
	 * Opens a connection under a data source name and asks the server which schema it is on, which
	 * shows where that name currently routes.
	 */
	static String database(DynamicDataSource dataSource, String name) throws SQLException {
		try (Connection connection = dataSource.getConnection(name); ResultSet rs = connection.createStatement().executeQuery("select database()")) {
			rs.next();
			return rs.getString(1);
		}
	}

	@Test
	public void theListenerRefreshesGameServersDroppingGoneOnesAndReplacingEditedOnes() throws Exception {
		DynamicDataSource dataSource = (DynamicDataSource) GmCommonFacade.SPRINGCONTEXT.getBean("dataSource");
		assertEquals("gameserver_000001_1", database(dataSource, "gameserver_000001_1"));
		final AtomicInteger refreshed = new AtomicInteger();
		((ConfigurableApplicationContext) GmCommonFacade.SPRINGCONTEXT).getBeanFactory().registerSingleton("_000001Service", new RefreshAndCheckStatusService() {
			public void refreshGameInterface() {
				refreshed.incrementAndGet();
			}

			public void checkGameManagerStatus() {
			}
		});
		// Only the URL changes, with the edittime left alone, so the refresh below must keep the
		// old pool.
		GmFixture.DB.update("update xlngomp.gameservers set datasourceurl = 'jdbc:mysql://127.0.0.1:3306/xlgmcommon?useSSL=false' where serverid = '1'");
		dataSource.refreshGameDataSource();
		assertEquals("unchanged edittime keeps the pool", "gameserver_000001_1", database(dataSource, "gameserver_000001_1"));
		// A new edittime on server 1 and inuse 0 on server 2 set up the replace and the drop.
		GmFixture.DB.update("update xlngomp.gameservers set edittime = '2024-02-02 00:00:00' where serverid = '1'");
		GmFixture.DB.update("update xlngomp.gameservers set inuse = 0 where serverid = '2'");
		GmContextListener listener = new GmContextListener();
		listener.contextInitialized(null);
		// Sleeps 10.5 seconds while the listener runs, then stops it.
		Thread.sleep(10500);
		listener.contextDestroyed(null);
		// The game's refresh hook was called exactly once during that window.
		assertEquals(1, refreshed.get());
		assertEquals("xlgmcommon", database(dataSource, "gameserver_000001_1"));
		try {
			// Server 2 is no longer in use, so its name must have been dropped and asking for a
			// connection throws SQLException.
			database(dataSource, "gameserver_000001_2");
			fail();
		} catch (SQLException e) {
			// 已删除
		} finally {
			// Re-enables every server, sets a newer edittime so the next refresh takes the change,
			// and points the URL back at the server's own database, then refreshes so later tests
			// see the original routing.
			GmFixture.DB.update("update xlngomp.gameservers set inuse = 1, edittime = '2024-03-03 00:00:00', datasourceurl = replace(datasourceurl, 'xlgmcommon', 'gameserver_000001_1')");
			dataSource.refreshGameDataSource();
		}
	}
}
