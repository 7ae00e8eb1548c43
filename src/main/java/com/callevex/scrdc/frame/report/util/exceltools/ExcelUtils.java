/*
 * Builds export structures from page input. The header builder turns flat header columns into a
 * tree, recursing from the top-level columns. Along the way it records each column's depth and the
 * deepest level, and appends each leaf to the header's flat column list in depth-first order. The
 * data builder emits one cell per requested field for each row. It converts numeric strings and
 * java.time values first, so that each cell's export type can be set from the field's format.
 */
package com.callevex.scrdc.frame.report.util.exceltools;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;

import com.callevex.scrdc.frame.report.report.cache.CellFormatCache;
import com.callevex.scrdc.frame.report.report.entity.HeadColumn;

import java.math.BigDecimal;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 导出表格的构建工具
 */
public class ExcelUtils {

    /**
     * Used when a header column gives no width.
     */
    private static final int DEFAULT_WIDTH = 100;

    /**
     * 复制单元格样式（可跨工作簿，字体与数据格式一并复制）
     */
    public static void copyCellStyle(HSSFWorkbook destWb, HSSFCellStyle dest, HSSFWorkbook srcWb, HSSFCellStyle src) {
        // The whole copy is done by cloneStyleFrom on the destination style.
        dest.cloneStyleFrom(src);
    }

    /**
     * 由页面提交的表头列构建表头树：parentField 为空或不在列中的为顶层列
     */
    public static TableHeaderMetaData createTableHeader(List<HeadColumn> heads) {
        TableHeaderMetaData header = new TableHeaderMetaData();
        // Collects every non-null field, so that dangling parentField references can be detected.
        Set<String> fields = heads.stream().map(HeadColumn::getField).filter(Objects::nonNull).collect(Collectors.toSet());
        // A column whose parentField names no listed field is treated as top-level; for example, a
        // column with parent x and no column x.
        heads.stream().filter(h -> StringUtils.isEmpty(h.getParentField()) || !fields.contains(h.getParentField()))
                .forEach(h -> header.getOriginColumns().add(tableColumn(h, heads, 1, header)));
        return header;
    }

    private static TableColumn tableColumn(HeadColumn head, List<HeadColumn> heads, int level, TableHeaderMetaData header) {
        TableColumn tc = new TableColumn();
        tc.setDisplay(head.getTitle());
        tc.setDbField(head.getField());
        tc.setVisible(!head.isHidden());
        tc.setWidth(head.getWidth() == null ? DEFAULT_WIDTH : head.getWidth());
        tc.level = level;
        // maxlevel ends as the depth of the deepest column, so a header with a single row gives 1.
        header.maxlevel = Math.max(header.maxlevel, level);
        List<HeadColumn> children = heads.stream()
                .filter(h -> head.getField() != null && head.getField().equals(h.getParentField())).collect(Collectors.toList());
        // Only leaves enter the flat column list, because parent columns only group them.
        if (children.isEmpty()) {
            header.getColumns().add(tc);
        }
        children.forEach(c -> tc.getChildren().add(tableColumn(c, heads, level + 1, header)));
        return tc;
    }

    /**
     * 每行按 fields 顺序生成单元格，单元格格式类型（cellFormatList[1]）转换为导出类型
     */
    public static TableData createTableData(List<Map<String, Object>> rows, TableHeaderMetaData header, String[] fields, List<Map> cellFormatList) {
        TableData tableData = new TableData(header);
        // Index 1 of cellFormatList holds the field-to-type map, so the list needs at least two
        // entries.
        Map typeMap = cellFormatList.get(1);
        for (Map<String, Object> row : rows) {
            TableDataRow dataRow = new TableDataRow();
            for (String field : fields) {
                Object type = typeMap.get(field);
                Object value = row.get(field);
                // Numeric strings become BigDecimal only in int or double columns. For example,
                // "12.5" in a double column becomes a number, while in a text column it stays a
                // string.
                if (value instanceof String && NumberUtil.isNumber((String) value)
                        && (Objects.equals(type, CellFormatCache.CELL_TYPE_INT) || Objects.equals(type, CellFormatCache.CELL_TYPE_DOUBLE))) {
                    value = new BigDecimal((String) value);
                } else if (value instanceof TemporalAccessor) {
                    // java.time values become a hutool date, which is a Date and can therefore
                    // pass the date check below.
                    value = DateUtil.date((TemporalAccessor) value);
                }
                TableDataCell cell = new TableDataCell();
                cell.setFieldCode(field);
                cell.setRaw(value);
                // A cell keeps its default type when its value does not suit the column format,
                // such as text in an int column.
                if (value instanceof Number && Objects.equals(type, CellFormatCache.CELL_TYPE_INT)) {
                    cell.setColumnType(TableDataCell.INT);
                } else if (value instanceof Number && Objects.equals(type, CellFormatCache.CELL_TYPE_DOUBLE)) {
                    cell.setColumnType(TableDataCell.DOUBLE);
                } else if (value instanceof Date && Objects.equals(type, CellFormatCache.CELL_TYPE_DATE)) {
                    cell.setColumnType(TableDataCell.DATE);
                }
                dataRow.getCells().add(cell);
            }
            tableData.getRows().add(dataRow);
        }
        return tableData;
    }
}
