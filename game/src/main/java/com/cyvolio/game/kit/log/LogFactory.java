package com.cyvolio.game.kit.log;

import com.cyvolio.game.api.service.Log;

public interface LogFactory
{
    /**
     * Creates a named log. The second form also passes the debug flag.
     */
    Log createLog(String name);
    
    Log createLog(String name, boolean isDebug);
}
