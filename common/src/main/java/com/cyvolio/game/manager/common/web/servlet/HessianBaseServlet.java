/*
 * Hessian servlet base that checks every incoming call before it is dispatched. It reads the
 * copid, sign and macs request parameters and the remote address, then hands them to the facade's
 * validation. A validation exception gets a 403 Forbidden reply; otherwise the call goes on to the
 * normal Hessian handling.
 */
package com.cyvolio.game.manager.common.web.servlet;

import com.caucho.hessian.server.HessianServlet;
import com.cyvolio.game.manager.common.XlGameManagerException;
import com.cyvolio.game.manager.common.facade.GmCommonFacade;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public abstract class HessianBaseServlet extends HessianServlet{
	
	private Logger logger = Logger.getLogger(HessianBaseServlet.class);
	
	private static final long serialVersionUID = 594538575475101564L;
	@Override
	public void service(ServletRequest request, ServletResponse response)
			throws IOException, ServletException {
		// Missing parameters come back as null and are passed to validation and logged as they
		// are.
		String copid = request.getParameter("copid");
		String sign = request.getParameter("sign");
		String macs = request.getParameter("macs");
		String ip = request.getRemoteAddr();
		logger.info("recevie request ip=" + ip + ", copid=" + copid + ", sign=" + sign + ", macs=" + macs);
		try {
			// Rejection is signalled only by XlGameManagerException; any other exception from
			// validation propagates out of service.
			GmCommonFacade.INSTANCE.dataValidate(copid, sign, macs, ip);	
		}catch (XlGameManagerException e) {
			logger.error("cop validate failed copid:" + copid+ " sign:"+sign +" macs:"+macs +" ip:"+ip, e);
			((HttpServletResponse)response).sendError(HttpServletResponse.SC_FORBIDDEN);
			// Returning here keeps a rejected call from ever reaching the Hessian dispatch below.
			return;
		}
		
		super.service(request, response);
	}
	
	

}
