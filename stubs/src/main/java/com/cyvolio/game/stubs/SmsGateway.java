// Stand-in for the SMS HTTP server AlarmUtil calls: prints the phone and the decoded text of each request.
package com.cyvolio.game.stubs;

import com.cyvolio.game.activity.utils.RegUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * PATH?phone=..&aid=..&time=..&verify=..&content=BASE64 (GET or POST) answers 0 and prints phone and text.
 * Usage: SmsGateway PORT PATH
 */
public class SmsGateway {
	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext(args[1], exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String phone = RegUtil.getValueFromUrl(query, "phone", true);
			String content = RegUtil.getValueFromUrl(query, "content", true);
			System.out.println("SMS to " + phone + ": " + new String(Base64.getDecoder().decode(content), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write('0');
			exchange.close();
		});
		server.start();
		System.out.println("SmsGateway at http://127.0.0.1:" + args[0] + args[1]);
	}
}
