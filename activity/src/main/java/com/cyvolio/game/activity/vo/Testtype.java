/*
 * Serializable record for a test table, bound through @DataSourceType to the local_acttest data
 * source, with one field for each column type. It holds strings, a Short, an Integer, Float and
 * Double numbers, two java.util.Date values and an enum-like String. Every field is a boxed or
 * reference type, so unset columns stay null.
 */
package com.cyvolio.game.activity.vo;

import com.cyvolio.game.activity.annotation.DataSourceType;

import java.io.Serializable;

/**
        测试用数据类型表
*/
@DataSourceType("local_acttest")
public class Testtype implements Serializable{
    // Fields

    /**
            序号
    */
    private Long seqId;
    /**
            变长字符串
    */
    private String namevarchar;
    /**
            长文本字段
    */
    private String nametext;
    /**
            短标志
    */
    private Short flagsmallint;
    /**
            计数
    */
    private Integer countint;
    /**
            浮点数
    */
    private Float numfloat;
    /**
            浮点数
    */
    private Double numdouble;
    /**
            二进制浮点数
    */
    private Double numdecimal;
    /**
            DATETIME类型
    */
    private java.util.Date datedatatime;
    /**
            DATETIME类型
    */
    private java.util.Date datetimestamp;
    /**
            枚举类型
    */
    private String flagenum;
   
    // Constructors

    /** default constructor */
    public Testtype() {
    }

    
    /** minimal constructor */
    public Testtype(Long seqId, Short flagsmallint, Integer countint) {
        // The minimal form sets only seqId, flagsmallint and countint, and every other field stays
        // null.
        this.seqId = seqId;
        this.flagsmallint = flagsmallint;
        this.countint = countint;
    }
    
    /** full constructor */
    public Testtype(Long seqId, String namevarchar, String nametext, Short flagsmallint, Integer countint, Float numfloat,
                Double numdouble, Double numdecimal, java.util.Date datedatatime, java.util.Date datetimestamp, String flagenum) {
        // The full form assigns all eleven fields in declaration order, and each may be null.
        this.seqId = seqId;
        this.namevarchar = namevarchar;
        this.nametext = nametext;
        this.flagsmallint = flagsmallint;
        this.countint = countint;
        this.numfloat = numfloat;
        this.numdouble = numdouble;
        this.numdecimal = numdecimal;
        this.datedatatime = datedatatime;
        this.datetimestamp = datetimestamp;
        this.flagenum = flagenum;
    }
   

    // Property accessors

    /**
    * 获取 序号
    */
    public Long getSeqId() {
        // Boxed Long, so this is null until it is set or passed to a constructor.
        return this.seqId;
    }
    
    /**
    * 设置 序号
    */ 
    public void setSeqId(Long seqId) {
        this.seqId = seqId;
    }

    /**
    * 获取 变长字符串
    */
    public String getNamevarchar() {
        return this.namevarchar;
    }
    
    /**
    * 设置 变长字符串
    */ 
    public void setNamevarchar(String namevarchar) {
        this.namevarchar = namevarchar;
    }

    /**
    * 获取 长文本字段
    */
    public String getNametext() {
        return this.nametext;
    }
    
    /**
    * 设置 长文本字段
    */ 
    public void setNametext(String nametext) {
        this.nametext = nametext;
    }

    /**
    * 获取 短标志
    */
    public Short getFlagsmallint() {
        // Boxed Short. Unboxing a null flag into a short throws NullPointerException.
        return this.flagsmallint;
    }
    
    /**
    * 设置 短标志
    */ 
    public void setFlagsmallint(Short flagsmallint) {
        this.flagsmallint = flagsmallint;
    }

    /**
    * 获取 计数
    */
    public Integer getCountint() {
        // Boxed Integer. Unboxing a null count into an int throws NullPointerException.
        return this.countint;
    }
    
    /**
    * 设置 计数
    */ 
    public void setCountint(Integer countint) {
        this.countint = countint;
    }

    /**
    * 获取 浮点数
    */
    public Float getNumfloat() {
        // A Float keeps about seven significant digits, fewer than numdouble.
        return this.numfloat;
    }
    
    /**
    * 设置 浮点数
    */ 
    public void setNumfloat(Float numfloat) {
        this.numfloat = numfloat;
    }

    /**
    * 获取 浮点数
    */
    public Double getNumdouble() {
        return this.numdouble;
    }
    
    /**
    * 设置 浮点数
    */ 
    public void setNumdouble(Double numdouble) {
        this.numdouble = numdouble;
    }

    /**
    * 获取 二进制浮点数
    */
    public Double getNumdecimal() {
        // numdecimal is held as a Double, so decimal column values come back as binary floating
        // point and may not be exact.
        return this.numdecimal;
    }
    
    /**
    * 设置 二进制浮点数
    */ 
    public void setNumdecimal(Double numdecimal) {
        this.numdecimal = numdecimal;
    }

    /**
    * 获取 DATETIME类型
    */
    public java.util.Date getDatedatatime() {
        // Returns the stored Date reference itself, so a caller that changes it also changes this
        // object.
        return this.datedatatime;
    }
    
    /**
    * 设置 DATETIME类型
    */ 
    public void setDatedatatime(java.util.Date datedatatime) {
        // Stores the caller's Date reference as is, so later changes to that Date show up here.
        this.datedatatime = datedatatime;
    }

    /**
    * 获取 DATETIME类型
    */
    public java.util.Date getDatetimestamp() {
        // Same sharing as getDatedatatime: the stored Date object is returned directly.
        return this.datetimestamp;
    }
    
    /**
    * 设置 DATETIME类型
    */ 
    public void setDatetimestamp(java.util.Date datetimestamp) {
        // Keeps the caller's Date reference rather than a separate Date.
        this.datetimestamp = datetimestamp;
    }

    /**
    * 获取 枚举类型
    */
    public String getFlagenum() {
        // Plain String. No set of allowed enum values is checked in this class.
        return this.flagenum;
    }
    
    /**
    * 设置 枚举类型
    */ 
    public void setFlagenum(String flagenum) {
        this.flagenum = flagenum;
    }

}
