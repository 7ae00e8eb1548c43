/*
 * JPA entity for a fine-grained permission; permissions form a tree through permPid.
 */
package com.callevex.scrdc.frame.webframe.base.entity;

import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * 细粒度权限
 */
@Getter
@Setter
@Entity
public class BasePermission extends BaseEntity {

    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    private Long permId;
    /**
     * 上级权限编号，顶级为 0
     */
    private Long permPid = 0L;
    private String permName;
    /**
     * The permission code string that permission lookups work with.
     */
    private String permCode;
}
