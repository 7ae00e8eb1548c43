/*
 * Persists one report parameter as a row of report_c_params, tying a code, type, name, param and
 * value to a layout code and a report code. The key is a Long from the snowflake16 generator, and
 * Jackson writes createTime in the field's pattern and GMT+8 zone.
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

@Entity
@Table(name = "report_c_params")
@Getter
@Setter
@ToString
public class ParamEntity implements Serializable {
    private static final long serialVersionUID = 5423883962770377419L;

    /**
     * 系统生成id记录主键
     */
    @Id
    @GeneratedValue(generator = "snowflake16")
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @Column(name = "param_id")
    private Long    paramId;
    @Column(name = "param_code",length = 32)
    private String paramCode;
    /**
     * 参数类型
     */
    @Column(name = "param_type",length = 8)
    private String paramType;
    @Column(name = "param_name",length = 64)
    private String paramName;
    @Column(name = "layout_code",length = 64)
    private String layoutCode;
    @Column(name = "report_code",length = 64)
    private String reportCode;
    @Column(name = "param",length = 64)
    private String param;
    /**
     * Holds up to 3000 characters, far wider than any other column here, so long value text fits.
     */
    @Column(name = "param_val",length = 3000)
    private String paramVal;
    /**
     * No length is given, so the column gets the JPA default length of 255.
     */
    @Column(name = "remark")
    private String remark;
    @Column(name = "create_time")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date    createTime;
}
