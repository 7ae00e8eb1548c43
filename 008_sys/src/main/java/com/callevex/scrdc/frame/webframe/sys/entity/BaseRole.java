package com.callevex.scrdc.frame.webframe.sys.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.enums.IEnum;
import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

@TableName
public class BaseRole extends BaseEntity {

    public enum RoleType implements IEnum<Integer> {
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

        @Override
        public Integer getValue() {
            return index;
        }
    }

    /**
     * 角色编号
     */
    @TableId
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
