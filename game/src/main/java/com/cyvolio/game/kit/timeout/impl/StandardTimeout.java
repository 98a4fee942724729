/*
 * Schedules one-shot timeouts on a scheduled thread pool. newTimeout rounds the delay up to whole
 * ticks, schedules a call to the TimeoutTask with the given id, and returns a context wrapping the
 * pending future. stop shuts the pool down.
 */
package com.cyvolio.game.kit.timeout.impl;

import com.cyvolio.game.kit.timeout.TimeoutContext;
import com.cyvolio.game.kit.timeout.TimeoutTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 超时调度：到期时以登记的id调用一次TimeoutTask
 */
public class StandardTimeout
{
    /** 时间刻度(毫秒)，超时按刻度向上取整 */
    private int duration;
    
    private ScheduledExecutorService executor;
    
    private TimeoutTask timeoutTask;
    
    public StandardTimeout(TimeoutTask timeoutTask)
    {
        // Defaults are a 1 ms tick, so delays are not rounded, and a single thread.
        this(1, 1024, 1, timeoutTask);
    }
    
    public StandardTimeout(int duration, int capacity, int corePoolSize, TimeoutTask timeoutTask)
    {
        // A tick below 1 is raised to 1, which also keeps the division in newTimeout from dividing
        // by zero.
        this.duration = Math.max(1, duration);
        this.executor = Executors.newScheduledThreadPool(corePoolSize);
        this.timeoutTask = timeoutTask;
    }
    
    public TimeoutContext newTimeout(final String id, long timeoutMillis)
    {
        // Ceiling division: with duration 10, a timeout of 25 ms gives (25+9)/10 = 3 ticks, so the
        // task fires after 30 ms; exact multiples stay unchanged.
        long ticks = (timeoutMillis + duration - 1) / duration;
        ScheduledFuture<?> future = executor.schedule(new Runnable()
        {
            public void run()
            {
                timeoutTask.timeout(id);
            }
        }, ticks * duration, TimeUnit.MILLISECONDS);
        return new StandardTimeoutContext(future);
    }
    
    public void stop()
    {
        // shutdownNow drops the timeouts not yet fired, so their tasks never run.
        executor.shutdownNow();
    }
    
    static class StandardTimeoutContext implements TimeoutContext
    {
        private ScheduledFuture<?> future;
        
        StandardTimeoutContext(ScheduledFuture<?> future)
        {
            this.future = future;
        }
        
        @Override
        public String toString()
        {
            // Reports the remaining delay, which turns negative once the deadline has passed.
            return "TimeoutContext[remain=" + future.getDelay(TimeUnit.MILLISECONDS) + "ms]";
        }
    }
}
