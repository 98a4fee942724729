/*
 * Checked exception that carries a Result; its message is the result's toString, and getResult
 * returns that same object.
 */
package com.cyvolio.game.api;

public class ResultException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    private Result result;
    
    public ResultException(Result result)
    {
        super(result.toString());
        this.result = result;
    }
    
    public Result getResult()
    {
        return result;
    }
}
