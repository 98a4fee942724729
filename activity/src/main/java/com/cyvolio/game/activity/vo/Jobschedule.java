/*
 * Serializable record of one scheduled job, bound through @DataSourceType to
 * DSContants.DEFAULT_PRO_MANAGER. It pairs an activity and the server it runs on with the job's
 * name, group and implementing class name. It also holds a cron expression, start and end times, a
 * repeat count and interval, a state code and audit fields. All times, including the audit times,
 * are plain strings, so no date format is checked or parsed anywhere in this class.
 */
package com.cyvolio.game.activity.vo;

import com.cyvolio.game.activity.annotation.DataSourceType;
import com.cyvolio.game.activity.utils.DSContants;

import java.io.Serializable;

/**
        定时器维护表
*/
@DataSourceType(DSContants.DEFAULT_PRO_MANAGER)
public class Jobschedule implements Serializable{
    // Fields

    /**
            序号
    */
    private Long seqid;
    /**
            活动id
    */
    private String acitivityid;
    /**
            活动所在的业务服务器
    */
    private String tomcatid;
    /**
            定时器名字
    */
    private String name;
    /**
            定时器分组
    */
    private String jobgroup;
    /**
            定时器任务实现类
    */
    private String jobclass;
    /**
            定时器类型,预留字段,1:定时执行;2:重复执行
    */
    private Short jobtype;
    /**
            定时器表达式
    */
    private String cronexpression;
    /**
            执行开始时间
    */
    private String starttime;
    /**
            执行结束时间
    */
    private String endtime;
    /**
            激发/重复执行次数
    */
    private Integer repeatcount;
    /**
            执行间隔
    */
    private Integer repeatinterval;
    /**
            任务状态,1-初始、2-就绪、3-执行、4-完毕
    */
    private Short state;
    /**
            说明
    */
    private String description;
    /**
            录入人员
    */
    private String inputby;
    /**
            录入时间
    */
    private String inputtime;
    /**
            修改人员
    */
    private String editby;
    /**
            最后修改时间
    */
    private String edittime;
   
    
    // Constructors

    /** default constructor */
    public Jobschedule() {
    }

    
    /** minimal constructor */
    public Jobschedule(Long seqid, String acitivityid, String tomcatid, String name, String jobgroup, String jobclass, Short jobtype, Short state, String inputby, String inputtime, String editby, String edittime) {
        // The minimal form sets twelve fields: the identifiers, name, group, class, type, state
        // and the four audit fields. cronexpression, starttime, endtime, repeatcount,
        // repeatinterval and description stay null.
        this.seqid = seqid;
        this.acitivityid = acitivityid;
        this.tomcatid = tomcatid;
        this.name = name;
        this.jobgroup = jobgroup;
        this.jobclass = jobclass;
        this.jobtype = jobtype;
        this.state = state;
        this.inputby = inputby;
        this.inputtime = inputtime;
        this.editby = editby;
        this.edittime = edittime;
    }
    
    /** full constructor */
    public Jobschedule(Long seqid, String acitivityid, String tomcatid, String name, String jobgroup, String jobclass, Short jobtype, String cronexpression, String starttime, String endtime, Integer repeatcount, Integer repeatinterval, Short state, String description, String inputby, String inputtime, String editby, String edittime) {
        // The full form assigns all eighteen fields in declaration order. Here state comes after
        // repeatinterval in the parameter list, not beside jobtype as in the minimal form, so
        // check argument positions when switching constructors.
        this.seqid = seqid;
        this.acitivityid = acitivityid;
        this.tomcatid = tomcatid;
        this.name = name;
        this.jobgroup = jobgroup;
        this.jobclass = jobclass;
        this.jobtype = jobtype;
        this.cronexpression = cronexpression;
        this.starttime = starttime;
        this.endtime = endtime;
        this.repeatcount = repeatcount;
        this.repeatinterval = repeatinterval;
        this.state = state;
        this.description = description;
        this.inputby = inputby;
        this.inputtime = inputtime;
        this.editby = editby;
        this.edittime = edittime;
    }
   

    // Property accessors

    /**
    * 获取 序号
    */
    public Long getSeqid() {
        // Boxed Long, so this is null until it is set or passed to a constructor.
        return this.seqid;
    }
    
    /**
    * 设置 序号
    */ 
    public void setSeqid(Long seqid) {
        this.seqid = seqid;
    }

    /**
    * 获取 活动id
    */
    public String getAcitivityid() {
        return this.acitivityid;
    }
    
    /**
    * 设置 活动id
    */ 
    public void setAcitivityid(String acitivityid) {
        this.acitivityid = acitivityid;
    }

    /**
    * 获取 活动所在的业务服务器
    */
    public String getTomcatid() {
        return this.tomcatid;
    }
    
    /**
    * 设置 活动所在的业务服务器
    */ 
    public void setTomcatid(String tomcatid) {
        this.tomcatid = tomcatid;
    }

    /**
    * 获取 定时器名字
    */
    public String getName() {
        return this.name;
    }
    
    /**
    * 设置 定时器名字
    */ 
    public void setName(String name) {
        this.name = name;
    }

    /**
    * 获取 定时器分组
    */
    public String getJobgroup() {
        return this.jobgroup;
    }
    
    /**
    * 设置 定时器分组
    */ 
    public void setJobgroup(String jobgroup) {
        this.jobgroup = jobgroup;
    }

    /**
    * 获取 定时器任务实现类
    */
    public String getJobclass() {
        return this.jobclass;
    }
    
    /**
    * 设置 定时器任务实现类
    */ 
    public void setJobclass(String jobclass) {
        this.jobclass = jobclass;
    }

    /**
    * 获取 定时器类型,预留字段,1:定时执行;2:重复执行
    */
    public Short getJobtype() {
        // Returns the raw Short code. Nothing here limits it to the documented 1 or 2, and it may
        // be null.
        return this.jobtype;
    }
    
    /**
    * 设置 定时器类型,预留字段,1:定时执行;2:重复执行
    */ 
    public void setJobtype(Short jobtype) {
        // Any Short, including null, is stored as given.
        this.jobtype = jobtype;
    }

    /**
    * 获取 定时器表达式
    */
    public String getCronexpression() {
        // The cron text is stored and returned as given, with no syntax check here.
        return this.cronexpression;
    }
    
    /**
    * 设置 定时器表达式
    */ 
    public void setCronexpression(String cronexpression) {
        this.cronexpression = cronexpression;
    }

    /**
    * 获取 执行开始时间
    */
    public String getStarttime() {
        // Returned exactly as stored, because this class does no date parsing.
        return this.starttime;
    }
    
    /**
    * 设置 执行开始时间
    */ 
    public void setStarttime(String starttime) {
        // No check is made that the start time comes before endtime.
        this.starttime = starttime;
    }

    /**
    * 获取 执行结束时间
    */
    public String getEndtime() {
        return this.endtime;
    }
    
    /**
    * 设置 执行结束时间
    */ 
    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
    * 获取 激发/重复执行次数
    */
    public Integer getRepeatcount() {
        // Null when the object was built by the minimal constructor and never set. Unboxing it
        // into an int would then throw NullPointerException.
        return this.repeatcount;
    }
    
    /**
    * 设置 激发/重复执行次数
    */ 
    public void setRepeatcount(Integer repeatcount) {
        this.repeatcount = repeatcount;
    }

    /**
    * 获取 执行间隔
    */
    public Integer getRepeatinterval() {
        // Null under the same conditions as repeatcount. The class attaches no time unit to the
        // number.
        return this.repeatinterval;
    }
    
    /**
    * 设置 执行间隔
    */ 
    public void setRepeatinterval(Integer repeatinterval) {
        this.repeatinterval = repeatinterval;
    }

    /**
    * 获取 任务状态,1-初始、2-就绪、3-执行、4-完毕
    */
    public Short getState() {
        // Raw Short code. The class neither checks it against 1 to 4 nor enforces the documented
        // order of states.
        return this.state;
    }
    
    /**
    * 设置 任务状态,1-初始、2-就绪、3-执行、4-完毕
    */ 
    public void setState(Short state) {
        // Any value, including null, replaces the state directly. No transition from one state to
        // the next is checked.
        this.state = state;
    }

    /**
    * 获取 说明
    */
    public String getDescription() {
        return this.description;
    }
    
    /**
    * 设置 说明
    */ 
    public void setDescription(String description) {
        this.description = description;
    }

    /**
    * 获取 录入人员
    */
    public String getInputby() {
        return this.inputby;
    }
    
    /**
    * 设置 录入人员
    */ 
    public void setInputby(String inputby) {
        this.inputby = inputby;
    }

    /**
    * 获取 录入时间
    */
    public String getInputtime() {
        // Stored as a string like the other times, so sorting it compares text rather than
        // instants.
        return this.inputtime;
    }
    
    /**
    * 设置 录入时间
    */ 
    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    /**
    * 获取 修改人员
    */
    public String getEditby() {
        return this.editby;
    }
    
    /**
    * 设置 修改人员
    */ 
    public void setEditby(String editby) {
        // Independent of setEdittime. Updating the editor does not touch the last modification
        // time, so set both together.
        this.editby = editby;
    }

    /**
    * 获取 最后修改时间
    */
    public String getEdittime() {
        return this.edittime;
    }
    
    /**
    * 设置 最后修改时间
    */ 
    public void setEdittime(String edittime) {
        // Stored as given, with no check that it is not earlier than inputtime.
        this.edittime = edittime;
    }

}
