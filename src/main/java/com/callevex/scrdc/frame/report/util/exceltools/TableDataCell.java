/*
 * Holds one exported cell as a raw object plus a type code that tells the writer which typed
 * accessor to read.
 */
package com.callevex.scrdc.frame.report.util.exceltools;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 导出单元格，columnType 取 ExcelWriteUtil.createCell 的类型：2 小数，3 整数，5 日期，其余为文本
 */
@Getter
@Setter
public class TableDataCell {

    public static final int STRING = 0, DOUBLE = 2, INT = 3, DATE = 5;

    private String fieldCode;

    private int columnType = STRING;

    private Object raw;

    public double getDoubleValue() {
        // The typed getters cast raw directly, so a null or wrongly typed raw throws here;
        // getValue alone tolerates null and gives an empty string.
        return ((Number) raw).doubleValue();
    }

    public int getIntValue() {
        return ((Number) raw).intValue();
    }

    public Date getDateValue() {
        return (Date) raw;
    }

    public String getValue() {
        return raw == null ? "" : String.valueOf(raw);
    }
}
