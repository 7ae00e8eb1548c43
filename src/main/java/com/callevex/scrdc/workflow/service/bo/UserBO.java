/*
 * User entry with numeric id, login code and display name.
 */
package com.callevex.scrdc.workflow.service.bo;

import lombok.Data;

/**
 * 用户（userId 与流程参与者编号一致）
 */
@Data
public class UserBO {
    private Long userId;
    private String loginCode;
    private String userName;
}
