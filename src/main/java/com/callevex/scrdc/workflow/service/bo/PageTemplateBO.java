/*
 * Page template option, identified by code and shown by name.
 */
package com.callevex.scrdc.workflow.service.bo;

import lombok.Data;

/**
 * 页面模板
 */
@Data
public class PageTemplateBO {
    private String code;
    private String name;
}
