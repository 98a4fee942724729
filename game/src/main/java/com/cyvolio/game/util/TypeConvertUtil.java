package com.cyvolio.game.util;

public class TypeConvertUtil
{
    /** 数字或数字字符串转int */
    public static int convertInt(Object object)
    {
        // Numbers are truncated by intValue, so 3.9 gives 3; any other object is parsed from its
        // trimmed text.
        if(object instanceof Number)
        {
            return ((Number) object).intValue();
        }
        return Integer.parseInt(object.toString().trim());
    }
}
