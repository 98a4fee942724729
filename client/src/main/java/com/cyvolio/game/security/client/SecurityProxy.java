/*
 * Gives the rest of the client one shared entry point to the security server's management and
 * query calls. The singleton reads ip, port, timeout and context from securityProxy.properties
 * once and builds a single SecurityService from them. Each other method passes its arguments to
 * that service and returns its Result, DataBean or DataList unchanged, letting IOException and
 * HttpStatusException pass through. FilterProxy depends on it in two ways: viewBuss supplies the
 * busskey for signature checks, and getPort, getTimeout, getContext and getSecurityService supply
 * the defaults used when it picks or builds a SecurityService for reports.
 */
package com.cyvolio.game.security.client;

import com.cyvolio.game.api.DataBean;
import com.cyvolio.game.api.DataList;
import com.cyvolio.game.api.Result;
import com.cyvolio.game.api.protocol.http.HttpStatusException;
import com.cyvolio.game.module.util.PropertyUtil;
import com.cyvolio.game.security.client.bean.Buss;
import com.cyvolio.game.security.client.bean.BussRule;
import com.cyvolio.game.security.client.bean.FilterIp;
import com.cyvolio.game.security.client.bean.FilterUser;
import com.cyvolio.game.security.client.bean.Purview;
import com.cyvolio.game.security.client.bean.RecordObj;
import com.cyvolio.game.security.client.bean.Rule;
import com.cyvolio.game.security.client.bean.WhiteIp;
import com.cyvolio.game.security.client.bean.WhiteUser;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

public class SecurityProxy {
	/**
	 * Built during class initialization; an exception in the constructor stops SecurityProxy from
	 * loading, so every later use fails too.
	 */
	private static SecurityProxy instance = new SecurityProxy();

	public static SecurityProxy getInstance() {
		return instance;
	}

	/**
	 * Set once in the constructor and shared by all callers, including FilterProxy's reports that
	 * carry no signer.
	 */
	private SecurityService service;

	private SecurityProxy() {
		Properties properties = PropertyUtil.getPropertiesFromResource("securityProxy.properties");

		String ip = properties.getProperty("ip", "127.0.0.1").trim();
		int port = Integer.parseInt(properties.getProperty("port", "10080").trim());
		int timeout = Integer.parseInt(properties.getProperty("timeout", "10000").trim());
		// context has no default, so a file without it makes trim throw NullPointerException and
		// the singleton is never built.
		String context = properties.getProperty("context").trim();
		service = new SecurityService(ip, port, timeout, context);
	}

	/**
	 * Empty body: this class starts no timer and keeps no cache, unlike FilterProxy.destroy.
	 */
	public void destroy() {
		
	}
	
	/**
	 * Business rule calls: add and update take the whole bean, while delete and view take its id.
	 */
	public Result addBussRule(BussRule bussRule) throws IOException, HttpStatusException {
		return service.addBussRule(bussRule);
	}

	public Result updateBussRule(BussRule bussRule) throws IOException, HttpStatusException {
		return service.updateBussRule(bussRule);
	}
	
	public Result deleteBussRule(String id) throws IOException, HttpStatusException {
		return service.deleteBussRule(id);
	}

	/**
	 * Paging flag, page and perPage go through unchanged along with the filters; this class adds
	 * no defaults or range checks.
	 */
	public DataList<BussRule> bussRuleList(boolean isPage, int page, int perPage, String bussno, String ruleno) throws IOException, HttpStatusException {
		return service.bussRuleList(isPage, page, perPage, bussno, ruleno);
	}
	
	public DataBean<BussRule> viewBussRule(String id) throws IOException, HttpStatusException {
		return service.viewBussRule(id);
	}
	
	/**
	 * Business calls, keyed by bussno except for add and update, which take the bean.
	 */
	public Result addBuss(Buss buss) throws IOException, HttpStatusException {
		return service.addBuss(buss);
	}
	
	public Result updateBuss(Buss buss) throws IOException, HttpStatusException {
		return service.updateBuss(buss);
	}
	
	public Result deleteBuss(String bussno) throws IOException, HttpStatusException {
		return service.deleteBuss(bussno);
	}
	
	public DataList<Buss> bussList(boolean isPage, int page, int perPage, String bussno, String bussname, int control, int status) throws IOException, HttpStatusException {
		return service.bussList(isPage, page, perPage, bussno, bussname, control, status);
	}
	
	public Result isExistBuss(String bussno) throws IOException, HttpStatusException {
		return service.isExistBuss(bussno);
	}
	
	/**
	 * FilterProxy calls this on the first request for a bussno and only builds a FilterService
	 * when the returned result equals Result.OK.
	 */
	public DataBean<Buss> viewBuss(String bussno) throws IOException, HttpStatusException {
		return service.viewBuss(bussno);
	}
	
	/**
	 * Both variants take only bussno and username and leave all handling to the service.
	 */
	public Result filterBySign(String bussno, String username) throws IOException, HttpStatusException {
		return service.filterBySign(bussno, username);
	}
	
	public Result filterBySignBase64(String bussno, String username) throws IOException, HttpStatusException {
		return service.filterBySignBase64(bussno, username);
	}
	
	/**
	 * Blocked-IP calls: add takes the bean, delete and view take the record id, and the existence
	 * check takes bussno with the ip.
	 */
	public Result addFilterIp(FilterIp filterIp) throws IOException, HttpStatusException {
		return service.addFilterIp(filterIp);
	}

	public Result deleteFilterIp(String id) throws IOException, HttpStatusException {
		return service.deleteFilterIp(id);
	}
	
	public DataList<FilterIp> filterIpList(boolean isPage, int page, int perPage, String bussno, String ruleno, String ip) throws IOException, HttpStatusException {
		return service.filterIpList(isPage, page, perPage, bussno, ruleno, ip);
	}

	public Result isExistFilterIp(String bussno, String ip) throws IOException, HttpStatusException {
		return service.isExistFilterIp(bussno, ip);
	}
	
	public DataBean<FilterIp> viewFilterIp(String id) throws IOException, HttpStatusException {
		return service.viewFilterIp(id);
	}
	
	/**
	 * Allowed-IP calls, shaped like the blocked-IP ones above.
	 */
	public Result addWhiteIp(WhiteIp whiteIp) throws IOException, HttpStatusException {
		return service.addWhiteIp(whiteIp);
	}

	public Result deleteWhiteIp(String id) throws IOException, HttpStatusException {
		return service.deleteWhiteIp(id);
	}

	public DataList<WhiteIp> whiteIpList(boolean isPage, int page, int perPage, String bussno, String ruleno, String ip) throws IOException, HttpStatusException {
		return service.whiteIpList(isPage, page, perPage, bussno, ruleno, ip);
	}

	public Result isExistWhiteIp(String bussno, String ip) throws IOException, HttpStatusException {
		return service.isExistWhiteIp(bussno, ip);
	}

	public DataBean<WhiteIp> viewWhiteIp(String id) throws IOException, HttpStatusException {
		return service.viewWhiteIp(id);
	}
	
	/**
	 * Query combining bussno, username and clientip in one call.
	 */
	public Result filter(String bussno, String username, String clientip) throws IOException, HttpStatusException {
		return service.filter(bussno, username, clientip);
	}

	/**
	 * Blocked-user calls: same shape as the IP ones, with username in place of ip.
	 */
	public Result addFilterUser(FilterUser filterUser) throws IOException, HttpStatusException {
		return service.addFilterUser(filterUser);
	}

	public Result deleteFilterUser(String id) throws IOException, HttpStatusException {
		return service.deleteFilterUser(id);
	}

	public DataList<FilterUser> filterUserList(boolean isPage, int page, int perPage, String bussno, String ruleno, String username) throws IOException, HttpStatusException {
		return service.filterUserList(isPage, page, perPage, bussno, ruleno, username);
	}

	public Result isExistFilterUser(String bussno, String username) throws IOException, HttpStatusException {
		return service.isExistFilterUser(bussno, username);
	}

	public DataBean<FilterUser> viewFilterUser(String id) throws IOException, HttpStatusException {
		return service.viewFilterUser(id);
	}
	
	/**
	 * Allowed-user calls, shaped like the blocked-user ones above.
	 */
	public Result addWhiteUser(WhiteUser whiteUser) throws IOException, HttpStatusException {
		return service.addWhiteUser(whiteUser);
	}

	public Result deleteWhiteUser(String id) throws IOException, HttpStatusException {
		return service.deleteWhiteUser(id);
	}

	public DataList<WhiteUser> whiteUserList(boolean isPage, int page, int perPage, String bussno, String ruleno, String username) throws IOException, HttpStatusException {
		return service.whiteUserList(isPage, page, perPage, bussno, ruleno, username);
	}

	public Result isExistWhiteUser(String bussno, String username) throws IOException, HttpStatusException {
		return service.isExistWhiteUser(bussno, username);
	}

	public DataBean<WhiteUser> viewWhiteUser(String id) throws IOException, HttpStatusException {
		return service.viewWhiteUser(id);
	}
	
	/**
	 * Purview calls keyed by appno.
	 */
	public Result addPurview(Purview purview) throws IOException, HttpStatusException {
		return service.addPurview(purview);
	}
	
	public Result updatePurview(Purview purview) throws IOException, HttpStatusException {
		return service.updatePurview(purview);
	}
	
	public Result deletePurview(String appno) throws IOException, HttpStatusException {
		return service.deletePurview(appno);
	}
	
	public DataList<Purview> purviewList(boolean isPage, int page, int perPage, String appno, String appname) throws IOException, HttpStatusException {
		return service.purviewList(isPage, page, perPage, appno, appname);
	}
	
	public Result isExistPurview(String appno) throws IOException, HttpStatusException {
		return service.isExistPurview(appno);
	}
	
	public DataBean<Purview> viewPurview(String appno) throws IOException, HttpStatusException {
		return service.viewPurview(appno);
	}
	
	/**
	 * Record object calls, each identified by the recordobj text together with its recordtype.
	 */
	public Result addRecordObj(RecordObj recordObj) throws IOException, HttpStatusException {
		return service.addRecordObj(recordObj);
	}

	public Result deleteRecordObj(String recordobj, int recordtype) throws IOException, HttpStatusException {
		return service.deleteRecordObj(recordobj, recordtype);
	}

	public DataList<String> recordObjList(boolean isPage, int page, int perPage, String recordobj, int recordtype) throws IOException, HttpStatusException {
		return service.recordObjList(isPage, page, perPage, recordobj, recordtype);
	}

	public Result isExistRecordObj(String recordobj, int recordtype) throws IOException, HttpStatusException {
		return service.isExistRecordObj(recordobj, recordtype);
	}
	
	/**
	 * Always sends through the default service; FilterProxy.report can instead route to a
	 * per-signer service.
	 */
	public Result report(String bussno, String username, String clientip, int result) throws IOException, HttpStatusException {
		return service.report(bussno, username, clientip, result);
	}
	
	/**
	 * Rule calls keyed by ruleno.
	 */
	public Result addRule(Rule rule) throws IOException, HttpStatusException {
		return service.addRule(rule);
	}

	public Result deleteRule(String ruleno) throws IOException, HttpStatusException {
		return service.deleteRule(ruleno);
	}
	
	public DataList<Rule> ruleList(boolean isPage, int page, int perPage, String ruleno, String rulename) throws IOException, HttpStatusException {
		return service.ruleList(isPage, page, perPage, ruleno, rulename);
	}
	
	public Result isExistRule(String ruleno) throws IOException, HttpStatusException {
		return service.isExistRule(ruleno);
	}
	
	public DataBean<Rule> viewRule(String ruleno) throws IOException, HttpStatusException {
		return service.viewRule(ruleno);
	}
	
	/**
	 * Sends the given parameter map through and returns the service's answer as a map.
	 */
	public DataBean<Map<String, Object>> test(Map<String, Object> params) throws IOException, HttpStatusException {
		return service.test(params);
	}
	/**
	 * These getters return the values the shared service reports, which FilterProxy reuses when it
	 * builds a per-signer service.
	 */
	public String getIp(){
		return service.getHost();
	}
	public int getPort(){
		return service.getPort();
	}
	public int getTimeout(){
		return service.getTimeout();
	}
	public String getContext(){
		return service.getContext();
	}
	public SecurityService getSecurityService(){
		return service;
	}
}
