/*
 * Pairs one header description with the rows to export; the row list starts empty and is filled
 * through the list its getter returns.
 */
package com.callevex.scrdc.frame.report.util.exceltools;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * 导出表格：表头与数据行
 */
@Getter
@RequiredArgsConstructor
public class TableData {

    private final TableHeaderMetaData tableHeader;

    private final List<TableDataRow> rows = new ArrayList<>();
}
