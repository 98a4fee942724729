/*
 * Schedules the ContextTasks held by an AbstractContext on a pool with one thread per task, and
 * lets tasks queue themselves again through schedule. Each task first gets a reference to this
 * listener. It is then scheduled by the first flag of its container that is set: one-shot after
 * its delay, fixed rate, or fixed delay, all in seconds. A container with none of the three flags
 * is not scheduled here. contextDestroyed shuts the pool down.
 */
package com.cyvolio.game.api.listener;

import com.cyvolio.game.api.service.Context;
import com.cyvolio.game.api.service.ContextListener;
import com.cyvolio.game.api.service.ContextTask;
import com.cyvolio.game.frame.service.context.AbstractContext;
import com.cyvolio.game.frame.service.context.TaskContainer;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskManagerListener implements ContextListener
{
    private ScheduledExecutorService scheduledExecutorService;

    public void contextInitialized(Context context)
    {
       if(context instanceof AbstractContext)
       {
           AbstractContext ctx = (AbstractContext)context;
           Map<String, TaskContainer> tasks = ctx.getTasks();
           scheduledExecutorService = Executors.newScheduledThreadPool(tasks.size(),new NamedThreadFactory("TaskManagerListener"));
           for(TaskContainer tc : tasks.values())
           {
               // Must come before scheduling, so that a task calling reExecute on its first run
               // finds the listener.
               tc.getTask().set(this);
               if(tc.isSchedule())
               {
                   scheduledExecutorService.schedule(tc.getTask(), tc.getDelay(), TimeUnit.SECONDS);
               }
               else if(tc.isFixedRateSchedule())
               {
                    // Starts are spaced by the period whatever the run length: an initial delay of
                    // 5 and a period of 10 start runs at 5, 15 and 25 s. An exception thrown by
                    // the task cancels its later runs.
                    scheduledExecutorService.scheduleAtFixedRate(tc.getTask(), tc.getInitialDelay(),tc.getPeriod(), TimeUnit.SECONDS);
               }
               else if(tc.isFixedDelaySchedule())
               {
                   // Each run starts delay seconds after the previous one finishes. This is the
                   // same getDelay value the one-shot mode uses.
                   scheduledExecutorService.scheduleWithFixedDelay(tc.getTask(), tc.getInitialDelay(), tc.getDelay(), TimeUnit.SECONDS);
               }
           }
       }  
    }
    
    /**
     * One-shot run used by ContextTask.reExecute. It works only between contextInitialized and
     * contextDestroyed, because the field is null outside that window.
     */
    public void schedule(ContextTask contextTask, long delay)
    {
        scheduledExecutorService.schedule(contextTask, delay, TimeUnit.SECONDS);
    }

    public void contextDestroyed(Context context)
    {
        if (scheduledExecutorService != null) {
            // By default, one-shot tasks already queued still run after shutdown, while periodic
            // ones are cancelled.
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }           
    }
    
    /**
     * Creates non-daemon threads named TaskManagerListener-thread-0, -1 and so on, in the security
     * manager's thread group or else the caller's.
     */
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
            return namePrexfix + "-thread-" + counter.getAndIncrement();
        }
    }
}
