/*
 * Serializable login principal that carries the user id, login code, display name and a
 * super-admin flag. Equality and hash codes use only userId and loginCode.
 */
package com.callevex.scrdc.frame.webframe.core.model;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 登录用户（Shiro 主体）
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode(of = {"userId", "loginCode"})
public class LoginUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String loginCode;

    private String userName;

    // BasePermissionService reads this flag to skip its role queries and treat the user as a super
    // admin.
    private boolean superAdmin;
}
