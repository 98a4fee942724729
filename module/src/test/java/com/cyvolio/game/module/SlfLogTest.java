/*
 * Checks the levels SlfLog writes at by attaching a capturing appender to the log4j logger m6: a
 * fresh log writes at INFO, it writes at DEBUG after setDebug(true), and error writes at ERROR.
 */
package com.cyvolio.game.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvolio.game.api.service.Log;
import com.cyvolio.game.module.log.slf.SlfLog;
import com.cyvolio.game.module.log.slf.SlfLogFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

/** SlfLog logs at info, or at debug once switched */
public class SlfLogTest {
	@Test
	public void logsAtInfoOrDebugAndSwitches() {
		final List<String> lines = new ArrayList<String>();
		Logger logger = Logger.getLogger("m6");
		// This lets DEBUG events reach the appender instead of leaving the inherited level to
		// decide.
		logger.setLevel(Level.DEBUG);
		logger.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent event) {
				// Only the level and the filled-in message are kept, so "a {} b {}" with 1, 2 is
				// recorded as "INFO a 1 b 2", and the exception passed to error leaves no trace.
				lines.add(event.getLevel() + " " + event.getRenderedMessage());
			}
			public void close() {}
			public boolean requiresLayout() { return false; }
		});
		Log log = new SlfLogFactory().createLog("m6");
		assertFalse(log.isDebug());
		log.log("a {} b {}", 1, 2);
		((SlfLog) log).setDebug(true);
		assertTrue(log.isDebug());
		log.log("c {}", 3);
		new SlfLogFactory().createLog("m6", true).error("d", new IllegalStateException());
		assertEquals("[INFO a 1 b 2, DEBUG c 3, ERROR d]", lines.toString());
	}
}
