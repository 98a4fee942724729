/*
 * Through SecurityProxy, registers a business with a key, adds one black user, one black IP, one
 * white user and one white IP, lists them, and runs filter on four user and IP pairs. It then
 * builds a signed request, calls FilterProxy.authenticate twice with the same serial, and reports
 * a result. The arguments are, in order: business number, key, black user, black IP, white user
 * and white IP.
 */
package com.cyvolio.game.example;

import com.cyvolio.game.security.client.FilterProxy;
import com.cyvolio.game.security.client.SecurityProxy;
import com.cyvolio.game.security.client.bean.Buss;
import com.cyvolio.game.security.client.bean.FilterIp;
import com.cyvolio.game.security.client.bean.FilterUser;
import com.cyvolio.game.security.client.bean.WhiteIp;
import com.cyvolio.game.security.client.bean.WhiteUser;
import com.cyvolio.game.util.SecurityUtil;

/**
 * client：对RiskControlServer添加业务与黑白名单，查询，过滤，验证签名请求，报告结果。
 * 参数：业务编号 业务key 黑用户 黑IP 白用户 白IP
 */
public class SecurityExample {
	public static void main(String[] args) throws Exception {
		String bussno = args[0], key = args[1];
		SecurityProxy proxy = SecurityProxy.getInstance();
		Buss buss = new Buss();
		buss.setBussno(bussno);
		buss.setBusskey(key);
		buss.setStatus(1);
		System.out.println("addBuss " + proxy.addBuss(buss));
		FilterUser blackUser = new FilterUser();
		blackUser.setBussno(bussno);
		blackUser.setUsername(args[2]);
		blackUser.setResult(2);
		System.out.println("addFilterUser " + proxy.addFilterUser(blackUser));
		FilterIp blackIp = new FilterIp();
		blackIp.setBussno(bussno);
		blackIp.setIp(args[3]);
		blackIp.setResult(3);
		System.out.println("addFilterIp " + proxy.addFilterIp(blackIp));
		WhiteUser whiteUser = new WhiteUser();
		whiteUser.setBussno(bussno);
		whiteUser.setUsername(args[4]);
		System.out.println("addWhiteUser " + proxy.addWhiteUser(whiteUser));
		WhiteIp whiteIp = new WhiteIp();
		whiteIp.setBussno(bussno);
		whiteIp.setIp(args[5]);
		System.out.println("addWhiteIp " + proxy.addWhiteIp(whiteIp));

		System.out.println("viewBuss " + proxy.viewBuss(bussno).getData());
		System.out.println("filterUserList " + proxy.filterUserList(false, 0, 0, bussno, "", "").getData());
		System.out.println("filterIpList " + proxy.filterIpList(false, 0, 0, bussno, "", "").getData());
		System.out.println("whiteUserList " + proxy.whiteUserList(false, 0, 0, bussno, "", "").getData());
		System.out.println("whiteIpList " + proxy.whiteIpList(false, 0, 0, bussno, "", "").getData());

		System.out.println("filter black user " + proxy.filter(bussno, args[2], args[5] + "9"));
		// "nobody" was not added to any list, so this line tests the black IP on its own.
		System.out.println("filter black ip   " + proxy.filter(bussno, "nobody", args[3]));
		// The white user is paired with the black IP.
		System.out.println("filter white user " + proxy.filter(bussno, args[4], args[3]));
		// The black user is paired with the exact white IP.
		System.out.println("filter white ip   " + proxy.filter(bussno, args[2], args[5]));

		FilterProxy filterProxy = FilterProxy.getInstance();
		// The serial is the current time in seconds followed by "000001"; for example, 1234
		// seconds gives "1234000001".
		String serial = System.currentTimeMillis() / 1000 + "000001";
		String signer = proxy.getIp() + ":" + proxy.getPort();
		String sign = SecurityUtil.digest(bussno + "&" + args[5] + "&" + args[4] + "&" + serial + "&" + signer + "&" + key);
		System.out.println("authenticate       " + filterProxy.authenticate(bussno, args[5], args[4], serial, signer, sign));
		// The second call repeats the same serial and sign, so its output shows how a repeated
		// serial is answered.
		System.out.println("authenticate again " + filterProxy.authenticate(bussno, args[5], args[4], serial, signer, sign));
		System.out.println("report " + filterProxy.report(signer, bussno, args[4], args[5], 1));
		filterProxy.destroy();
	}
}
