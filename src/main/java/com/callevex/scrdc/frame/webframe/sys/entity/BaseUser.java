/*
 * JPA entity for a user account: login code, display name, password hash with its salt, and the
 * organization and department the user belongs to. Its id comes from the SnowFlakeIdGenerator on
 * the id field.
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
 * 用户
 */
@Getter
@Setter
@Entity
public class BaseUser extends BaseEntity {

    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    private Long userId;
    /**
     * 登录名
     */
    private String loginCode;
    private String userName;
    /**
     * 密码散列（SHA-256，加盐）
     */
    private String password;
    /**
     * Random per-user value that is set when the account is created. It must stay paired with
     * password, because the stored hash is computed from the plain password and this salt.
     */
    private String salt;
    private Long orgId;
    private Long deptId;
}
