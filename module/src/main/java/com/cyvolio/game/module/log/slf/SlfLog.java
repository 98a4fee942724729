/*
 * Adapts an SLF4J Logger to the game's Log interface by handing every call to one of two inner
 * delegates chosen by a debug flag. Both delegates send errors to error level. One sends ordinary
 * messages to debug level and the other to info level. setDebug swaps the delegate, so isDebug
 * always reports the current mode.
 */
package com.cyvolio.game.module.log.slf;

import com.cyvolio.game.api.service.Log;

import org.slf4j.Logger;

public class SlfLog implements Log {

	private Logger log;
	/**
	 * The current delegate; both inner classes write through the shared outer logger field.
	 */
	private Log slfLog;

	public SlfLog(Logger log, boolean debug){
		this.log = log;
		if (debug) {
			slfLog = new SlfDebugLog();
		} else {
			slfLog = new SlfInfoLog();
		}
	}

	@Override
	public void error(String message, Throwable throwable) {
		slfLog.error(message, throwable);
	}

	@Override
	public void log(String message, Object... obj) {
		slfLog.log(message, obj);
	}

	@Override
	public boolean isDebug() {
		return slfLog.isDebug();
	}

	public void setDebug(boolean debug) {
		// Returns early when the mode already matches, so no new delegate is created needlessly.
		if (isDebug() == debug) {
			return;
		}

		if (debug) {
			slfLog = new SlfDebugLog();
		} else {
			slfLog = new SlfInfoLog();
		}
	}

	class SlfDebugLog implements Log {

		@Override
		public void error(String message, Throwable throwable) {
			log.error(message, throwable);
		}

		@Override
		public void log(String message, Object... obj) {
			log.debug(message, obj);
		}

		@Override
		public boolean isDebug() {
			return true;
		}

		public void setDebug(boolean debug) {
			// do nothing
		}
	}

	class SlfInfoLog implements Log {

		@Override
		public void error(String message, Throwable throwable) {
			log.error(message, throwable);
		}

		@Override
		public void log(String message, Object... obj) {
			log.info(message, obj);
		}

		@Override
		public boolean isDebug() {
			return false;
		}

		public void setDebug(boolean debug) {
			// do nothing
		}

	}

}
