/*
 * Export header column posted by the page; columns form a tree when a parentField matches another
 * column's field.
 */
package com.callevex.scrdc.frame.report.report.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * * 描述: HeadColumn   导出时页面提交的表头列，parentField 指向上级表头列的 field
 * */
@Getter
@Setter
public class HeadColumn {

    private String field;

    private String title;

    private Integer width;

    private boolean hidden;

    private String parentField;
}
