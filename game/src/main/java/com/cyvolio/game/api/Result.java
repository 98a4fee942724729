/*
 * Holds an int code and error text that cannot change after construction.
 */
package com.cyvolio.game.api;

/**
 * 返回结果：0表示成功
 */
public class Result
{
    /**
     * OK is one shared instance with code 0 and text "ok", which the class comment defines as
     * success.
     */
    public static final Result OK = new Result(0, "ok");
    
    private int result;
    
    private String errinfo;
    
    public Result(int result, String errinfo)
    {
        this.result = result;
        this.errinfo = errinfo;
    }
    
    public int getResult()
    {
        return result;
    }
    
    public String getErrinfo()
    {
        return errinfo;
    }
    
    @Override
    public String toString()
    {
        // Prints both fields, for example "Result [result=0, errinfo=ok]" for OK.
        return "Result [result=" + result + ", errinfo=" + errinfo + "]";
    }
}
