/*
 * Carries one workflow process instance row between wf_processinst and the code that calls
 * MyBatis-Plus. Mapped fields hold the instance's definition link, state, times and its links to
 * main and parent instances and an activity. A second group of fields is marked as not existing in
 * the table, so they only carry values that something else fills in. Nothing is derived or checked
 * here, and with no equals or hashCode override two objects for the same row compare by reference.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

/**
 * The table name is given explicitly, while the column names come from each field's annotation.
 */
@TableName(value = "wf_processinst")
public class WfProcessinst  {



    /**
     * 流程实例ID
     */
    @TableId
    @TableField(value = "PROCESSINSTID")
    private Long processinstid;

    /**
     * 流程定义id
     */
    @TableField(value = "PROCESSDEFID")
    private Long processdefid;

    /**
     * 流程实例名称
     */
    @TableField(value = "PROCESSINSTNAME")
    private String processinstname;

    /**
     * 创建人
     */
    @TableField(value = "CREATOR")
    private String creator;

    /**
     * 当前状态
     */
    @TableField(value = "CURRENTSTATE")
    private int currentstate;

    /**
     * (主/分)主流程为M，子流程为S （所依附的主流程）
     */
    @TableField(value = "SUBFLOW")
    private String subflow;

    /**
     * 表示发起的流程实例的数量
     */
    @TableField(value = "LIMITNUM")
    private int limitnum; //发起的流程实例的数量

    /**
     * 创建时间
     */
    @TableField(value = "CREATETIME")
    private Date createtime;

    /**
     * 开始时间
     */
    @TableField(value = "STARTTIME")
    private Date starttime;

    /**
     * 结束时间
     */
    @TableField(value = "ENDTIME")
    private Date endtime;

    /**
     * 流程实例最终完成时间
     */
    @TableField(value = "FINALTIME")
    private Date finaltime;

    /**
     * These links are boxed Long values and can be null, whereas the primitive currentstate and
     * limitnum read as 0 when never set.
     */
    @TableField(value = "MAINPROCINSTID")
    private Long mainProcinstid;        //主流程ID
    @TableField(value = "PARENTPROCINSTID")
    private Long parentProcinstid;      //父流程ID
    @TableField(value = "ACTIVITYINSTID")
    private Long activityinstid;        //父流程中的环节ID

    /**
     * MyBatis-Plus leaves every field marked exist = false out of its generated insert, update and
     * select statements. Values here survive only on the object and must be filled by other code
     * or by a hand-written query that returns such columns.
     */
    @TableField(exist = false)
    private String processchname;     //表示流程名称
    @TableField(exist = false)
    private String processdefname;    //流程定义的名称

    @TableField(exist = false)
    private String versionsign;     //流程版本号

    @TableField(exist = false)
    private String istimeout;       //0： 未超时  1：超时
    @TableField(exist = false)
    private String level;           //优先级
    /**
     * Nothing in this class derives this from currentstate; the two fields are set independently,
     * so they can disagree.
     */
    @TableField(exist = false)
    private String currentstatetext;

    public Long getProcessinstid() {
        return processinstid;
    }

    public void setProcessinstid(Long processinstid) {
        this.processinstid = processinstid;
    }

    public String getProcessinstname() {
        return processinstname;
    }

    public void setProcessinstname(String processinstname) {
        this.processinstname = processinstname;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getCurrentstate() {
        return currentstate;
    }

    public void setCurrentstate(int currentstate) {
        this.currentstate = currentstate;
    }

    public String getSubflow() {
        return subflow;
    }

    public void setSubflow(String subflow) {
        this.subflow = subflow;
    }

    /**
     * Because the field is an int, a value that was never set cannot be told apart from a real
     * count of 0.
     */
    public int getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(int limitnum) {
        this.limitnum = limitnum;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Date getStarttime() {
        return starttime;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public Date getFinaltime() {
        return finaltime;
    }

    public void setFinaltime(Date finaltime) {
        this.finaltime = finaltime;
    }

    public String getProcesschname() {
        return processchname;
    }

    public void setProcesschname(String processchname) {
        this.processchname = processchname;
    }

    public String getProcessdefname() {
        return processdefname;
    }

    public void setProcessdefname(String processdefname) {
        this.processdefname = processdefname;
    }

    public String getVersionsign() {
        return versionsign;
    }

    public void setVersionsign(String versionsign) {
        this.versionsign = versionsign;
    }

    public Long getProcessdefid() {
        return processdefid;
    }

    public void setProcessdefid(Long processdefid) {
        this.processdefid = processdefid;
    }

    public String getIstimeout() {
        return istimeout;
    }

    public void setIstimeout(String istimeout) {
        this.istimeout = istimeout;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Long getMainProcinstid() {
        return mainProcinstid;
    }

    public void setMainProcinstid(Long mainProcinstid) {
        this.mainProcinstid = mainProcinstid;
    }

    public Long getParentProcinstid() {
        return parentProcinstid;
    }

    public void setParentProcinstid(Long parentProcinstid) {
        this.parentProcinstid = parentProcinstid;
    }

    public Long getActivityinstid() {
        return activityinstid;
    }

    public void setActivityinstid(Long activityinstid) {
        this.activityinstid = activityinstid;
    }

    public String getCurrentstatetext() {
        return currentstatetext;
    }

    public void setCurrentstatetext(String currentstatetext) {
        this.currentstatetext = currentstatetext;
    }
}
