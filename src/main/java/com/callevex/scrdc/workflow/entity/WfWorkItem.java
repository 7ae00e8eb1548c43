package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 工作项
 */
@Getter
@Setter
@TableName("wf_workitem")
public class WfWorkItem {
    //主键id
    @TableId("WORKITEMID")
    private Long workitemid;
    //工作项名称
    @TableField("WORKITEMNAME")
    private String workitemname;
    //所属流程实例id
    @TableField("PROCESSINSTID")
    private Long processinstid;
    //所属环节实例id
    @TableField("ACTIVITYINSTID")
    private Long activityinstid;
    //环节定义id
    @TableField("ACTIVITYDEFID")
    private String activitydefid;
    //当前状态
    @TableField("CURRENTSTATE")
    private Integer currentstate;
    //处理人
    @TableField("PARTICIPANT")
    private String participant;
    //创建时间
    @TableField("CREATETIME")
    private Date createtime;
    //完成时间
    @TableField("ENDTIME")
    private Date endtime;
}
