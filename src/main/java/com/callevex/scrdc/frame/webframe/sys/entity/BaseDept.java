/*
 * JPA entity for a department inside an organization, with a parent department id for nesting and
 * an order number. Its id comes from the SnowFlakeIdGenerator configured on the id field.
 */
package com.callevex.scrdc.frame.webframe.sys.entity;

import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * 部门
 */
@Getter
@Setter
@Entity
public class BaseDept extends BaseEntity {

    /**
     * The generator assigns the id when the entity is persisted, so new instances leave it null.
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    private Long deptId;
    /**
     * 上级部门编号
     */
    private Long deptPid;
    private String deptName;
    /**
     * The orgId parameter of the department tree query in BaseDeptDao is compared with this
     * column.
     */
    private Long orgId;
    private Integer orderNo;
}
