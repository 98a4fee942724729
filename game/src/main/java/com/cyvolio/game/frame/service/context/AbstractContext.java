/*
 * Base context holding two name-keyed, insertion-ordered tables: depended services and scheduled
 * tasks. The getters return the live maps, so callers fill them before handing the context to a
 * listener.
 */
package com.cyvolio.game.frame.service.context;

import com.cyvolio.game.api.service.Context;
import com.cyvolio.game.api.service.DependedService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上下文：依赖服务与任务由构建者填入
 */
public abstract class AbstractContext implements Context
{
    private Map<String, DependedService> dependedService = new LinkedHashMap<String, DependedService>();
    
    private Map<String, TaskContainer> tasks = new LinkedHashMap<String, TaskContainer>();
    
    public Map<String, DependedService> getDependedService()
    {
        return dependedService;
    }
    
    public Map<String, TaskContainer> getTasks()
    {
        return tasks;
    }
}
