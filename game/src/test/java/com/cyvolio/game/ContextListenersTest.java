/*
 * Runs DependedServiceListener and TaskManagerListener against a bare AbstractContext. Counting
 * calls over fixed sleeps, it checks how often services and tasks run and that nothing runs after
 * contextDestroyed.
 */
package com.cyvolio.game;

import static org.junit.Assert.assertEquals;

import com.cyvolio.game.api.listener.DependedServiceListener;
import com.cyvolio.game.api.listener.TaskManagerListener;
import com.cyvolio.game.api.service.ContextTask;
import com.cyvolio.game.api.service.DependedService;
import com.cyvolio.game.frame.service.context.AbstractContext;
import com.cyvolio.game.frame.service.context.TaskContainer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** 依赖服务周期执行；任务的三种调度与reExecute */
public class ContextListenersTest
{
    /**
     * Service that counts each service call and, when fail is set, throws after counting.
     */
    static class Counting extends DependedService
    {
        AtomicInteger calls = new AtomicInteger();
        boolean fail;

        public void init() {}
        public boolean service()
        {
            calls.incrementAndGet();
            if(fail) throw new IllegalStateException("down");
            return true;
        }
        public void destroy() {}
    }

    /**
     * Task that counts its runs; when again is zero or more, it calls reExecute(again) on its
     * first run only.
     */
    static class CountingTask extends ContextTask
    {
        AtomicInteger runs = new AtomicInteger();
        long again = -1;

        public void run()
        {
            if(runs.incrementAndGet() == 1 && again >= 0) reExecute(again);
        }
    }

    @Test
    public void dependedServicesRunEachPeriodEvenWhenFailingAndStopOnDestroy() throws Exception
    {
        AbstractContext context = new AbstractContext() {};
        Counting ok = new Counting();
        Counting failing = new Counting();
        failing.fail = true;
        ok.setPeriod(1);
        failing.setPeriod(1);
        context.getDependedService().put("ok", ok);
        context.getDependedService().put("failing", failing);
        DependedServiceListener listener = new DependedServiceListener();
        listener.contextInitialized(context);
        // With a period of 1, the 2.5 s window allows exactly two calls each, so the failing
        // service keeps being called after it throws.
        Thread.sleep(2500);
        listener.contextDestroyed(context);
        assertEquals(2, ok.calls.get());
        assertEquals(2, failing.calls.get());
        // A further 1.2 s with no new calls shows that destroy stopped the schedule.
        Thread.sleep(1200);
        assertEquals(2, ok.calls.get());
    }

    @Test
    public void tasksRunOnceAtFixedRateAtFixedDelayAndAgainWhenReExecuted() throws Exception
    {
        AbstractContext context = new AbstractContext() {};
        CountingTask once = new CountingTask();
        CountingTask rate = new CountingTask();
        CountingTask delay = new CountingTask();
        CountingTask again = new CountingTask();
        again.again = 1;
        context.getTasks().put("once", TaskContainer.schedule(once, 0));
        // Rate has no initial delay and a period of 1, so it runs at 0, 1 and 2, giving 3 runs
        // within 2.5 s.
        context.getTasks().put("rate", TaskContainer.fixedRate(rate, 0, 1));
        // Delay first runs at 1 and would next run at 3, after the window closes, so it runs once.
        context.getTasks().put("delay", TaskContainer.fixedDelay(delay, 1, 2));
        // Again runs at 0 and requests a rerun after 1, so it runs a second time; later runs
        // request nothing more, and the count stops at 2.
        context.getTasks().put("again", TaskContainer.schedule(again, 0));
        TaskManagerListener listener = new TaskManagerListener();
        listener.contextInitialized(context);
        Thread.sleep(2500);
        listener.contextDestroyed(context);
        assertEquals(1, once.runs.get());
        assertEquals(3, rate.runs.get());
        assertEquals(1, delay.runs.get());
        assertEquals(2, again.runs.get());
    }
}
