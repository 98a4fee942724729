/*
 * Receives a Context once it is set up and again when it is torn down.
 */
package com.cyvolio.game.api.service;

import java.util.EventListener;

public interface ContextListener extends EventListener
{
    void contextInitialized(Context context);
    
    void contextDestroyed(Context context);
}
