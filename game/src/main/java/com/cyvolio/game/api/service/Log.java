/*
 * Logging sink for errors with their throwable, for messages with arguments, and a debug switch.
 */
package com.cyvolio.game.api.service;

public interface Log
{
    void error(String message, Throwable throwable);
    
    void log(String message, Object... obj);
    
    boolean isDebug();
}
