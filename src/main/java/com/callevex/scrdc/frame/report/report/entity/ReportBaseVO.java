/*
 * Unmapped Lombok holder that returns a report together with its columns in one object, not a
 * persisted entity.
 */
package com.callevex.scrdc.frame.report.report.entity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * * 描述: ReportBaseVO   报表实体 查询结果集对象，包含 ReportBase，及其子项ReportColumn 列表
 * */
@Getter
@Setter
@ToString
public class ReportBaseVO {

    private ReportBase reportBase;

    private List<ReportColumn> columnList;

}
