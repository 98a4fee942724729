/*
 * Thin wrappers around one shared Jackson ObjectMapper that rethrow its checked processing errors
 * as IllegalArgumentException.
 */
package com.cyvolio.game.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * json编解码
 */
public class JsonUtil
{
    /**
     * The mapper is created once and reused by every call.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    
    public static String encode(Object object)
    {
        try
        {
            return MAPPER.writeValueAsString(object);
        }
        catch(JsonProcessingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
    
    public static Object toObject(String json)
    {
        try
        {
            // Target Object.class lets Jackson pick the shape: objects become maps, arrays become
            // lists, and scalars become strings, numbers or booleans.
            return MAPPER.readValue(json, Object.class);
        }
        catch(JsonProcessingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
    
    public static Map<String, Object> toMap(String json)
    {
        try
        {
            // The TypeReference keeps the generic type; JSON whose top level is not an object
            // fails and is rethrown as IllegalArgumentException.
            return MAPPER.readValue(json, new TypeReference<Map<String, Object>>(){});
        }
        catch(JsonProcessingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}
