package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 工作流节点实例视图
 * </p>
 *
 */
@Data
@TableName("wf_activityinst_view")
public class ActivityInsView implements Serializable {

  /**
   * 节点实例ID
   */
  @TableField(value ="ACTIVITYINSTID")
  private long activityInstId;

  /**
   * 节点实例名称
   */
  @TableField(value ="ACTIVITYINSTNAME")
  private String activityInstName;

  /**
   * 节点实例描述
   */
  @TableField(value ="DESCRIPTION")
  private String description;

  /**
   * 节点类型
   */
  @TableField(value ="ACTIVITYTYPE")
  private String activityType;

  /**
   * 节点定义ID
   */
  @TableField(value ="ACTIVITYDEFID")
  private String activityDefId;

  /**
   * 流程实例ID
   */
  @TableField(value ="PROCESSINSTID")
  private long processInstId;

  /**
   * 节点状态
   */
  @TableField(value ="CURRENTSTATE")
  private int currentState;

  /**
   * 节点执行期限
   */
  @TableField(value ="LIMITTIME")
  private long limitTime;

  /**
   * 执行类
   */
  @TableField(value ="ACTCLASS")
  private String actClass;

  /**
   * 创建时间
   */
  @TableField(value ="CREATETIME")
  private Date createTime;

  /**
   * 开始时间
   */
  @TableField(value ="STARTTIME")
  private Date startTime;

  /**
   * 结束时间
   */
  @TableField(value ="ENDTIME")
  private Date endTime;

  /**
   * 应完成时间
   */
  @TableField(value ="FINALTIME")
  private Date finalTime;
}
