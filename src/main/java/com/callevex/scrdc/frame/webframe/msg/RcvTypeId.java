/*
 * Mutable bean holding three string ids with no logic; any field that is not supplied stays null.
 */
package com.callevex.scrdc.frame.webframe.msg;

import lombok.Getter;
import lombok.Setter;

/**
 * 消息接收方的组织机构/部门/用户ID（表单参数）
 */
@Getter
@Setter
public class RcvTypeId {

    private String orgId;

    private String deptId;

    private String userId;
}
