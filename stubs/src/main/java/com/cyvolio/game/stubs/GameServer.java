// Stand-in for a game's server, as the module part's transport clients see it: echoes each request's data back.
package com.cyvolio.game.stubs;

import com.cyvolio.game.api.protocol.ubtp.UbtpOption;
import com.cyvolio.game.api.protocol.ubtp.UbtpSupport;
import com.cyvolio.game.util.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP on one port: path ending in /echo answers json (POST body, Base64 body or GET query as JSON), jsonp
 * (callback(query as JSON)) or tmap (body or query), by the request's Content-Type and callback; other paths 404.
 * SBTP and UBTP on two more ports, in their framing, echo the data with status 200 (UBTP: 404 unless the path ends
 * in /echo) and a session id, a new one when the request has none.
 * Usage: GameServer HTTP_PORT SBTP_PORT UBTP_PORT
 */
public class GameServer {
	private final AtomicInteger sessions = new AtomicInteger(1000);
	private HttpServer http;
	private ServerSocket sbtp;
	private ServerSocket ubtp;

	public GameServer(int httpPort, int sbtpPort, int ubtpPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", this::http);
		http.start();
		sbtp = listen(sbtpPort, true);
		ubtp = listen(ubtpPort, false);
	}

	public void stop() throws IOException {
		http.stop(0);
		sbtp.close();
		ubtp.close();
	}

	private void http(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = parse(query == null ? "" : query);
		byte[] body = read(exchange.getRequestBody());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String reply;
		if (!exchange.getRequestURI().getPath().endsWith("/echo")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		} else if (params.containsKey("callback")) {
			String callback = params.remove("callback");
			reply = callback + "(" + JsonUtil.encode(params) + ")";
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			reply = body.length > 0 ? new String(body, StandardCharsets.UTF_8) : query;
		} else if (body.length == 0) {
			reply = JsonUtil.encode(params);
		} else {
			String text = new String(body, StandardCharsets.UTF_8);
			reply = text.startsWith("{") || text.startsWith("[") ? text : new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
		}
		System.out.println("http " + exchange.getRequestURI() + " -> " + reply);
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type.split(";")[0] + ";charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private ServerSocket listen(int port, final boolean isSbtp) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					socket.getOutputStream().write(isSbtp ? sbtp(in) : ubtp(in));
				} catch (IOException e) {
					if (!server.isClosed())
						e.printStackTrace();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	/** 16-byte header (encode, type, keepAlive, context, sessionid, status, length) then the data */
	private byte[] sbtp(DataInputStream in) throws IOException {
		byte[] header = new byte[16];
		in.readFully(header);
		ByteBuffer request = ByteBuffer.wrap(header);
		int sessionid = request.getInt(4);
		byte[] data = new byte[request.getInt(12)];
		in.readFully(data);
		if (sessionid == 0)
			sessionid = sessions.incrementAndGet();
		System.out.println("sbtp command " + request.getInt(8) + " session " + sessionid + ": " + new String(data, StandardCharsets.UTF_8));
		ByteBuffer reply = ByteBuffer.allocate(16 + data.length);
		reply.put(header, 0, 4).putInt(sessionid).putInt(200).putInt(data.length).put(data);
		return reply.array();
	}

	/** length-prefixed line, options and data */
	private byte[] ubtp(DataInputStream in) throws IOException {
		String[] line = UbtpSupport.parseLine(block(in));
		Map<UbtpOption, String> options = UbtpSupport.parseOption(block(in));
		byte[] data = block(in);
		String status = line[1].endsWith("/echo") ? "200" : "404";
		Map<UbtpOption, String> reply = new EnumMap<UbtpOption, String>(UbtpOption.class);
		String sessionid = options.get(UbtpOption.s);
		reply.put(UbtpOption.s, sessionid == null ? "S" + sessions.incrementAndGet() : sessionid);
		reply.put(UbtpOption.t, options.get(UbtpOption.t));
		reply.put(UbtpOption.e, options.get(UbtpOption.e));
		System.out.println("ubtp " + String.join(" ", line) + " " + reply + ": " + new String(data, StandardCharsets.UTF_8));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (byte[] part : new byte[][] { UbtpSupport.formmatLine(new String[] { status, status.equals("200") ? "OK" : "NOT_FOUND" }),
				UbtpSupport.formmatOption(reply), status.equals("200") ? data : new byte[0] }) {
			out.writeInt(part.length);
			out.write(part);
		}
		return bytes.toByteArray();
	}

	private static byte[] block(DataInputStream in) throws IOException {
		byte[] block = new byte[in.readInt()];
		in.readFully(block);
		return block;
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1)
			out.write(buffer, 0, len);
		return out.toByteArray();
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0)
				params.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
		}
		return params;
	}

	public static void main(String[] args) throws Exception {
		new GameServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		System.out.println("GameServer: http " + args[0] + ", sbtp " + args[1] + ", ubtp " + args[2]);
		Thread.currentThread().join();
	}
}
