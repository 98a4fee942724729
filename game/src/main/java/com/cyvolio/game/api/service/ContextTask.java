/*
 * Base for scheduled tasks that can queue themselves again through the listener that scheduled
 * them.
 */
package com.cyvolio.game.api.service;

import com.cyvolio.game.api.listener.TaskManagerListener;

public abstract class ContextTask implements Runnable
{
    private TaskManagerListener taskManagerListener;

    public void set(TaskManagerListener taskManagerListener)
    {
        this.taskManagerListener = taskManagerListener;
    }
    
    /**
     * Runs this task once more after delay seconds; set must have been called first.
     */
    public void reExecute(long delay)
    {
        taskManagerListener.schedule(this, delay);
    }
}
