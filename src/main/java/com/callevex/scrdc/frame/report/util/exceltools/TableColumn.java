/*
 * Describes one export header column that can hold child columns, so a header forms a tree whose
 * leaves are the actual data columns.
 */
package com.callevex.scrdc.frame.report.util.exceltools;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 导出表头列，level 从 1 开始
 */
@Getter
@Setter
public class TableColumn {

    private String display;

    private String dbField;

    private boolean visible = true;

    private int width;

    private List<TableColumn> children = new ArrayList<>();

    public int level;

    public boolean isComplex() {
        return !children.isEmpty();
    }

    /**
     * 所占列数（叶子列个数）
     */
    public int getLength() {
        // Recurses to the leaves: a column whose children are one plain column and one column with
        // two leaves spans 1 + 2 = 3 columns.
        return isComplex() ? children.stream().mapToInt(TableColumn::getLength).sum() : 1;
    }
}
