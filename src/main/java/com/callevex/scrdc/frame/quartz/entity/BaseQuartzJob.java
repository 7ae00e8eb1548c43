/*
 * JPA entity describing one scheduled job: the Spring bean and method to invoke, its parameters,
 * its cron expression, and whether it is paused or allowed to run concurrently. It extends
 * AuditEntity, and its id comes from the snowflake16 generator rather than from the database. Lazy
 * proxying is turned off and the Hibernate proxy properties are ignored in JSON, so loaded
 * instances serialize as plain objects.
 */
package com.callevex.scrdc.frame.quartz.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.callevex.scrdc.frame.webframe.core.entity.AuditEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Proxy;

/**
 * 定时任务表
 *
 */
@Entity
@Proxy(lazy = false)
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
@Getter
@Setter
@ToString
public class BaseQuartzJob extends AuditEntity {
    private static final long serialVersionUID = -9187869934410384654L;
    public static final String JOB_KEY = "JOB_KEY";

    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    @Column(length = 20)
    private Long id;

    // A display name, kept separate from beanName, which names the Spring bean to call.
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
     * 是否暂停，0否（默认） 1是
     */
    @Column
    private Boolean pause = false;

    /**
     * 备注
     */
    @Column(length = 500)
    private String remark;

    /**
     * 是否允许并发，0 否，1 是
     */
    @Column
    private Boolean concurrent = true;

    /**
     * 方法描述
     */
    @Column(length = 80)
    private String methodDesc;

}
