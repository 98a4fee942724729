/*
 * Tracks Timeoutable objects by id while StandardTimeout counts down for each one. When an id
 * expires, the inner TimeoutableTask removes the object from the map and calls its timeout method.
 * Because the removal comes first, a later callback for the same id finds nothing unless the id
 * was registered again.
 */
package com.cyvolio.game.kit.timeout.impl;

import com.cyvolio.game.kit.timeout.TimeoutContext;
import com.cyvolio.game.kit.timeout.TimeoutTask;
import com.cyvolio.game.kit.timeout.Timeoutable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeoutableManager
{
    private Map<String,Timeoutable> timeoutMap = new ConcurrentHashMap<String,Timeoutable>();
    
    private StandardTimeout standardTimeout;
    
    /**
     * Highest map size seen so far; removals never lower it.
     */
    private volatile int maxSize;
    
    public TimeoutableManager()
    {
    	standardTimeout = new StandardTimeout(new TimeoutableTask());
    }
    
    public TimeoutableManager(int duration, int capacity, int corePoolSize)
    {
        standardTimeout = new StandardTimeout(duration,capacity,corePoolSize,new TimeoutableTask());
    }
    
    public int maxSize()
    {
        return this.maxSize;
    }
    
    public int size()
    {
        return this.timeoutMap.size();
    }
    
    /**
     * The context is attached before the object can be found. A repeated id replaces the earlier
     * entry. If sizes 3 and then 5 are seen, maxSize becomes 5 and stays there after removals.
     */
    public void newTimeout(String id, Timeoutable timeoutable, long timeout)
    {
        TimeoutContext timeoutContext = standardTimeout.newTimeout(id, timeout);
        timeoutable.setTimeoutContext(timeoutContext);
        timeoutMap.put(id, timeoutable);
        
        int size = timeoutMap.size();
        synchronized(this)
        {
            if(size > maxSize)
            {
                maxSize = size;
            }
        }
    }
    
    public Timeoutable findTimeoutable(String name)
    {
      return timeoutMap.get(name);
    }
    
    class TimeoutableTask  implements TimeoutTask
    {
        
        public void timeout(String name)
        {
            Timeoutable timeoutable = timeoutMap.remove(name);
            if(timeoutable != null)
            {
                timeoutable.timeout();
            }
        }
    }
    
    public void destroy()
    {
        // Entries still in the map are dropped, and any later callback finds nothing to call.
        standardTimeout.stop();
        timeoutMap.clear();
    }
}
