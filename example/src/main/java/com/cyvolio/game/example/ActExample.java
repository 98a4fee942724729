/*
 * For each uid given after the service URL, asks a TutorShipServiceClient whether login and
 * recharge are closed, and prints one line per uid.
 */
package com.cyvolio.game.example;

import com.cyvolio.game.act.service.client.TutorShipServiceClient;

/**
 * act：向TutorShipServer询问每个uid是否关闭登录、关闭充值。
 * 参数：服务URL uid...
 */
public class ActExample {
	public static void main(String[] args) {
		TutorShipServiceClient client = new TutorShipServiceClient(args[0], 3000);
		// The loop starts at 1 because args[0] is the service URL.
		for (int i = 1; i < args.length; i++) {
			System.out.println(args[i] + " isCloseLogin=" + client.isCloseLogin(args[i]) + " isCloseRecharge=" + client.isCloseRecharge(args[i]));
		}
	}
}
