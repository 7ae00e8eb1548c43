/*
 * Maps one row of wf_activityinst, an activity instance inside a workflow process instance, linked
 * to it by PROCESSINSTID and to its definition by a string ACTIVITYDEFID. It carries type, state
 * and time limit plus timestamps from creation through start, end and final work-item completion.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Only getters and setters are generated, with no equals or hashCode, so two instances with the
 * same id compare unequal unless they are the same object.
 */
@Getter
@Setter
@TableName("wf_activityinst")
public class WfActivityinst {
    //主键id
    @TableId("ACTIVITYINSTID")
    private Long activityinstid;
    //环节实例名称
    @TableField("ACTIVITYINSTNAME")
    private String activityinstname;
    //环节实例介绍
    @TableField("DESCRIPTION")
    private  String description;
    //环节实例类型
    @TableField("ACTIVITYTYPE")
    private  String activitytype;
    //环节实例对应的环节定义的id
    @TableField("ACTIVITYDEFID")
    private  String activitydefid;
    //环节所属流程实例的id
    @TableField("PROCESSINSTID")
    private  Long processinstid;
    //环节当前状态
    @TableField("CURRENTSTATE")
    private  Long currentstate;
    //环节限制时间
    @TableField("LIMITTIME")
    private  Long limittime;
    //环节实例创建时间
    @TableField("CREATETIME")
    private Date createtime;
    //环节实例开始时间
    @TableField("STARTTIME")
    private  Date starttime;
    //环节实例结束时间
    @TableField("ENDTIME")
    private Date endtime;
   //环节工作项最终完成时间
    @TableField("FINALTIME")
    private  Date finaltime;


}
