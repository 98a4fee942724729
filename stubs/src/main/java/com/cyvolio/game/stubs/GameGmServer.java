// Stand-in for a game's GM server built on the common part: Jetty running GmContextListener and a HessianBaseServlet.
package com.cyvolio.game.stubs;

import com.cyvolio.game.manager.common.dao.GmCommonDao;
import com.cyvolio.game.manager.common.domain.XlGameMail;
import com.cyvolio.game.manager.common.domain.XlGameRole;
import com.cyvolio.game.manager.common.domain.XlResult;
import com.cyvolio.game.manager.common.facade.GmCommonFacade;
import com.cyvolio.game.manager.common.service.GmCommonService;
import com.cyvolio.game.manager.common.service.RefreshAndCheckStatusService;
import com.cyvolio.game.manager.common.util.Constant;
import com.cyvolio.game.manager.common.web.listener.GmContextListener;
import com.cyvolio.game.manager.common.web.servlet.HessianBaseServlet;

import java.net.InetSocketAddress;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * GmCommonService over Hessian at /gm/common (roles through GmCommonDao), behind HessianBaseServlet's copartner check;
 * the "_<gameid>Service" bean GmContextListener asks for prints each refresh and check.
 * Usage: GameGmServer PORT
 */
public class GameGmServer extends HessianBaseServlet implements GmCommonService {
	private static final long serialVersionUID = 1L;
	private static String name;

	private GmCommonDao dao() {
		return (GmCommonDao) GmCommonFacade.SPRINGCONTEXT.getBean("gmCommonDao");
	}

	public List<XlGameRole> queryGameRoleByCid(String cid, String serverGroup, String server) {
		List<XlGameRole> roles = dao().queryGameRoleByCid(cid, serverGroup, server);
		System.out.println(name + " queryGameRoleByCid " + cid + " " + serverGroup + " " + server + " -> " + roles);
		return roles;
	}

	public List<XlGameRole> queryGameRoleByUid(String uid, String serverGroup, String server) {
		return queryDelayGameRoleByUid(uid, serverGroup, server);
	}

	public List<XlGameRole> queryDelayGameRoleByUid(String uid, String serverGroup, String server) {
		List<XlGameRole> roles = dao().queryDelayGameRoleByUid(uid, serverGroup, server);
		System.out.println(name + " queryDelayGameRoleByUid " + uid + " " + serverGroup + " " + server + " -> " + roles);
		return roles;
	}

	public boolean clientHeartbeat(String ip, boolean offline, boolean rpc2) {
		System.out.println(name + " clientHeartbeat " + ip);
		return true;
	}

	public XlResult sendGameMail(XlGameMail mail, boolean rpc2) {
		System.out.println(name + " sendGameMail " + mail);
		return new XlResult();
	}

	public static void main(String[] args) throws Exception {
		name = "GameGmServer:" + args[0];
		((ConfigurableApplicationContext) GmCommonFacade.SPRINGCONTEXT).getBeanFactory().registerSingleton("_" + Constant.CONCURRENT_GAMEID + "Service",
				new RefreshAndCheckStatusService() {
					public void refreshGameInterface() {
						System.out.println(name + " refreshGameInterface");
					}

					public void checkGameManagerStatus() {
						System.out.println(name + " checkGameManagerStatus");
					}
				});
		Server server = new Server(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])));
		ServletContextHandler context = new ServletContextHandler();
		context.addEventListener(new GmContextListener());
		context.addServlet(new ServletHolder(new GameGmServer()), "/gm/common");
		server.setHandler(context);
		server.start();
		System.out.println(name + " at http://127.0.0.1:" + args[0] + "/gm/common");
		server.join();
	}
}
