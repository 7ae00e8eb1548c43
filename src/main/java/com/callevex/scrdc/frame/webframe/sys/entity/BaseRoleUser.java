/*
 * Join row linking one role id to one user id through plain Long columns rather than entity
 * relations. It has its own generated id, so SeedUserRunner and BasePermissionService.checkin
 * create links just by setting the two ids and saving.
 */
package com.callevex.scrdc.frame.webframe.sys.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * 角色-用户
 */
@Getter
@Setter
@Entity
public class BaseRoleUser implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    private Long id;
    private Long roleId;
    private Long userId;
}
