package com.cyvolio.game.kit.timeout;

public interface TimeoutTask
{
    /**
     * Called once per expired registration with the id it was registered under.
     */
    void timeout(String name);
}
