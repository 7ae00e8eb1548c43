/*
 * Persistent link row that ties one role to one menu for the administrator kind of role.
 * BaseRoleService creates each row with only roleId and menuId set and saves it, leaving the key
 * to the generator.
 */
package com.callevex.scrdc.frame.webframe.sys.entity;

import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class BaseAdminRoleMenu extends BaseEntity {
    /**
     * The key is filled in on persist by the Hibernate generator registered as snowflake16, so
     * callers leave it null when they create rows.
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    @Column(length = 20)
    private Long roleMenuId;
    @Column(length = 20)
    private Long roleId;
    @Column(length = 20)
    private Long menuId;

    public void setRoleMenuId(Long value) {
        this.roleMenuId = value;
    }

    public void setRoleId(Long value) {
        this.roleId = value;
    }

    public void setMenuId(Long value) {
        this.menuId = value;
    }

    public Long getRoleMenuId() {
        return this.roleMenuId;
    }

    public Long getRoleId() {
        return this.roleId;
    }

    public Long getMenuId() {
        return this.menuId;
    }
}
