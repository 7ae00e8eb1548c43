/*
 * Holds the cells of one export row in a mutable list that callers fill through its getter.
 */
package com.callevex.scrdc.frame.report.util.exceltools;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 导出数据行
 */
@Getter
public class TableDataRow {

    private final List<TableDataCell> cells = new ArrayList<>();
}
