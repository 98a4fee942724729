/*
 * Starts an in-process HTTP server on a loopback port whose only context passes each request to a
 * Hessian skeleton wrapping an in-line ITutorShipService, then points a TutorShipServiceClient at
 * that URL. The client must return the server's answers for both queries, and once the server is
 * stopped the calls that were true must come back false.
 */
package com.cyvolio.game.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caucho.hessian.server.HessianSkeleton;
import com.cyvolio.game.act.service.client.TutorShipServiceClient;
import com.cyvolio.game.act.web.service.ITutorShipService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;

/** The client asks a Hessian server, and answers false when it can't be reached */
public class TutorShipServiceClientTest {
	@Test
	public void asksTheServerAndAnswersFalseWhenUnreachable() throws Exception {
		// The implementation decides by uid: "closed" closes login and "poor" closes recharge, so
		// each pair of assertions also tells the two methods apart.
		final HessianSkeleton skeleton = new HessianSkeleton(new ITutorShipService() {
			public boolean isCloseLogin(String uid) { return uid.equals("closed"); }
			public boolean isCloseRecharge(String uid) { return uid.equals("poor"); }
		}, ITutorShipService.class);
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/act", exchange -> {
			// A length of 0 makes the server send a chunked body, so the skeleton can write a
			// reply of any size.
			exchange.sendResponseHeaders(200, 0);
			try {
				skeleton.invoke(exchange.getRequestBody(), exchange.getResponseBody());
			} catch (Exception e) {
				// The handler may only throw IOException, so the skeleton's checked exception is
				// wrapped.
				throw new IOException(e);
			}
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/act";
		TutorShipServiceClient client = new TutorShipServiceClient(url, 2000);
		assertTrue(client.isCloseLogin("closed"));
		assertFalse(client.isCloseLogin("open"));
		assertTrue(client.isCloseRecharge("poor"));
		assertFalse(client.isCloseRecharge("closed"));
		server.stop(0);
		// With the server gone, uids that were true now give false.
		assertFalse(client.isCloseLogin("closed"));
		assertFalse(client.isCloseRecharge("poor"));
	}
}
