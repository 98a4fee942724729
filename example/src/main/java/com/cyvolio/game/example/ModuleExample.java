package com.cyvolio.game.example;

import com.cyvolio.game.module.client.http.HttpJsonClient;
import com.cyvolio.game.module.client.http.HttpJsonpClient;
import com.cyvolio.game.module.client.http.HttpTmapClient;
import com.cyvolio.game.module.client.sbtp.SbtpJsonClient;
import com.cyvolio.game.module.client.sbtp.SbtpTmapClient;
import com.cyvolio.game.module.client.ubtp.UbtpJsonClient;
import com.cyvolio.game.module.client.ubtp.UbtpTmapClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * module：每个客户端把命令行的数据发给GameServer，打印回应与会话ID。
 * 参数：HTTP端口 SBTP端口 UBTP端口 key=value...
 */
public class ModuleExample {
	public static void main(String[] args) throws Exception {
		int http = Integer.parseInt(args[0]), sbtp = Integer.parseInt(args[1]), ubtp = Integer.parseInt(args[2]);
		Map<String, String> tmap = new LinkedHashMap<String, String>();
		for (int i = 3; i < args.length; i++) {
			// The split limit of 2 means only the first "=" separates key from value: "a=b=c"
			// gives key a with value "b=c", and a bare "flag" maps to "".
			String[] pair = args[i].split("=", 2);
			tmap.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		// LinkedHashMap keeps argument order, so the JSON map and the value-only list built from
		// it follow the command line.
		Map<String, Object> json = new LinkedHashMap<String, Object>(tmap);
		List<Object> list = new ArrayList<Object>(tmap.values());

		HttpJsonClient httpJson = new HttpJsonClient("127.0.0.1", http, 5000, "game");
		System.out.println("HttpJsonClient map:    " + httpJson.requestByPost("/echo", json).getEntryData());
		System.out.println("HttpJsonClient list:   " + httpJson.requestByPost("/echo", list).getEntryData());
		System.out.println("HttpJsonClient base64: " + httpJson.requestByPostBase64("/echo", json).getEntryData());
		// The GET query string is the same map, encoded by TmapSupport in UTF-8.
		String query = new String(com.cyvolio.game.api.service.tmap.TmapSupport.encode(tmap, "UTF-8"), "UTF-8");
		System.out.println("HttpJsonClient get:    " + httpJson.requestByGet("/echo?" + query).getEntryData());
		// The JSONP request uses the callback name "show", and the line prints the callback part
		// of the reply.
		System.out.println("HttpJsonpClient:       " + new HttpJsonpClient("127.0.0.1", http, 5000, "game").request("/echo", "show", json).getCallback());
		System.out.println("HttpTmapClient:        " + new HttpTmapClient("127.0.0.1", http, 5000, "game").requestByPost("/echo", tmap).getEntryData());

		SbtpJsonClient sbtpJson = new SbtpJsonClient("127.0.0.1", sbtp, 5000);
		// SBTP requests are addressed by the numbers 1 and 2 rather than by a path like /echo.
		System.out.println("SbtpJsonClient:        " + sbtpJson.request(1, json).getEntryData() + " session " + sbtpJson.getSessionid());
		SbtpTmapClient sbtpTmap = new SbtpTmapClient("127.0.0.1", sbtp, 5000);
		System.out.println("SbtpTmapClient:        " + sbtpTmap.request(2, tmap).getEntryData() + " session " + sbtpTmap.getSessionid());
		UbtpJsonClient ubtpJson = new UbtpJsonClient("127.0.0.1", ubtp, 5000, "game");
		System.out.println("UbtpJsonClient:        " + ubtpJson.request("POST", "/echo", json).getEntryData() + " session " + ubtpJson.getSessionid());
		UbtpTmapClient ubtpTmap = new UbtpTmapClient("127.0.0.1", ubtp, 5000, "game");
		System.out.println("UbtpTmapClient:        " + ubtpTmap.request("POST", "/echo", tmap).getEntryData() + " session " + ubtpTmap.getSessionid());
	}
}
