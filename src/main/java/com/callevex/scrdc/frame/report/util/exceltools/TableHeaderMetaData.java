/*
 * Keeps two column lists and a header depth; the reported column count is the size of columns, not
 * of originColumns.
 */
package com.callevex.scrdc.frame.report.util.exceltools;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 导出表头：顶层列、叶子列（数据列）与表头层数
 */
@Getter
public class TableHeaderMetaData {

    private final List<TableColumn> originColumns = new ArrayList<>();

    private final List<TableColumn> columns = new ArrayList<>();

    public int maxlevel;

    public int getColumnCount() {
        return columns.size();
    }
}
