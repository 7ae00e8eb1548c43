/*
 * Maps one row of STF_PAGE_TEMPLATE. Unlike an active-record entity it has no save methods of its
 * own, so reads and writes go through StfPageTemplateMapper. Every field is a real column, so all
 * of them take part in inserts and updates.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * <b>功能：</b>PageTemplate<br>
 */
@Data
@TableName("STF_PAGE_TEMPLATE")
public class StfPageTemplate implements Serializable {
    private static final long serialVersionUID = 1195846811005295640L;

    /**
     * The RES_ID key is filled by ID_WORKER generation on insert when resId is null.
     */
    @TableId(value = "RES_ID", type = IdType.ID_WORKER)
    private Long resId;
    /**
     * 创建时间
     */
    @TableField("RES_CREATE_DATE")
    private Date resCreateDate;
    /**
     * 创建者
     */
    @TableField("RES_CREATOR")
    private String resCreator;
    /**
     * 最后更新时间
     */
    @TableField("RES_EDIT_DATE")
    private Date resEditDate;
    /**
     * 最后更新人
     */
    @TableField("RES_EDITOR")
    private String resEditor;
    /***
     * 业务类型主键
     */
    @TableField("BUSINESS_TYPE_ID")
    private Long businessTypeId;
    /**
     * 简介
     */
    @TableField("MEMO")
    private String memo;
    /***
     * 模板标识
     */
    @TableField("ACTION")
    private String action;
    /***
     * 模板名称
     */
    @TableField("NAME")
    private String name;


}
