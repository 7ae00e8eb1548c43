/*
 * Maps one row of STF_PAGE_TEMPLATE: a named page template linked to a business type by
 * BUSINESS_TYPE_ID, with an action value, a memo and creation and edit audit fields. Unlike the
 * business type entity, it is a plain serializable bean with no active-record methods.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * The dates here have no format annotations, so their text form follows the JSON mapper's
 * defaults.
 */
@TableName("STF_PAGE_TEMPLATE")
@Data
public class StfPageTemplate implements Serializable {

    /**
     * Fixed so serialized templates stay compatible across rebuilds.
     */
    private static final long serialVersionUID = 1195846811005295640L;

    /**
	 * 资源主键
	 */
	@TableId(value = "RES_ID")
	private Long resId;

	/**
	 * 资源创建日期
	 */
	@TableField(value = "RES_CREATE_DATE")
	private Date resCreateDate;

	/**
	 * 资源创建人
	 */
	@TableField(value = "RES_CREATOR")
	private String resCreator;

	/**
	 * 资源编辑日期
	 */
	@TableField(value = "RES_EDIT_DATE")
	private Date resEditDate;

	/**
	 * 资源编辑人
	 */
	@TableField(value = "RES_EDITOR")
	private String resEditor;

	/**
	 * 事项类型主键
	 */
	@TableField(value = "BUSINESS_TYPE_ID")
	private Long businessTypeId;

	/**
	 * 备注
	 */
	@TableField(value = "MEMO")
	private String memo;


	/**
	 * 页面操作
	 */
	@TableField(value = "ACTION")
	private String action;

	/**
	 * 模板名称
	 */
	@TableField(value = "NAME")
	private String name;

}
