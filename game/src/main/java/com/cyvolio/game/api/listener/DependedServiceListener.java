/*
 * Runs every DependedService held by an AbstractContext on one shared background thread, started
 * by contextInitialized and stopped by contextDestroyed. Each service's period, in seconds, sets
 * both its first delay and the gap from the end of one run to the start of the next. With a period
 * of 30, a service first runs 30 s after startup and then 30 s after each run ends. Because the
 * pool has a single thread, a slow service holds back all the others.
 */
package com.cyvolio.game.api.listener;

import com.cyvolio.game.api.service.Context;
import com.cyvolio.game.api.service.ContextListener;
import com.cyvolio.game.api.service.DependedService;
import com.cyvolio.game.frame.service.context.AbstractContext;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DependedServiceListener implements ContextListener
{
    /**
     * Null until contextInitialized runs with an AbstractContext, and set back to null by destroy,
     * so a second destroy does nothing.
     */
    private ScheduledExecutorService scheduledExecutorService;
    
    public DependedServiceListener()
    {
    }

    public void contextInitialized(Context context)
    {
        if(context instanceof AbstractContext)
        {
            AbstractContext ctx = (AbstractContext)context;
            Map<String, DependedService> dependedServices = ctx.getDependedService();
            scheduledExecutorService = Executors.newScheduledThreadPool(1,new NamedThreadFactory("DependedServiceListener"));
            // A period of zero or less makes scheduleWithFixedDelay throw
            // IllegalArgumentException, which ends the loop and leaves later services unscheduled.
            for(final DependedService dependedService : dependedServices.values())
            {
                scheduledExecutorService.scheduleWithFixedDelay(new Runnable()
                {
                    public void run()
                    {
                        // invokeService catches exceptions, so a failing service keeps its
                        // schedule instead of having the executor cancel it.
                        dependedService.invokeService();
                    }
                }, dependedService.getPeriod(), dependedService.getPeriod(), TimeUnit.SECONDS);
            }
        }
    
    }

    public void contextDestroyed(Context context)
    {
        if (scheduledExecutorService != null) {
            // By default, shutdown cancels pending periodic runs but lets a run already in
            // progress finish.
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }           
    }

    
    class NamedThreadFactory implements ThreadFactory
    {
        private final ThreadGroup group;
        private final String namePrexfix;
        private final AtomicInteger counter = new AtomicInteger(0);

        public NamedThreadFactory(String name) {
            SecurityManager secuMgr = System.getSecurityManager();
            group = (secuMgr != null) ? secuMgr.getThreadGroup() : 
                Thread.currentThread().getThreadGroup();
            namePrexfix = name;
        }

        /**
         * A stack size of 0 leaves the JVM default. New threads inherit daemon status from their
         * creator, so it is cleared here, and the thread keeps the JVM alive until shutdown.
         */
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(group, r,
                    getThreadName(),
                    0); 
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            return thread;
        }
        
        private String getThreadName()
        {
            // Names run DependedServiceListener-thread-0, -1 and so on.
            return namePrexfix + "-thread-" + counter.getAndIncrement();
        }
    }
}
