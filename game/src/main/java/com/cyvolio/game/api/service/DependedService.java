/*
 * Base for a service that is invoked periodically. init(Map) stores the configuration before the
 * subclass's init runs, and the listener then calls invokeService every period seconds.
 */
package com.cyvolio.game.api.service;

import java.util.Map;

public abstract class DependedService
{    
    /**执行频率*/
    private int period;
    
    /**是否监控*/
    private boolean monitor;
    
    private boolean serviceOk = true;
        
    private Map<String, String> config;
    
    public int getPeriod()
    {
        return period;
    }
    
    public void setPeriod(int period)
    {
        this.period = period;
    }
    
    public boolean isMonitor()
    {
        return monitor;
    }
    
    public void setMonitor(boolean monitor)
    {
        this.monitor = monitor;
    }

    public void init(Map<String, String> config) throws Exception
    {
        this.config = config;
        init();
    }
    
    /**
     * Throws NullPointerException until init(Map) has stored a configuration; gives null for a
     * name that is not present.
     */
    public String getConfig(String name)
    {
        return config.get(name);
    }
    
    public abstract void init() throws Exception;
    
    public abstract boolean service();
    
    /**
     * A thrown exception counts as a false result, and each call's result replaces serviceOk.
     */
    public void invokeService()
    {
    	boolean ok= true;
    	try{
    		ok = service();
    	}catch(Exception ex){
    		ex.printStackTrace();
    		ok = false;
    	}
        serviceOk = ok;
    }
    
    public abstract void destroy() throws Exception;
}
