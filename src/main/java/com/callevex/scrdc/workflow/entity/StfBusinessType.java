/*
 * Maps one row of the stf_business_type table through MyBatis-Plus, holding a business type's
 * code, name, level, sort order and PARENT_ID, so types nest as a tree. Because it extends Model,
 * an instance can insert, update and query its own row without a separate mapper call.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * callSuper = false makes the generated equals and hashCode compare only the fields declared here,
 * not inherited Model state.
 */
@TableName("stf_business_type")
@Data
@EqualsAndHashCode(callSuper = false)
public class StfBusinessType extends Model<StfBusinessType> {

    /**
     * Model is serializable, so a fixed id keeps stored or transferred instances readable after
     * recompiling.
     */
    private static final long serialVersionUID = -751313432594293819L;

    /**
     * 业务类型主键
     */
	@TableId(value = "RES_ID")
    private Long resId;

    /**
     * 业务代码
     */
    @TableField(value = "CODE")
    private String code;

    /**
     * 叶子编号
     */
    @TableField(value = "LEAF_NAME")
    private String leafName;

    /**
     * 类型所在层级
     */
    @TableField(value = "LEVELS")
    private String levels;

    /**
     * 业务类型名称
     */
    @TableField(value = "NAME")
    private String name;

    /**
     * 序号
     */
    @TableField(value = "ORDER_INDEX")
    private Long orderIndex;

    /**
     * 父业务类型ID
     */
    @TableField(value = "PARENT_ID")
    private Long parentId;

    /**
     * 备注
     */
    @TableField(value = "REMARK")
    private String remark;

    /**
     * 日期（映射 RES_EDIT_DATE 列）
     */
    @TableField(value = "RES_EDIT_DATE")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date resCreateDate;

    /**
     * 创建人
     */
    @TableField(value = "RES_CREATOR")
    private String resCreator;

}
