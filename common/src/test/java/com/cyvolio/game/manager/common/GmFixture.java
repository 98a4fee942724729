/*
 * Seeds the test databases and serves a GM endpoint on Jetty. load wipes the copartner, status,
 * game server, account, role and detail tables, then inserts two copartners, two servers of game
 * 000001 with a role and a detail row each, and two accounts. It runs only once per JVM, so every
 * test class can call it. GmServlet answers GmCommonService calls over Hessian through the Spring
 * context's DAO, and startGmServer and url give a client its address.
 */
package com.cyvolio.game.manager.common;

import com.cyvolio.game.manager.common.domain.XlGameMail;
import com.cyvolio.game.manager.common.domain.XlGameRole;
import com.cyvolio.game.manager.common.domain.XlResult;
import com.cyvolio.game.manager.common.facade.GmCommonFacade;
import com.cyvolio.game.manager.common.service.GmCommonService;
import com.cyvolio.game.manager.common.util.LocalUtil;
import com.cyvolio.game.manager.common.web.servlet.HessianBaseServlet;
import com.cyvolio.game.manager.common.dao.GmCommonDao;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/** rows for the GM tests, loaded once before the Spring context starts; a GM server on Jetty */
public class GmFixture {
	/**
	 * Plain JDBC on the common database; the SQL below names other schemas explicitly.
	 */
	public static final JdbcTemplate DB = new JdbcTemplate(new DriverManagerDataSource("jdbc:mysql://127.0.0.1:3306/xlgmcommon?useSSL=false", "game", "game"));
	/**
	 * Guarded by the synchronized load, so concurrent callers seed the data once.
	 */
	private static boolean loaded;

	public static synchronized void load() {
		if (loaded)
			return;
		loaded = true;
		// Deletes before inserting so a rerun against the same databases starts from known rows.
		for (String sql : new String[] { "delete from xlgmcommon.xlgm_copartner", "delete from xlgmcommon.xlgm_copartner_status",
				"delete from xlngomp.gameservers", "delete from gameaccount.customermap", "delete from gameaccount.customers",
				"delete from gameserver_000001_1.role_3", "delete from gameserver_000001_2.role_3", "delete from xlgamegm.gameserverdetail" })
			DB.update(sql);
		// cop1 allows two IPs and two MACs, each list joined with '|'; the tests pass with the
		// second of each.
		DB.update("insert into xlgmcommon.xlgm_copartner (copid, copkey, copname, ipaddress, macaddress) values (?,?,?,?,?)",
				"cop1", "k1", "合作方", "10.0.0.1|127.0.0.1", "001122334455|AABBCCDDEEFF");
		// gmclient's MACs are this machine's own, so a GM client on the same host passes the MAC
		// check.
		DB.update("insert into xlgmcommon.xlgm_copartner (copid, copkey, ipaddress, macaddress) values (?,?,?,?)",
				"gmclient", "gmclientkey", "127.0.0.1", String.join("|", LocalUtil.getAllLocalMac()));
		// For each of servers 1 and 2: a game server row pointing at its own database, with the
		// same edittime; a role for cid 1003 with level 10×n and exp 1000×n, e.g. level 20 on
		// server 2; and a detail row.
		for (int server = 1; server <= 2; server++) {
			DB.update("insert into xlngomp.gameservers (gameid, serverid, servername, datasourceurl, edittime) values (?,?,?,?,?)", "000001",
					"" + server, "服" + server, "jdbc:mysql://127.0.0.1:3306/gameserver_000001_" + server + "?useSSL=false", "2024-01-01 00:00:00");
			DB.update("insert into gameserver_000001_" + server + ".role_3 (roleid, cid, name, level, exp) values (?,?,?,?,?)",
					"r" + server, "1003", "角色" + server, 10 * server, 1000L * server);
			DB.update("insert into xlgamegm.gameserverdetail (gameid, serverid, maindbadd) values (?,?,?)", "000001", "" + server, "db" + server);
		}
		DB.update("insert into gameaccount.customermap values ('u1', 'c1')");
		// u1 gets an empty second column and u2 gets "bob", the two cases the account test tells
		// apart.
		DB.update("insert into gameaccount.customers values ('u1', '', '10001'), ('u2', 'bob', '10002')");
	}

	/** the GM server a game runs: GmCommonService over Hessian behind HessianBaseServlet's copartner check */
	public static class GmServlet extends HessianBaseServlet implements GmCommonService {
		private static final long serialVersionUID = 1L;
		/** the query string of the last request, as a log of URLs keeps it */
		public static volatile String lastQuery;

		@Override
		public void service(ServletRequest req, ServletResponse res) throws IOException, ServletException {
			// Recorded before super.service, so the query string is kept even when the request is
			// then refused.
			lastQuery = ((HttpServletRequest) req).getQueryString();
			super.service(req, res);
		}

		private GmCommonDao dao() {
			// Looked up on every call, so the Spring context must already be running when a
			// request arrives.
			return (GmCommonDao) GmCommonFacade.SPRINGCONTEXT.getBean("gmCommonDao");
		}

		public List<XlGameRole> queryGameRoleByCid(String cid, String serverGroup, String server) {
			return dao().queryGameRoleByCid(cid, serverGroup, server);
		}

		public List<XlGameRole> queryGameRoleByUid(String uid, String serverGroup, String server) {
			// Answers by uid through the same DAO query as the delayed variant below.
			return dao().queryDelayGameRoleByUid(uid, serverGroup, server);
		}

		public List<XlGameRole> queryDelayGameRoleByUid(String uid, String serverGroup, String server) {
			return dao().queryDelayGameRoleByUid(uid, serverGroup, server);
		}

		public boolean clientHeartbeat(String ip, boolean offline, boolean rpc2) {
			// Answers true for every heartbeat whatever its arguments.
			return true;
		}

		public XlResult sendGameMail(XlGameMail mail, boolean rpc2) {
			return new XlResult();
		}
	}

	public static Server startGmServer() throws Exception {
		// Port 0 makes the OS choose a free port, which url reads back once the server has
		// started.
		Server server = new Server(new java.net.InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new GmServlet()), "/gm/common");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static String url(Server server) {
		// Reads the bound port from the first connector, so it must be called after startGmServer
		// has returned.
		return "http://127.0.0.1:" + ((org.eclipse.jetty.server.ServerConnector) server.getConnectors()[0]).getLocalPort() + "/gm/common";
	}
}
