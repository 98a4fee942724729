/*
 * Holds a decoded JSON value of any shape; getMapEntry casts it to a map and throws
 * ClassCastException when the value is a list or a scalar.
 */
package com.cyvolio.game.api.service.json;

import java.util.Map;

/**
 * json数据部分
 */
public class JsonEntryData
{
    private Object entryData;
    
    public JsonEntryData(Object entryData)
    {
        this.entryData = entryData;
    }
    
    public Object getEntryData()
    {
        return entryData;
    }
    
    @SuppressWarnings("unchecked")
    public Map<String, Object> getMapEntry()
    {
        return (Map<String, Object>) entryData;
    }
}
