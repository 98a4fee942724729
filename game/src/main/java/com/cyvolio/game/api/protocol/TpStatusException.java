/*
 * Checked exception for a protocol status; the message names the constant and its code, for
 * example NOT_FOUND(404).
 */
package com.cyvolio.game.api.protocol;

public class TpStatusException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    private TpStatus status;
    
    public TpStatusException(TpStatus status)
    {
        super(status.name() + "(" + status.getStatus() + ")");
        this.status = status;
    }
    
    public TpStatus getStatus()
    {
        return status;
    }
}
