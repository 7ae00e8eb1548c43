/*
 * Maps one row of stf_business_process through MyBatis-Plus. Because it extends Model, an instance
 * can insert, update or delete itself without a separate mapper call. The two name fields marked
 * exist = false are left out of generated SQL. They only hold display values that a caller fills
 * in, and they are never saved.
 */
package com.callevex.scrdc.workflow.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.activerecord.Model;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <b>功能：</b>StfBusinessProcess<br>
 */
@TableName("stf_business_process")
@Data
@EqualsAndHashCode(callSuper = false)
public class StfBusinessProcess extends Model<StfBusinessProcess> {
    private static final long serialVersionUID = 8357162905585192517L;

    /**
     * With ID_WORKER, MyBatis-Plus assigns a generated numeric key on insert when id is still
     * null, so new rows should leave it empty.
     */
    @TableId(value = "RES_ID", type = IdType.ID_WORKER)
    private Long id;
    //创建时间
    @TableField("RES_CREATE_DATE")
    private Date resCreateDate;
    //创建者
    @TableField("RES_CREATOR")
    private String resCreator;
    //更新时间
    @TableField("RES_EDIT_DATE")
    private Date resEditDate;
    //更新者
    @TableField("RES_EDITOR")
    private String resEditor;
    //业务id  关联stf_business_type
    @TableField("BUSINESS_TYPE_ID")
    private Long businessTypeId;
    //描述
    @TableField("MEMO")
    private String memo;
    //流程编码
    @TableField("FLOW_NAME")
    private String flowName;
    //检测类型
    @TableField("TYPE")
    private String type;
    //版本号
    @TableField("DESIGN_NAME")
    private String designName;
    //检测类型名称
    @TableField(exist = false)
    private String typeName;
    //业务类型名称
    @TableField(exist = false)
    private String businessTypeName;
}
