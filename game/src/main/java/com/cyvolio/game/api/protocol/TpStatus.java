/*
 * Protocol status codes paired with their HTTP-style numbers; valueOf(int) maps a number back to
 * its constant.
 */
package com.cyvolio.game.api.protocol;

/**
 * 协议返回状态
 */
public enum TpStatus
{
    OK(200), BAD_REQUEST(400), FORBIDDEN(403), NOT_FOUND(404), REQUEST_TIMEOUT(408), INTERNAL_SERVER_ERROR(500), SERVICE_UNAVAILABLE(503);
    
    private int status;
    
    private TpStatus(int status)
    {
        this.status = status;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    /**
     * Linear search over values(): valueOf(404) returns NOT_FOUND, while a code outside the list,
     * such as 302, throws IllegalArgumentException.
     */
    public static TpStatus valueOf(int status)
    {
        for(TpStatus tpStatus : values())
        {
            if(tpStatus.status == status)
            {
                return tpStatus;
            }
        }
        throw new IllegalArgumentException("unknown status:" + status);
    }
}
