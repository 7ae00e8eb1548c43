/*
 * Organization entry: its code, its parent's code and its name.
 */
package com.callevex.scrdc.workflow.service.bo;

import lombok.Data;

/**
 * 组织机构
 */
@Data
public class OrgBO {
    private String orgCode;
    /** 上级机构编码 */
    private String porgCode;
    private String orgName;
}
