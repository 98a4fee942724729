/*
 * Registers two Timeoutables with very different deadlines. It checks that only the short one
 * fires, exactly once, and is then removed from the manager, while maxSize still reports the peak
 * of two.
 */
package com.cyvolio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cyvolio.game.kit.timeout.TimeoutContext;
import com.cyvolio.game.kit.timeout.Timeoutable;
import com.cyvolio.game.kit.timeout.impl.TimeoutableManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** 超时管理 */
public class TimeoutableManagerTest
{
    /**
     * Records the context it is given and counts timeout calls.
     */
    static class Session implements Timeoutable
    {
        TimeoutContext context;
        AtomicInteger timeouts = new AtomicInteger();

        public void setTimeoutContext(TimeoutContext timeoutContext) { context = timeoutContext; }
        public void timeout() { timeouts.incrementAndGet(); }
    }

    @Test
    public void aTimeoutableIsTimedOutOnceAndLeavesTheManagerWhichKeepsThePeak() throws Exception
    {
        TimeoutableManager manager = new TimeoutableManager(10, 64, 2);
        Session quick = new Session();
        Session slow = new Session();
        manager.newTimeout("quick", quick, 100);
        manager.newTimeout("slow", slow, 5000);
        assertNotNull(quick.context);
        assertSame(quick, manager.findTimeoutable("quick"));
        // 400 ms is well past the 100 ms deadline and far short of the 5000 ms one.
        Thread.sleep(400);
        assertEquals(1, quick.timeouts.get());
        assertEquals(0, slow.timeouts.get());
        assertNull(manager.findTimeoutable("quick"));
        assertEquals(1, manager.size());
        assertEquals(2, manager.maxSize());
        // After destroy no entries remain, and the expired session is not timed out a second time.
        manager.destroy();
        assertEquals(0, manager.size());
        assertEquals(1, quick.timeouts.get());
    }
}
