/*
 * Maps each payload kind to the MIME type sent as Content-Type; tmap uses form encoding, which
 * matches TmapSupport's k=v&k=v layout.
 */
package com.cyvolio.game.api.protocol.http;

public enum HttpContentType
{
    json("application/json"), tmap("application/x-www-form-urlencoded");
    
    private String contentType;
    
    private HttpContentType(String contentType)
    {
        this.contentType = contentType;
    }
    
    public String getContentType()
    {
        return contentType;
    }
}
