/*
 * Seeds MySQL with this host as a copartner, a game server row, a role and one account per
 * argument. It then uses GmCommonFacade to map each account to a user id, a customer id and back
 * again, and runs dataValidate with a correct sign and with a wrong one. Finally it queries roles
 * through AutoSwitchProxyFactory twice, 15 seconds apart, so the master GameGmServer can be
 * stopped in between. The replace and insert ignore statements let reruns reuse existing rows.
 */
package com.cyvolio.game.example;

import com.cyvolio.game.manager.common.XlGameManagerException;
import com.cyvolio.game.manager.common.facade.GmCommonFacade;
import com.cyvolio.game.manager.common.protocol.hessian.AutoSwitchProxyFactory;
import com.cyvolio.game.manager.common.service.GmCommonService;
import com.cyvolio.game.manager.common.util.ConfigUtil;
import com.cyvolio.game.manager.common.util.Constant;
import com.cyvolio.game.manager.common.util.EncryptUtil;
import com.cyvolio.game.manager.common.util.LocalUtil;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * common：添加本机的合作方与游戏服务器，查询账号，校验合作方，经AutoSwitchProxyFactory调用GameGmServer主从服务器。
 * 参数：账号...（两个GameGmServer须已启动，见README）
 */
public class CommonExample {
	public static void main(String[] args) throws Exception {
		JdbcTemplate db = new JdbcTemplate(new DriverManagerDataSource("jdbc:mysql://127.0.0.1:3306/xlgmcommon?useSSL=false", "game", "game"));
		String copid = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.security.copid");
		String copkey = ConfigUtil.getGmStrProperty("com.cyvolio.gm.config.security.copkey");
		db.update("replace into xlgm_copartner (copid, copkey, ipaddress, macaddress) values (?,?,?,?)", copid, copkey,
				"127.0.0.1|" + String.join("|", LocalUtil.getAllLocalIp()), String.join("|", LocalUtil.getAllLocalMac()));
		// insert ignore returns 0 when the row is skipped as a duplicate, and that count decides
		// whether the example waits further down.
		int added = db.update("insert ignore into xlngomp.gameservers (seqid, gameid, serverid, servername, datasourceurl, edittime) values (1,?,?,?,?,?)",
				Constant.CONCURRENT_GAMEID, "1", "服1", "jdbc:mysql://127.0.0.1:3306/gameserver_000001_1?useSSL=false", "2024-01-01 00:00:00");
		// Role r1 for cid 1003 is the data that both role queries at the end print.
		db.update("replace into gameserver_000001_1.role_3 (roleid, cid, name, level, exp) values ('r1', '1003', '角色1', 10, 1000)");
		for (int i = 0; i < args.length; i++) {
			// The account at index i gets userid "user" + i and customer id "cid" + i; for
			// example, the first argument maps to user0 and cid0.
			db.update("replace into gameaccount.customers (userid, digitaccount) values (?, ?)", "user" + i, args[i]);
			db.update("replace into gameaccount.customermap (userid, customerid) values (?, ?)", "user" + i, "cid" + i);
		}

		GmCommonFacade facade = GmCommonFacade.INSTANCE;
		for (String account : args) {
			String userId = facade.getUserIdByAccount(account, Constant.CONCURRENT_GAMEID);
			System.out.println("account " + account + ": userid " + userId + ", cid " + facade.getCustomerIdByUserId(userId, Constant.CONCURRENT_GAMEID)
					+ ", account again " + facade.getAccountByUserId(userId, Constant.CONCURRENT_GAMEID));
		}
		// The MACs are joined with "-" for validation, while the stored row uses "|".
		String macs = String.join("-", LocalUtil.getAllLocalMac());
		// The correct sign is the MD5 of copid followed by copkey; if validation fails, the
		// exception ends main.
		facade.dataValidate(copid, EncryptUtil.getMD5(copid + copkey), macs, "127.0.0.1");
		System.out.println("dataValidate with the good sign: passed");
		try {
			// The wrong sign is expected to throw XlGameManagerException, which is caught and
			// printed.
			facade.dataValidate(copid, EncryptUtil.getMD5(copid + "wrong"), macs, "127.0.0.1");
		} catch (XlGameManagerException e) {
			System.out.println("dataValidate with a bad sign: refused, " + e.getMessage());
		}

		// The 11-second wait happens only when the game server row was newly inserted.
		if (added > 0) {
			System.out.println("new game server row: waiting for the GameGmServers to refresh their data sources");
			Thread.sleep(11000);
		}
		AutoSwitchProxyFactory factory = new AutoSwitchProxyFactory();
		GmCommonService service = factory.createProxy(GmCommonService.class);
		System.out.println("roles of cid 1003: " + service.queryGameRoleByCid("1003", Constant.CONCURRENT_GAMEID, "1"));
		System.out.println("stop the master GameGmServer now; asking again in 15 seconds");
		// The 15-second pause gives time to stop the master, so the second query has to be
		// answered by the slave.
		Thread.sleep(15000);
		System.out.println("roles of cid 1003: " + service.queryGameRoleByCid("1003", Constant.CONCURRENT_GAMEID, "1"));
		// The proxy factory is released before System.exit ends the process.
		factory.release();
		System.exit(0);
	}
}
