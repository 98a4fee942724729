/*
 * Asks a remote tutorship service over Hessian whether login or recharge is closed for a user id.
 * The constructor sets up one proxy factory, and each query creates a fresh proxy from it with the
 * configured url.
 */
package com.cyvolio.game.act.service.client;

import com.caucho.hessian.client.HessianProxyFactory;
import com.cyvolio.game.act.web.service.ITutorShipService;

import org.apache.log4j.Logger;

public class TutorShipServiceClient {
	private Logger logger=Logger.getLogger( TutorShipServiceClient.class );	
	private	String url;
	private int timeout;
	private HessianProxyFactory factory;
	
	public TutorShipServiceClient(String _url,int _timeout){
		this.url		=	_url;
		this.timeout=_timeout;
		this.factory =new HessianProxyFactory();
		// The same value bounds both the connect and the read wait.
		this.factory.setReadTimeout( this.timeout );
		this.factory.setConnectTimeout( this.timeout );
	}
	
	public boolean isCloseLogin(String uid) {
		try{
			ITutorShipService tutorShipService=(ITutorShipService)this.factory.create(ITutorShipService.class, this.url);
			return tutorShipService.isCloseLogin(uid);
		}catch(Exception e){
			this.logger.error(e, e);
			// Any failure gives the same answer as the service replying not closed.
			return false;
		}
	}

	public boolean isCloseRecharge(String uid) {
		try{
			ITutorShipService tutorShipService=(ITutorShipService)this.factory.create(ITutorShipService.class, this.url);
			return tutorShipService.isCloseRecharge(uid);
		}catch(Exception e){
			this.logger.error(e, e);
			return false;
		}
	}


}
