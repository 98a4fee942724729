/*
 * Wraps one value of type T together with a Result status; both fields stay null until they are
 * set.
 */
package com.cyvolio.game.api;

/**
 * 单个数据的返回
 */
public class DataBean<T>
{
    private Result result;
    
    private T data;
    
    public Result getResult()
    {
        return result;
    }
    
    public void setResult(Result result)
    {
        this.result = result;
    }
    
    public T getData()
    {
        return data;
    }
    
    public void setData(T data)
    {
        this.data = data;
    }
}
