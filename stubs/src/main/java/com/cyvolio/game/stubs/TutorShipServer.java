// Stand-in for the act server: serves ITutorShipService over Hessian; the closed uids come from its arguments.
package com.cyvolio.game.stubs;

import com.caucho.hessian.server.HessianSkeleton;
import com.cyvolio.game.act.web.service.ITutorShipService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Usage: TutorShipServer PORT PATH CLOSED_LOGIN_UIDS CLOSED_RECHARGE_UIDS (uids comma-separated, "-" for none)
 */
public class TutorShipServer implements ITutorShipService {
	private final Set<String> closedLogin;
	private final Set<String> closedRecharge;

	public TutorShipServer(String closedLogin, String closedRecharge) {
		this.closedLogin = new HashSet<String>(Arrays.asList(closedLogin.split(",")));
		this.closedRecharge = new HashSet<String>(Arrays.asList(closedRecharge.split(",")));
	}

	public boolean isCloseLogin(String uid) {
		System.out.println("isCloseLogin " + uid + " -> " + closedLogin.contains(uid));
		return closedLogin.contains(uid);
	}

	public boolean isCloseRecharge(String uid) {
		System.out.println("isCloseRecharge " + uid + " -> " + closedRecharge.contains(uid));
		return closedRecharge.contains(uid);
	}

	public static void main(String[] args) throws IOException {
		final HessianSkeleton skeleton = new HessianSkeleton(new TutorShipServer(args[2], args[3]), ITutorShipService.class);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext(args[1], exchange -> {
			exchange.sendResponseHeaders(200, 0);
			try {
				skeleton.invoke(exchange.getRequestBody(), exchange.getResponseBody());
			} catch (Exception e) {
				throw new IOException(e);
			}
			exchange.close();
		});
		server.start();
		System.out.println("TutorShipServer at http://127.0.0.1:" + args[0] + args[1]);
	}
}
