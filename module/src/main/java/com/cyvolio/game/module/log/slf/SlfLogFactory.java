/*
 * Builds Log instances backed by SLF4J loggers looked up by name; the one-argument createLog
 * defaults to info-level output.
 */
package com.cyvolio.game.module.log.slf;

import com.cyvolio.game.api.service.Log;
import com.cyvolio.game.kit.log.LogFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SlfLogFactory implements LogFactory {

    public Log createLog(String name) {
        return createLog(name, false);
    }

    public Log createLog(String name, boolean isDebug) {
        Logger logger = LoggerFactory.getLogger(name);
        return new SlfLog(logger, isDebug);
    }

}
