/*
 * Converts between bytes and the text protocol's words and options, always through UTF-8. A line
 * is its words joined by single spaces, and an option block holds one name:value pair per line.
 */
package com.cyvolio.game.api.protocol.ubtp;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * 拜特协议的行与选项：UTF-8文本，行为空格分隔的词，选项每行一个 name:value
 */
public class UbtpSupport
{
    public static byte[] formmatLine(String[] words)
    {
        return String.join(" ", words).getBytes(StandardCharsets.UTF_8);
    }
    
    public static String[] parseLine(byte[] line)
    {
        // Trimming drops the line end, but runs of inner spaces still yield empty words, and an
        // empty line gives one empty word.
        return new String(line, StandardCharsets.UTF_8).trim().split(" ");
    }
    
    public static byte[] formmatOption(Map<UbtpOption, String> options)
    {
        StringBuilder sb = new StringBuilder();
        for(Map.Entry<UbtpOption, String> entry : options.entrySet())
        {
            // Options with a null value are left out entirely rather than written with an empty
            // value.
            if(entry.getValue() != null)
            {
                sb.append(entry.getKey().name()).append(':').append(entry.getValue()).append('\n');
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
    
    public static Map<UbtpOption, String> parseOption(byte[] option)
    {
        Map<UbtpOption, String> options = new EnumMap<UbtpOption, String>(UbtpOption.class);
        for(String line : new String(option, StandardCharsets.UTF_8).split("\n"))
        {
            int index = line.indexOf(':');
            // Only the first colon splits, so a value may itself contain colons; lines with no
            // colon or a leading colon are skipped.
            if(index > 0)
            {
                // Names are case-sensitive, so k and K differ; an unknown name makes valueOf throw
                // IllegalArgumentException.
                options.put(UbtpOption.valueOf(line.substring(0, index)), line.substring(index + 1));
            }
        }
        return options;
    }
}
