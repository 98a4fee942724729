/*
 * Looks up JNDI names through one lazily created InitialContext that all callers share. A failure,
 * whether in the lookup or in creating the context, is logged and yields null instead of throwing.
 */
package com.cyvolio.game.activity.utils;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class JndiUtils {

	private static Context context;
	private static Logger log = Logger.getLogger(JndiUtils.class);
	public static Object lookup(String name) throws NamingException {
		try {
			return getContext().lookup(name);
		} catch (NamingException ex) {		
			
			log.error(ex);
			
			return null;
		}
	}

	private static Context getContext() throws NamingException {
		// This check is not synchronized. The synchronized helper checks again before it creates
		// the context.
		if (context == null) {
			context = getSynchronizedContext();
		}
		return context;
	}

	private synchronized static Context getSynchronizedContext()
			throws NamingException {
		if (context == null) {
			context = new InitialContext();
		}
		return context;
	}

}
