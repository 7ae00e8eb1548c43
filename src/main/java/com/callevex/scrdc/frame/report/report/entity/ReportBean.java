/*
 * Assembles a report view model: the report row, column definitions sorted into frozen and
 * unfrozen header rows, and search and extra field lists. Callers fill it either by appending
 * whole header rows or by placing single columns at a row index, which grows the outer list with
 * empty rows as needed. Getters hand out the live lists, so edits made through them change the
 * bean.
 */
package com.callevex.scrdc.frame.report.report.entity;

import java.util.ArrayList;
import java.util.List;

public class ReportBean {
    /**
     * 报表实体对象
     */
    private ReportBase report;
    /**
     * 非冻结数据项（包括多级表头）
     */
    private List<List<ReportColumn>> columns = new ArrayList<>();
    /**
     * 冻结数据项（包括多级表头）
     */
    private List<List<ReportColumn>> frozenColumns = new ArrayList<>();
    /**
     * 查询条件项
     */
    private List<ReportColumn> searchColumns = new ArrayList<>();
    /**
     * 展开项
     */
    private List<ReportColumn> fieldColumns = new ArrayList<>();

    public ReportBean() {
    }

    public ReportBase getReport() {
        return report;
    }

    public void setReport(ReportBase report) {
        this.report = report;
    }

    public List<List<ReportColumn>> getColumns() {
        return columns;
    }

    public void setColumns(List<List<ReportColumn>> columns) {
        this.columns = columns;
    }

    public List<List<ReportColumn>> getFrozenColumns() {
        return frozenColumns;
    }

    public void setFrozenColumns(List<List<ReportColumn>> frozenColumns) {
        this.frozenColumns = frozenColumns;
    }

    public List<ReportColumn> getSearchColumns() {
        return searchColumns;
    }

    public void setSearchColumns(List<ReportColumn> searchColumns) {
        this.searchColumns = searchColumns;
    }

    public List<ReportColumn> getFieldColumns() {
        return fieldColumns;
    }

    public void setFieldColumns(List<ReportColumn> fieldColumns) {
        this.fieldColumns = fieldColumns;
    }

    /**
     * 添加冻结数据项（包括多级表头）
     */
    public List<List<ReportColumn>> addFrozenColumns(List<ReportColumn> list) {
        // Appends as the next row whatever row numbers were placed earlier, and returns the whole
        // outer list rather than the row.
        frozenColumns.add(list);
        return frozenColumns;
    }

    /**
     * 添加非冻结数据项（包括多级表头）
     */
    public List<List<ReportColumn>> addColumns(List<ReportColumn> list) {
        columns.add(list);
        return columns;
    }

    /**
     * 添加查询条件项
     */
    public List<ReportColumn> addSearchColumns(ReportColumn column) {
        searchColumns.add(column);
        return searchColumns;
    }

    /**
     * 添加冻结数据项
     *
     * @param rowNum 位于第几行
     */
    public List<ReportColumn> addFrozenColumns(ReportColumn column, int rowNum) {
        // The size check runs first so get(rowNum) never goes out of range; on an empty list with
        // rowNum 2 the loop adds three empty rows, giving [[], [], [column]].
        if (frozenColumns.size() < rowNum + 1 || frozenColumns.get(rowNum) == null) {
            while (frozenColumns.size() < rowNum + 1) {
                frozenColumns.add(new ArrayList<>());
            }
            frozenColumns.set(rowNum, new ArrayList<>());
        }
        frozenColumns.get(rowNum).add(column);
        return frozenColumns.get(rowNum);
    }

    /**
     * 添加非冻结数据项
     *
     * @param rowNum 位于第几行
     */
    public List<ReportColumn> addColumns(ReportColumn column, int rowNum) {
        if (columns.size() < rowNum + 1 || columns.get(rowNum) == null) {
            // Fills missing lower rows by insertion rather than set; from empty with rowNum 2,
            // indexes 0 and 1 are inserted here and index 2 below, ending as [[], [], [column]].
            for (int i = 0; i < rowNum; i++) {
                if (columns.size() < i + 1 || columns.get(i) == null) {
                    columns.add(i, new ArrayList<>());
                }
            }
            columns.add(rowNum, new ArrayList<>());
        }
        columns.get(rowNum).add(column);
        return columns.get(rowNum);
    }

}
