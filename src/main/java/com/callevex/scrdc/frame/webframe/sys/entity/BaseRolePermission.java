/*
 * JPA entity with the same fields as BaseAdminPermission: a generated Long key, a role id and a
 * permission code string. It is declared as a separate entity, so it maps to its own table. Its
 * rows are independent of the admin permission rows.
 */
package com.callevex.scrdc.frame.webframe.sys.entity;

import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class BaseRolePermission extends BaseEntity {

    /**
     * 权限编号
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    private Long rolePermissonId;
    /**
     * 角色编号
     */
    private Long roleId;
    /**
     * 权限编码
     */
    private String permissionCode;


    public void setRolePermissonId(Long rolePermissonId) {
        this.rolePermissonId = rolePermissonId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setPermissionCode(String permissionCode) {
        this.permissionCode = permissionCode;
    }

    /**
     * Null until persist, when the snowflake16 generator fills it in.
     */
    public Long getRolePermissonId() {
        return rolePermissonId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public String getPermissionCode() {
        return permissionCode;
    }
}
