/*
 * Persists a parameter function as one row of report_c_functions, keyed by a Long from the
 * snowflake16 generator and holding a code, name, type, formula string, implementing class path,
 * remark and creation time. Column lengths bound what the database accepts: code, name and formula
 * up to 32 characters, type up to 8, class path up to 128 and remark up to 512. Jackson writes
 * createTime with the pattern and zone on that field.
 */
package com.callevex.scrdc.frame.report.parameter.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.hibernate.annotations.GenericGenerator;

/**
 * 参数函数实体
 */
@Entity
@Table(name = "report_c_functions")
@Getter
@Setter
@ToString
public class FunctionEntity implements Serializable {
    /**
     * Fixed stream version id; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -846325100849919680L;
    /**
     * 函数主键
     */
    @Id
    @GeneratedValue(generator = "snowflake16")
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @Column(name = "func_id")
    private Long    funcId;
    /**
     * 函数编码
     */
    @Column(name = "func_code",length = 32)
    private String funcCode;
    /**
     * 函数名称
     */
    @Column(name = "func_name",length = 32)
    private String funcName;
    /**
     * 函数类型
     */
    @Column(name = "func_type",length = 8)
    private String funcType;
    /**
     * 函数的标识字符串
     */
    @Column(name = "formula",length = 32)
    private String formula;
    /**
     * 函数的类名带路径
     */
    @Column(name = "clazz",length = 128)
    private String clazz;
    /**
     * 记录描述信息
     */
    @Column(name = "remark",length = 512)
    private String remark;
    /**
     * 创建时间
     */
    @Column(name = "create_time")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date    createTime;

}
