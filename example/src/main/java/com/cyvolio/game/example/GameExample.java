/*
 * Builds an empty AbstractContext, registers a depended service and three tasks, and starts them
 * through DependedServiceListener and TaskManagerListener. The tasks are a one-shot that
 * re-executes itself once, a fixed-rate task and a fixed-delay task. It registers one 1500 ms
 * timeout, lets everything run for 3.5 seconds, then destroys the listeners and prints the timeout
 * counts. With three arguments it also loads a class through ClassLoaderUtil and prints where it
 * came from.
 */
package com.cyvolio.game.example;

import com.cyvolio.game.api.listener.DependedServiceListener;
import com.cyvolio.game.api.listener.TaskManagerListener;
import com.cyvolio.game.api.service.ContextTask;
import com.cyvolio.game.api.service.DependedService;
import com.cyvolio.game.frame.service.context.AbstractContext;
import com.cyvolio.game.frame.service.context.TaskContainer;
import com.cyvolio.game.kit.timeout.TimeoutContext;
import com.cyvolio.game.kit.timeout.Timeoutable;
import com.cyvolio.game.kit.timeout.impl.TimeoutableManager;
import com.cyvolio.game.util.ClassLoaderUtil;

/**
 * game：宿主构建上下文，运行依赖服务与任务，超时管理，类加载器。
 * 参数：classes目录 lib目录 类名（可选）
 */
public class GameExample
{
    /**
     * START is fixed when the class initializes and is the zero point for every printed time.
     */
    static final long START = System.currentTimeMillis();

    static void print(String what)
    {
        System.out.printf("%5dms %s%n", System.currentTimeMillis() - START, what);
    }

    static ContextTask task(final String name)
    {
        return new ContextTask()
        {
            // Each call to task() creates its own instance, so each task name keeps its own run
            // counter.
            int runs;

            public void run()
            {
                print("task " + name + " run " + (++runs));
                // Only the "once" task, and only on its first run, calls reExecute(1); its second
                // run skips this, so it stops there.
                if(name.equals("once") && runs == 1)
                {
                    reExecute(1);
                }
            }
        };
    }

    public static void main(String[] args) throws Exception
    {
        AbstractContext context = new AbstractContext() {};
        DependedService db = new DependedService()
        {
            public void init() {}
            public boolean service() { print("depended service db checked"); return true; }
            public void destroy() {}
        };
        db.setPeriod(1);
        context.getDependedService().put("db", db);
        context.getTasks().put("once", TaskContainer.schedule(task("once"), 1));
        context.getTasks().put("rate", TaskContainer.fixedRate(task("rate"), 0, 1));
        context.getTasks().put("delay", TaskContainer.fixedDelay(task("delay"), 1, 2));

        DependedServiceListener services = new DependedServiceListener();
        TaskManagerListener tasks = new TaskManagerListener();
        // The services listener starts before the tasks listener, and both are destroyed in the
        // same order further down.
        services.contextInitialized(context);
        tasks.contextInitialized(context);

        TimeoutableManager manager = new TimeoutableManager();
        manager.newTimeout("session-1", new Timeoutable()
        {
            public void setTimeoutContext(TimeoutContext timeoutContext) { print("session-1 registered " + timeoutContext); }
            public void timeout() { print("session-1 timed out"); }
        }, 1500);
        // The expected count right after registering session-1 is 1.
        print("timeouts waiting: " + manager.size());

        // 3.5 seconds outlasts the 1500 ms timeout, so session-1 is expected to time out before
        // the counts are printed.
        Thread.sleep(3500);
        services.contextDestroyed(context);
        tasks.contextDestroyed(context);
        print("timeouts waiting: " + manager.size() + ", peak " + manager.maxSize());
        manager.destroy();

        if(args.length >= 3)
        {
            // The lib directory, args[1], is passed first and the classes directory, args[0],
            // second.
            ClassLoader loader = ClassLoaderUtil.createClassLoader(args[1], args[0]);
            Class<?> c = loader.loadClass(args[2]);
            print("loaded " + c.getName() + " from " + c.getProtectionDomain().getCodeSource().getLocation());
        }
    }
}
