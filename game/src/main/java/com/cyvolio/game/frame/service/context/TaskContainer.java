/*
 * Pairs a ContextTask with one of three timing modes. Only the static factories build instances;
 * each factory sets exactly one mode flag and the timing values that mode uses, and leaves the
 * rest at zero.
 */
package com.cyvolio.game.frame.service.context;

import com.cyvolio.game.api.service.ContextTask;

/**
 * 任务与其调度方式，时间单位为秒
 */
public class TaskContainer
{
    private ContextTask task;
    
    private boolean schedule;
    
    private boolean fixedRateSchedule;
    
    private boolean fixedDelaySchedule;
    
    private long initialDelay;
    
    private long delay;
    
    private long period;
    
    /** 延迟delay秒执行一次 */
    public static TaskContainer schedule(ContextTask task, long delay)
    {
        // A one-shot run uses only delay; initialDelay and period stay zero.
        TaskContainer tc = new TaskContainer(task, 0, delay, 0);
        tc.schedule = true;
        return tc;
    }
    
    /** 固定频率执行 */
    public static TaskContainer fixedRate(ContextTask task, long initialDelay, long period)
    {
        // Fixed rate uses initialDelay and period, and leaves delay at zero.
        TaskContainer tc = new TaskContainer(task, initialDelay, 0, period);
        tc.fixedRateSchedule = true;
        return tc;
    }
    
    /** 固定间隔执行 */
    public static TaskContainer fixedDelay(ContextTask task, long initialDelay, long delay)
    {
        // Fixed delay uses initialDelay for the first run and delay as the gap between runs;
        // period stays zero.
        TaskContainer tc = new TaskContainer(task, initialDelay, delay, 0);
        tc.fixedDelaySchedule = true;
        return tc;
    }
    
    /**
     * The constructor is private, so every container carries the single mode chosen by one of the
     * factories.
     */
    private TaskContainer(ContextTask task, long initialDelay, long delay, long period)
    {
        this.task = task;
        this.initialDelay = initialDelay;
        this.delay = delay;
        this.period = period;
    }
    
    public ContextTask getTask()
    {
        return task;
    }
    
    public boolean isSchedule()
    {
        return schedule;
    }
    
    public boolean isFixedRateSchedule()
    {
        return fixedRateSchedule;
    }
    
    public boolean isFixedDelaySchedule()
    {
        return fixedDelaySchedule;
    }
    
    public long getInitialDelay()
    {
        return initialDelay;
    }
    
    public long getDelay()
    {
        return delay;
    }
    
    public long getPeriod()
    {
        return period;
    }
}
