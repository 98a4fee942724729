// Stand-in for the verify-code server AuthenticodeUtil asks: the good codes are given at its start.
package com.cyvolio.game.stubs;

import com.cyvolio.game.activity.utils.ActivityConstants;
import com.cyvolio.game.activity.utils.RegUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * GET PATH?cookieKey=..&type=..&code=.. answers SUCCESS (0) when code is one of the good codes, else VERIFY_CODE_ERROR.
 * Usage: AuthenticodeServer PORT PATH CODE...
 */
public class AuthenticodeServer {
	public static void main(String[] args) throws IOException {
		final Set<String> codes = new HashSet<String>(Arrays.asList(args).subList(2, args.length));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext(args[1], exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			String code = RegUtil.getValueFromUrl(query, "code", true);
			int answer = codes.contains(code) ? ActivityConstants.SUCCESS : ActivityConstants.VERIFY_CODE_ERROR;
			System.out.println(query + " -> " + answer);
			byte[] out = String.valueOf(answer).getBytes();
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		System.out.println("AuthenticodeServer at http://127.0.0.1:" + args[0] + args[1] + ", good codes " + codes);
	}
}
