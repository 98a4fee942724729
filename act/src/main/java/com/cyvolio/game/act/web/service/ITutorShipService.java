/*
 * Remote contract answering, per user id, whether login or recharge is closed.
 */
package com.cyvolio.game.act.web.service;

public interface ITutorShipService {
	public boolean isCloseLogin(String uid);
	
	public boolean isCloseRecharge(String uid);

}
