/*
 * Role option with its numeric id and display name.
 */
package com.callevex.scrdc.workflow.service.bo;

import lombok.Data;

/**
 * 角色
 */
@Data
public class RoleBO {
    private Long roleId;
    private String roleName;
}
