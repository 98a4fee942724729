/*
 * Encodes a string map into URL-encoded key=value pairs joined by '&', and parses such bytes back;
 * the given charset is used both for percent-encoding and for the bytes.
 */
package com.cyvolio.game.api.service.tmap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * tmap格式：URL编码的 k=v 用 & 连接
 */
public class TmapSupport
{
    public static byte[] encode(Map<String, String> map, String charset) throws UnsupportedEncodingException
    {
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, String> entry : map.entrySet())
        {
            if(sb.length() > 0)
            {
                sb.append('&');
            }
            // Escaping covers '&' and '=', so {a: "1&2"} is written as a=1%262 and parses back
            // intact.
            sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=');
            // A null value is written as "k=", which parse reads back as an empty string, not
            // null.
            if(entry.getValue() != null)
            {
                sb.append(URLEncoder.encode(entry.getValue(), charset));
            }
        }
        return sb.toString().getBytes(charset);
    }
    
    public static Map<String, String> parse(byte[] data, String charset) throws UnsupportedEncodingException
    {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for(String pair : new String(data, charset).split("&"))
        {
            // Empty data or a doubled '&' yields empty pieces, which are skipped, so empty input
            // gives an empty map.
            if(pair.isEmpty())
            {
                continue;
            }
            int index = pair.indexOf('=');
            // A piece without '=' becomes a key with an empty value; a repeated key keeps its last
            // value.
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            map.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
        }
        return map;
    }
}
