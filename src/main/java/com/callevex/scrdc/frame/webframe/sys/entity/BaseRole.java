/*
 * JPA entity for a role owned by an organisation id, with a name and a RoleType level. RoleType
 * carries its own index, but the roleType field has no @Enumerated. JPA therefore stores the enum
 * ordinal. For each constant the ordinal equals its index: SUPER_ADMIN 0, COMMON_ADMIN 1,
 * COMMON_ROLE 2.
 */
package com.callevex.scrdc.frame.webframe.sys.entity;

import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class BaseRole extends BaseEntity {

    /**
     * Reordering or inserting constants changes the ordinals stored for existing rows. getValue
     * would then no longer match the stored number unless the index arguments are changed with
     * them.
     */
    public enum RoleType {
        /**
         * 超级管理员
         */
        SUPER_ADMIN(0),
        /**
         * 普通管理员
         */
        COMMON_ADMIN(1),
        /**
         * 普通角色
         */
        COMMON_ROLE(2);

        private int index;

        RoleType(int value) {
            this.index = value;
        }

        /**
         * Returns the constructor index as a boxed Integer; for example, COMMON_ADMIN.getValue()
         * gives 1.
         */
        public Integer getValue() {
            return index;
        }
    }

    /**
     * 角色编号
     */
    @Id
    @GenericGenerator(name = "snowflake16", strategy = "com.callevex.scrdc.frame.webframe.core.config.id.SnowFlakeIdGenerator")
    @GeneratedValue(generator = "snowflake16")
    private Long roleId;
    /**
     * 所属机构编号
     */
    private Long orgId;
    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色类型
     */
    private RoleType roleType;

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(RoleType roleType) {
        this.roleType = roleType;
    }

    public Long getRoleId() {
        return roleId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleType getRoleType() {
        return roleType;
    }
}
