/*
 * JPA entity holding one job execution record: the job's name, bean, method, description, params
 * and cron, whether the run succeeded, the exception detail in a text column, and the execution
 * time. Ids come from the snowflake16 generator. Spring Data's AuditingEntityListener fills
 * createTime on insert, SQL updates leave it unchanged, and JSON renders it as yyyy-MM-dd HH:mm:ss
 * in GMT+8. Unlike BaseQuartzJob, it does not extend AuditEntity.
 */
package com.callevex.scrdc.frame.quartz.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.hibernate.annotations.GenericGenerator;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * 定时任务执行日志表
 *
 */
@Entity
@EntityListeners(AuditingEntityListener.class)
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
@Getter
@Setter
@ToString
public class BaseQuartzLog {
    private static final long serialVersionUID = -874123566446934855L;

    /**
     * 日志id
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    @Column(length = 20)
    private Long id;

    // No reference to a BaseQuartzJob row is kept, so each log row stores the job details as its
    // own columns.
    @Column(length = 80)
    private String jobName;

    /**
     * 定时任务类名，spring 管理的对象 bean 名称
     */
    @Column(length = 80)
    private String beanName;

    /**
     * 定时任务方法名
     */
    @Column(length = 80)
    private String methodName;

    /**
     * 方法描述
     */
    @Column(length = 80)
    private String methodDesc;

    /**
     * 参数
     */
    @Column
    private String params;

    /**
     * cron 表达式
     */
    @Column(length = 50)
    private String cron;

    /**
     * 是否执行成功
     */
    @Column
    private Boolean success;

    /**
     * 异常详情
     */
    @Column(columnDefinition = "text")
    private String exceptionDetail;

    /**
     * 任务执行时长
     */
    @Column
    private Long execTime;

    /**
     * 任务记录时间
     */
    @CreatedDate
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @Column(updatable = false)
    public Date createTime;
}
