/*
 * Stand-in for another product's datasource layer: the columns and rows read by a Query.
 */
package com.callevex.hy.rdc.datasource.query;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryDataSet {

    private final List<Map<String, Object>> columns = new ArrayList<>();

    private final List<RowData> dataSet = new ArrayList<>();

    void readColumns(ResultSetMetaData meta) throws SQLException {
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            Map<String, Object> column = new LinkedHashMap<>();
            column.put("colName", meta.getColumnLabel(i));
            column.put("colTypeName", meta.getColumnTypeName(i));
            column.put("colSize", meta.getPrecision(i));
            columns.add(column);
        }
    }

    void readRow(ResultSet rs) throws SQLException {
        RowData row = new RowData();
        for (int i = 0; i < columns.size(); i++) {
            row.put((String) columns.get(i).get("colName"), rs.getObject(i + 1));
        }
        dataSet.add(row);
    }

    /**
     * 每列一项：colName（列标签）、colTypeName（数据库类型名）、colSize
     */
    public List<Map<String, Object>> colmns2Map() {
        return columns;
    }

    public List<RowData> getDataSet() {
        return dataSet;
    }
}
