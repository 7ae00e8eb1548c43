package com.callevex.scrdc.frame.webframe.sys.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.callevex.scrdc.frame.webframe.core.entity.BaseEntity;

@TableName
public class BaseRolePermission extends BaseEntity {

    /**
     * 权限编号
     */
    @TableId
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
