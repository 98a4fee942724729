package com.cyvolio.game.kit.timeout;

/**
 * 可超时的对象
 */
public interface Timeoutable
{
    /**
     * The manager calls this before the object is stored, so the handle is set when lookups can
     * see it.
     */
    void setTimeoutContext(TimeoutContext timeoutContext);
    
    void timeout();
}
