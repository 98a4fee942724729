/*
 * Carries a Result, a list of T and a total; the total is its own field, defaults to 0, and is not
 * derived from the list's size.
 */
package com.cyvolio.game.api;

import java.util.List;

/**
 * 列表数据的返回
 */
public class DataList<T>
{
    private Result result;
    
    private int total;
    
    private List<T> data;
    
    public Result getResult()
    {
        return result;
    }
    
    public void setResult(Result result)
    {
        this.result = result;
    }
    
    public int getTotal()
    {
        return total;
    }
    
    public void setTotal(int total)
    {
        this.total = total;
    }
    
    public List<T> getData()
    {
        return data;
    }
    
    public void setData(List<T> data)
    {
        this.data = data;
    }
}
