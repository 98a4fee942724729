// Stand-in for the risk-control ("风控") HTTP server that SecurityService and FilterProxy call: records kept in memory.
package com.cyvolio.game.stubs;

import com.cyvolio.game.util.JsonUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * JSON over HTTP under any context: /buss, /bussrule, /rule, /filterip, /whiteip, /filteruser, /whiteuser, /purview,
 * /recordobj with action=add|update|delete|list|isExist|view; /filter, /filterBySign (plain or Base64 body), /test and
 * /report. Answers result (0 ok, -1 error, isExist 1 when present, filter a black entry's result), errinfo, total, data.
 * Usage: RiskControlServer PORT
 */
public class RiskControlServer {
	/** 每类记录的主键与查重字段 */
	private static final Map<String, String[]> KEYS = new HashMap<String, String[]>();
	static {
		KEYS.put("buss", new String[] { "bussno" });
		KEYS.put("rule", new String[] { "ruleno" });
		KEYS.put("purview", new String[] { "appno" });
		KEYS.put("bussrule", new String[] { "id", "bussno", "ruleno" });
		KEYS.put("filterip", new String[] { "id", "bussno", "ip" });
		KEYS.put("whiteip", new String[] { "id", "bussno", "ip" });
		KEYS.put("filteruser", new String[] { "id", "bussno", "username" });
		KEYS.put("whiteuser", new String[] { "id", "bussno", "username" });
		KEYS.put("recordobj", new String[] { "recordobj", "recordobj", "recordtype" });
	}
	private static final List<String> PAGING = Arrays.asList("isPage", "page", "perPage");

	private final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<String, Map<String, Map<String, Object>>>();
	private final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
	private final AtomicInteger ids = new AtomicInteger();
	private final HttpServer server;

	public RiskControlServer(int port) throws IOException {
		for (String table : KEYS.keySet())
			tables.put(table, new LinkedHashMap<String, Map<String, Object>>());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** the reports received, in order */
	public synchronized List<Map<String, Object>> getReports() {
		return new ArrayList<Map<String, Object>>(reports);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String route = path.substring(path.lastIndexOf('/') + 1);
		String query = exchange.getRequestURI().getQuery();
		String action = query != null && query.startsWith("action=") ? query.substring(7) : "";
		String body = new String(GameServer.read(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
		if (!body.isEmpty() && !body.startsWith("{"))
			body = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
		Map<String, Object> request = body.isEmpty() ? new HashMap<String, Object>() : JsonUtil.toMap(body);
		Map<String, Object> reply;
		if (KEYS.containsKey(route))
			reply = records(route, action, request);
		else if (route.equals("filter") || route.equals("filterBySign") || route.equals("test"))
			reply = filter(request, route.equals("test"));
		else if (route.equals("report")) {
			reports.add(request);
			reply = result(0, null);
		} else
			reply = null;
		System.out.println(path + (query == null ? "" : "?" + query) + " " + request + " -> " + reply);
		byte[] out = reply == null ? new byte[0] : JsonUtil.encode(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	private Map<String, Object> records(String table, String action, Map<String, Object> request) {
		Map<String, Map<String, Object>> rows = tables.get(table);
		String[] keys = KEYS.get(table);
		String key = table.equals("recordobj") ? request.get("recordobj") + "/" + request.get("recordtype") : String.valueOf(request.get(keys[0]));
		if (action.equals("add")) {
			for (Map<String, Object> row : rows.values())
				if (same(row, request, keys.length == 1 ? keys : Arrays.copyOfRange(keys, 1, keys.length)))
					return result(-1, table + " exists");
			Map<String, Object> row = new LinkedHashMap<String, Object>(request);
			if (keys[0].equals("id"))
				row.put("id", key = String.valueOf(ids.incrementAndGet()));
			rows.put(key, row);
			return result(0, null);
		} else if (action.equals("list") || action.equals("isExist")) {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows.values())
				if (matches(row, request))
					found.add(row);
			if (action.equals("isExist"))
				return result(found.isEmpty() ? 0 : 1, null);
			Map<String, Object> reply = result(0, null);
			reply.put("total", found.size());
			if (Boolean.TRUE.equals(request.get("isPage"))) {
				int perPage = ((Number) request.get("perPage")).intValue();
				int from = Math.min(found.size(), (((Number) request.get("page")).intValue() - 1) * perPage);
				found = found.subList(from, Math.min(found.size(), from + perPage));
			}
			List<Object> data = new ArrayList<Object>();
			for (Map<String, Object> row : found)
				data.add(table.equals("recordobj") ? row.get("recordobj") : row);
			reply.put("data", data);
			return reply;
		}
		Map<String, Object> row = rows.get(key);
		if (row == null)
			return result(-1, table + " " + key + " not found");
		if (action.equals("update"))
			row.putAll(request);
		else if (action.equals("delete"))
			rows.remove(key);
		Map<String, Object> reply = result(0, null);
		if (action.equals("view"))
			reply.put("data", row);
		return reply;
	}

	/** white lists first, then black lists; a black entry answers its own result */
	private Map<String, Object> filter(Map<String, Object> request, boolean test) {
		Object bussno = request.get("bussno");
		if (!tables.get("buss").containsKey(String.valueOf(bussno)))
			return result(-1, "buss " + bussno + " not found");
		boolean ipOnly = test && Integer.valueOf(4).equals(request.get("ruletype"));
		String[][] lists = { { "whiteuser", "username" }, { "whiteip", "clientip" }, { "filteruser", "username" }, { "filterip", "clientip" } };
		for (String[] list : lists) {
			Object value = request.get(list[1]);
			if (value == null || (ipOnly && list[1].equals("username")))
				continue;
			for (Map<String, Object> row : tables.get(list[0]).values()) {
				if (bussno.equals(row.get("bussno")) && value.equals(row.get(list[1].equals("clientip") ? "ip" : "username"))) {
					Map<String, Object> reply = result(list[0].startsWith("white") ? 0 : ((Number) row.get("result")).intValue(), list[0] + " " + value);
					if (test)
						reply.put("data", row);
					return reply;
				}
			}
		}
		return result(0, null);
	}

	private static boolean same(Map<String, Object> row, Map<String, Object> request, String[] fields) {
		for (String field : fields)
			if (!String.valueOf(row.get(field)).equals(String.valueOf(request.get(field))))
				return false;
		return true;
	}

	/** 空字符串、-1与recordtype 0表示查询所有 */
	private static boolean matches(Map<String, Object> row, Map<String, Object> filter) {
		for (Map.Entry<String, Object> entry : filter.entrySet()) {
			Object value = entry.getValue();
			if (PAGING.contains(entry.getKey()) || value == null || "".equals(value) || Integer.valueOf(-1).equals(value)
					|| (entry.getKey().equals("recordtype") && Integer.valueOf(0).equals(value)))
				continue;
			if (!String.valueOf(value).equals(String.valueOf(row.get(entry.getKey()))))
				return false;
		}
		return true;
	}

	private static Map<String, Object> result(int result, String errinfo) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("result", result);
		map.put("errinfo", errinfo);
		return map;
	}

	public static void main(String[] args) throws Exception {
		new RiskControlServer(Integer.parseInt(args[0]));
		System.out.println("RiskControlServer on 127.0.0.1:" + args[0]);
		Thread.currentThread().join();
	}
}
