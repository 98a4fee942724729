/*
 * Holds a decoded tmap payload as a string-to-string map; getEntryData returns the map that was
 * passed in.
 */
package com.cyvolio.game.api.service.tmap;

import java.util.Map;

/**
 * tmap数据部分
 */
public class TmapEntryData
{
    private Map<String, String> entryData;
    
    public TmapEntryData(Map<String, String> entryData)
    {
        this.entryData = entryData;
    }
    
    public Map<String, String> getEntryData()
    {
        return entryData;
    }
}
