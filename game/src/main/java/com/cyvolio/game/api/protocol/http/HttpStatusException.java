/*
 * Carries the raw HTTP code of a reply that is not 200, for example message "http status:404" with
 * getStatus returning 404.
 */
package com.cyvolio.game.api.protocol.http;

/**
 * 请求返回的http状态不是200
 */
public class HttpStatusException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    private int status;
    
    public HttpStatusException(int status)
    {
        super("http status:" + status);
        this.status = status;
    }
    
    public int getStatus()
    {
        return status;
    }
}
