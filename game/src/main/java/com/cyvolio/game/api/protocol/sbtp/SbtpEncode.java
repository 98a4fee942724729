/*
 * Names the charset for each protocol encoding; getEncode gives the Java charset name, and the
 * only constant is UTF-8.
 */
package com.cyvolio.game.api.protocol.sbtp;

/**
 * 编码格式，序号写在协议里
 */
public enum SbtpEncode
{
    UTF8("UTF-8");
    
    private String encode;
    
    private SbtpEncode(String encode)
    {
        this.encode = encode;
    }
    
    public String getEncode()
    {
        return encode;
    }
}
