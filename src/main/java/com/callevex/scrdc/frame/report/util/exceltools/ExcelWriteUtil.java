/*
 * Builds legacy .xls workbooks with Apache POI in two ways. exportToExcel takes base styles from
 * the cached classpath template module.xls, adds format and CSS-derived column styles, and then
 * writeSheet lays out a title, a multi-level header and the data rows. exportWithTemplate copies a
 * given template file, then writes map rows from a start row in the styles that row's cells
 * already carry. Two static fields are shared across calls: the parsed template workbook and the
 * colour-to-palette map. The map is cleared and refilled only inside the synchronized
 * initExcelStyles, which is the only path that reaches resetColorIndex.
 */
package com.callevex.scrdc.frame.report.util.exceltools;

import cn.hutool.core.date.DateUtil;

import com.callevex.scrdc.frame.report.report.entity.ReportColumn;

import java.awt.Color;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletOutputStream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;

/**
 * excel导出类
 */
@Component
public class ExcelWriteUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExcelWriteUtil.class);
    /**
     * Keys of the per-column maps that exportWithTemplate builds from the template row and
     * createRow reads back.
     */
    private static final String CELL_STYLE = "cellStyle", CELL_TYPE = "cellType";
    private static final int EVEN_NUMBER = 2;
    /**
     * An HTML non-breaking-space entity; createCell writes it as an empty string in its default
     * branch.
     */
    private static final String NBSP = "&nbsp;";
    // 模板工作薄，仅读取一次
    private static HSSFWorkbook templateWb;
    // 颜色与调色板索引的对应，每个工作簿在 initExcelStyles（同步）中重建
    private static Map<String, HSSFColor> hssfColorMap = new HashMap<>();

    /**
     * 终止分组
     * sheet, word, counter, sind, size, rownum, style
     */
    private static void stopGrouping(HSSFSheet sheet, Map<Integer, String> word, Map<Integer, Integer> counter, int i, int size, int rownum, HSSFCellStyle style) {
        // Closes any open vertical group in column i by merging the rows it covered. For example,
        // with counter 3 and rownum 10, the merged range is rows 7 to 9. The group is then removed
        // from both maps so it is not merged twice.
        String w = word.get(i);
        if (w != null) {
            int len = counter.get(i);
            // 合并单元格
            CellRangeAddress address = new CellRangeAddress(rownum - len, rownum - 1, i, i);
            sheet.addMergedRegion(address);
            fillMergedRegion(sheet, address, style);
            word.remove(i);
            counter.remove(i);
        }
        // Recursion walks columns i+1 up to size-1, so size acts as an exclusive upper bound on
        // column indexes.
        if (i + 1 < size) {
            stopGrouping(sheet, word, counter, i + 1, size, rownum, style);
        }
    }

    /**
     * 递归构造表头
     *
     */
    private static void generateColumn(HSSFSheet sheet, TableColumn tc, int maxlevel, int rownum, int colnum, Map<String, HSSFCellStyle> headStyles) {

        // Sibling headers on the same level share a row, so the row may already exist from an
        // earlier call and must not be recreated.
        HSSFRow row = sheet.getRow(rownum);
        if (row == null) {
            row = sheet.createRow(rownum);
        }

        HSSFCell cell = row.createCell(colnum);
        cell.setCellValue(tc.getDisplay());
        // Header styles are looked up by the column's dbField; with no match, the cell keeps the
        // workbook default style.
        HSSFCellStyle headerstyle = headStyles.get(tc.getDbField());
        if (headerstyle != null) {
            cell.setCellStyle(headerstyle);
        }

        // A group header spans its leaf count horizontally. For example, colnum 2 with length 3
        // merges columns 2 to 4 in this row, and the children are drawn one row lower.
        if (tc.isComplex()) {
            CellRangeAddress address = new CellRangeAddress(rownum, rownum, colnum, colnum + tc.getLength() - 1);
            sheet.addMergedRegion(address);
            fillMergedRegion(sheet, address, headerstyle);

            // Each child starts after the summed lengths of the siblings before it. With child
            // lengths 1 and 2 from colnum 2, child 0 starts at column 2 and child 1 at column 3.
            int cn = colnum;
            for (int i = 0; i < tc.getChildren().size(); i++) {
                if (i != 0) {
                    cn += tc.getChildren().get(i - 1).getLength();
                }
                generateColumn(sheet, tc.getChildren().get(i), maxlevel, rownum + 1, cn, headStyles);
            }
        } else {
            try {
                // 合并单元格
                CellRangeAddress address = new CellRangeAddress(rownum, rownum + maxlevel - tc.level, colnum, colnum);
                sheet.addMergedRegion(address);
                fillMergedRegion(sheet, address, headerstyle);
            } catch (IllegalArgumentException e) {
                LOGGER.debug("导出时表头单元格错误(POI 3.14 版本造成)", e);
            }
        }
    }

    /**
     * 合并单元格填充
     *
     */
    private static void fillMergedRegion(HSSFSheet sheet, CellRangeAddress address, HSSFCellStyle style) {
        // Creates every missing row and cell inside the region. Only newly created cells get the
        // style, so a cell that already holds text keeps its own style.
        for (int i = address.getFirstRow(); i <= address.getLastRow(); i++) {
            HSSFRow row = sheet.getRow(i);
            if (row == null) {
                row = sheet.createRow(i);
            }
            for (int j = address.getFirstColumn(); j <= address.getLastColumn(); j++) {
                HSSFCell cell = row.getCell(j);
                if (cell == null) {
                    cell = row.createCell(j);
                    if (style != null) {
                        cell.setCellStyle(style);
                    }
                }
            }
        }
    }

    /**
     * 填充sheet
     */
    private static HSSFWorkbook writeSheet(HSSFWorkbook wb, String title, Map<String, HSSFCellStyle> styles, Map<String, HSSFCellStyle> headStyles,String creator, TableData tableData) {

        // Sheet layout: rows 0 and 1 hold the title, header rows start at 2, and data follows the
        // deepest header level.
        TableHeaderMetaData headerMetaData = tableData.getTableHeader();

        HSSFSheet sheet = wb.createSheet(title);
        // 显示网格
        sheet.setDisplayGridlines(true);

        // 标题
        int fieldLength = headerMetaData.getColumnCount();
        // The title block is merged over rows 0-1 and across all columnCount columns.
        sheet.addMergedRegion(new CellRangeAddress(0, 1, 0, fieldLength - 1));
        HSSFRow row = sheet.createRow(0);
        HSSFCell cell = row.createCell(0);
        int rownum = 0;
        cell.setCellValue(new HSSFRichTextString(title));
        HSSFCellStyle style = styles.get("TITLE");
        if (style != null) {
            cell.setCellStyle(style);
        }
        rownum = 2;
        // 生成表头
        int colnum = 0;
        // Top-level headers are laid out left to right, each offset by the lengths of the headers
        // before it.
        for (int i = 0; i < headerMetaData.getOriginColumns().size(); i++) {
            TableColumn tc = headerMetaData.getOriginColumns().get(i);
            if (i != 0) {
                colnum += headerMetaData.getOriginColumns().get(i - 1).getLength();
            }
            generateColumn(sheet, tc, headerMetaData.maxlevel, rownum, colnum, headStyles);
        }
        // Data starts right after the header block. For example, maxlevel 2 means header rows 2-3
        // and the first data row 4.
        rownum += headerMetaData.maxlevel;
        List<TableDataRow> dataRows = tableData.getRows();
        // 同组列的计数器
        Map<Integer, Integer> counter = new HashMap<>();
        Map<Integer, String> word = new HashMap<>();
        int sind = 0;

        for (TableDataRow dataRow : dataRows) {
            row = sheet.createRow(rownum);
            List<TableDataCell> dataCells = dataRow.getCells();
            int size = headerMetaData.getColumns().size();
            // sind counts only visible columns, so hidden columns are skipped and output cells
            // pack to the left. The data cell itself is still taken by its index i in the full
            // column list.
            sind = -1;
            for (int i = 0; i < size; i++) {
                TableColumn tc = headerMetaData.getColumns().get(i);
                if (tc.isVisible()) {
                    sind++;
                    createCell(row, tc, dataCells, i, sind, styles);
                }
            }
            rownum++;
        }
        // Flushes remaining groups after the last data row. The rownum passed in is one past that
        // row, which matches stopGrouping's rownum - len arithmetic.
        stopGrouping(sheet, word, counter, 0, sind, rownum, styles.get("STRING"));

        for (int c = 0; c < headerMetaData.getColumns().size(); c++) {
            int pxWidth = headerMetaData.getColumns().get(c).getWidth();
            // Converts pixels to POI width units (1/256 of a character) at about 7 px per
            // character, with integer division first. For example, 100 px gives 14 * 256 = 3584.
            sheet.setColumnWidth(c, pxWidth / 7 * 256);
        }

        // 打印预览-网格同打印
        sheet.setGridsPrinted(true);

        return wb;
    }

    /**
     * 根据内容确定宽度
     * size 为列数
     */
    private static void setSizeColumn(HSSFSheet sheet, int size) {
        // Widens each column to the longest string cell it holds, measured in UTF-8 bytes. For
        // example, a 4-character Chinese text is 12 bytes, so the column becomes 12 characters
        // wide.
        for (int columnNum = 0; columnNum < size; columnNum++) {
            int columnWidth = sheet.getColumnWidth(columnNum) / 256;
            for (int rowNum = 0; rowNum <= sheet.getLastRowNum(); rowNum++) {
                HSSFRow currentRow;
                // 当前行未被使用过
                if (sheet.getRow(rowNum) == null) {
                    currentRow = sheet.createRow(rowNum);
                } else {
                    currentRow = sheet.getRow(rowNum);
                }
                if (currentRow.getCell(columnNum) != null) {
                    HSSFCell currentCell = currentRow.getCell(columnNum);
                    if (currentCell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
                        int length = currentCell.getStringCellValue().getBytes(StandardCharsets.UTF_8).length;
                        if (columnWidth < length) {
                            columnWidth = length;
                        }
                    }
                }
            }
            // The width is capped at 255 characters, since POI's column width cannot exceed 255 *
            // 256 units.
            if (columnWidth > 255) {
                columnWidth = 255;
            }
            sheet.setColumnWidth(columnNum, columnWidth * 256);
        }
    }

    /**
     * 表格导出excel
     *
     * @param title  表单名称
     * @param creator 创建人
     */
    public static void exportToExcel(OutputStream outputStream, String title, String creator, TableData tableData, List cellFormatList) throws Exception {
        // 实例化HSSFWorkbook
        HSSFWorkbook wb = new HSSFWorkbook();
        // 初始化excel各种格式
        Map<String, HSSFCellStyle> styles = initStyles(wb);
        //构建自定义样式
        buildCustomStyle(wb, styles, (Map)cellFormatList.get(0));

        // Header styles are collected separately and keyed by column code; writeSheet only reads
        // them when drawing headers.
        Map<String, HSSFCellStyle> headStyles = new HashMap<>();
        initExcelStyles(wb, headStyles, styles, (List)cellFormatList.get(2));
        wb = writeSheet(wb, title, styles, headStyles, creator, tableData);
        // Writes the whole workbook; the caller's stream is left open and is not flushed or closed
        // here.
        wb.write(outputStream);
    }

    /**
     * 创建单元格并填充内容
     * row, tc, data, i, index, styles
     */
    private static void createCell(HSSFRow row, TableColumn tc, List<TableDataCell> data, int i, int index, Map<String, HSSFCellStyle> styles) {
        // The data cell is picked by its position i in the full column list, but written at the
        // visible position index.
        TableDataCell dc = data.get(i);
        HSSFCell cell = row.createCell(index);
        // Data styles are keyed by the cell's field code, so the style comes from buildCustomStyle
        // or initExcelStyles under that code.
        HSSFCellStyle style = styles.get(dc.getFieldCode());
        // Type codes 1 and DOUBLE write doubles, INT writes an int, and DATE writes a date value.
        // Codes 10 to 12 and every other code write the string value.
        switch (dc.getColumnType()) {
            case 1:
                cell.setCellValue(dc.getDoubleValue());
                cell.setCellStyle(style);
                break;
            case TableDataCell.DOUBLE:
                cell.setCellValue(dc.getDoubleValue());
                cell.setCellStyle(style);
                break;
            case TableDataCell.INT:
                cell.setCellValue(dc.getIntValue());
                cell.setCellStyle(style);
                break;
            case TableDataCell.DATE:
                cell.setCellValue(dc.getDateValue());
                cell.setCellStyle(style);
                break;
            case 10:
            case 11:
            case 12:
                cell.setCellValue(dc.getValue());
                cell.setCellStyle(style);
                break;
            default:
                // 当值为&nbsp;时 读取内容为空
                if (NBSP.equalsIgnoreCase(dc.getValue())) {
                    cell.setCellValue("");
                } else {
                    cell.setCellValue(dc.getValue());
                }
                cell.setCellStyle(style);
                break;

        }
    }

    /**
     * 初始化样式
     * wb
     */
    private static Map<String, HSSFCellStyle> initStyles(HSSFWorkbook wb) {
        // Cell styles belong to one workbook, so the template's styles are copied into wb on every
        // export. The template itself is parsed only on the first call.
        Map<String, HSSFCellStyle> ret = new HashMap<String, HSSFCellStyle>();
        // The classpath stream is opened on every call, even once the template is cached;
        // try-with-resources closes it either way.
        try (InputStream is = new ClassPathResource("module.xls").getInputStream()) {
            if (templateWb == null) {
                POIFSFileSystem fs = new POIFSFileSystem(is);
                templateWb = new HSSFWorkbook(fs);
            }
            // 复制格式
            HSSFSheet sheet = templateWb.getSheetAt(0);

            // 标题
            buildStyle(wb, templateWb, sheet, 0, ret, "TITLE");

            // 表头
            buildStyle(wb, templateWb, sheet, 2, ret, "TABLE_HEADER");

            // 内容
            buildStyle(wb, templateWb, sheet, 3, ret, "STRING");
            // Each key takes the style of column 1 in the given row of the template's first sheet,
            // so the template layout must keep these row positions.
            buildStyle(wb, templateWb, sheet, 4, ret, "INT");
            buildStyle(wb, templateWb, sheet, 5, ret, "D2");
            buildStyle(wb, templateWb, sheet, 6, ret, "D3");

            // 居中
            buildStyle(wb, templateWb, sheet, 8, ret, "STRING_C");
            buildStyle(wb, templateWb, sheet, 9, ret, "INT_C");
            buildStyle(wb, templateWb, sheet, 10, ret, "D2_C");
            buildStyle(wb, templateWb, sheet, 11, ret, "D3_C");
            // 红底
            buildStyle(wb, templateWb, sheet, 13, ret, "RED_BG");
            // 黄底
            buildStyle(wb, templateWb, sheet, 14, ret, "YELLOW_BG");
            // 绿底
            buildStyle(wb, templateWb, sheet, 15, ret, "GREEN_BG");
        } catch (Exception e) {
            // Any failure, including a missing template row, is logged. The map returned then
            // holds only the keys built before the failure.
            LOGGER.error("初始化样式失败!", e);
        }
        return ret;
    }

    /**
     * 含有样式的复制单元格内容
     */
    private static void buildStyle(HSSFWorkbook wb, HSSFWorkbook src, HSSFSheet sheet, int index, Map<String, HSSFCellStyle> ret, String key) {
        // A missing row or cell here throws a NullPointerException, which the catch in initStyles
        // handles.
        HSSFRow row = sheet.getRow(index);
        HSSFCell cell = row.getCell(1);
        HSSFCellStyle nstyle = wb.createCellStyle();
        ExcelUtils.copyCellStyle(wb, nstyle, src, cell.getCellStyle());
        ret.put(key, nstyle);
    }


    /**
     * 初始化excel样式到Map
     *
     * @param wb
     * @param headStyleMap
     * @param dataStyleMap
     * @param reportColumns
     */
    private static synchronized void initExcelStyles(HSSFWorkbook wb, Map<String, HSSFCellStyle> headStyleMap, Map<String, HSSFCellStyle> dataStyleMap, List<ReportColumn> reportColumns) {
        // Palette slots are handed out from zero again for each workbook. The method is
        // synchronized because this static map is shared by all exports.
        hssfColorMap.clear();
        for (ReportColumn reportColumn : reportColumns) {
            HSSFPalette customPalette = wb.getCustomPalette(); // HSSFPalette 颜色库
            // Each column gets its own header style: thin borders, vertical centring and a
            // normal-weight font, then overridden by the column's style string.
            HSSFCellStyle headStyle = wb.createCellStyle();
            headStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            // 边框
            headStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
            headStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
            headStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
            headStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
            // 设置字体
            HSSFFont headFont = wb.createFont();
            headFont.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);

            // 存在内容
            if (reportColumn.getHeadStyle() != null && reportColumn.getHeadStyle().length() > 0) {
                String[] htmlStyle = reportColumn.getHeadStyle().split(";");
                for (int i = 0; i < htmlStyle.length; i++) {
                    String style = htmlStyle[i];
                    dealHtmlStyleToExcel(style, headStyle, headFont, customPalette);
                }
                headStyle.setFont(headFont);
            }
            headStyleMap.put(reportColumn.getColumnCode(), headStyle);

            HSSFCellStyle dataStyle;
            // An existing style for the column code is reused, so a number format set by
            // buildCustomStyle survives and only borders and fonts are added to it.
            if (dataStyleMap.containsKey(reportColumn.getColumnCode())) {
                dataStyle = dataStyleMap.get(reportColumn.getColumnCode());
            } else {
                dataStyle = wb.createCellStyle();
            }

            dataStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            // 边框
            dataStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
            dataStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
            dataStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
            dataStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
            // 设置字体
            HSSFFont dataFont = wb.createFont();
            dataFont.setBoldweight(HSSFFont.BOLDWEIGHT_NORMAL);

            if (reportColumn.getDataStyle() != null && reportColumn.getDataStyle().length() > 0) {
                String[] htmlStyle = reportColumn.getDataStyle().split(";");
                for (int i = 0; i < htmlStyle.length; i++) {
                    String style = htmlStyle[i];
                    dealHtmlStyleToExcel(style, dataStyle, dataFont, customPalette);
                }
            }
            // Unlike the header style, the data style always receives a fresh font, even when the
            // column has no style string.
            dataStyle.setFont(dataFont);
            dataStyleMap.put(reportColumn.getColumnCode(), dataStyle);
        }
    }

    /**
     * 处理html内定义样式到excel导出
     *
     * @param style
     * @param hssfCellStyle
     * @param hssfFont
     */
    private static void dealHtmlStyleToExcel(String style, HSSFCellStyle hssfCellStyle, HSSFFont hssfFont, HSSFPalette customPalette) {
        // Blank declarations are skipped. A non-blank one with no ':' throws
        // ArrayIndexOutOfBoundsException, which propagates to the caller. Text after a second ':'
        // is ignored.
        if (style.trim().length() > 0) {
            String key = style.split(":")[0].trim();
            String value = style.split(":")[1].trim();
            switch (key) {
                case "color":
                    hssfFont.setColor(resetColorIndex(value, customPalette));
                    break;
                case "background-color":
                    hssfCellStyle.setFillForegroundColor(resetColorIndex(value, customPalette));
                    hssfCellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
                    break;
                case "font-size":
                    // Strips px or pt and multiplies by 20, because POI font heights are in
                    // twentieths of a point. For example, "12px" becomes 240.
                    value = value.replace("px", "").replace("pt", "");
                    hssfFont.setFontHeight((short) Math.round(Double.parseDouble(value) * 20));
                    break;
                case "font-family":
                    hssfFont.setFontName(ExcelFontType.queryValueByKey(value));
                    break;
                case "font-style":
                    // normal | italic | oblique ;
                    hssfFont.setItalic(!"normal".equals(value));
                    break;
                case "font-weight":
                    // normal | bold | bolder | lighter | number
                    if (!"normal".equals(value))
                        hssfFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
                    break;
                case "text-align":
                    if ("right".equals(value)) {
                        hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
                    } else if ("left".equals(value)) {
                        hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
                    } else if ("center".equals(value)) {
                        hssfCellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
                    }
                    break;
                case "text-decoration":
                    // The value is not checked, so any text-decoration, even "none", gives a
                    // single underline.
                    hssfFont.setUnderline(HSSFFont.U_SINGLE);
                    break;
                case "vertical-align":
                    if ("bottom".equals(value)) {
                        hssfCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_BOTTOM);
                    } else if ("top".equals(value)) {
                        hssfCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
                    } else if ("middle".equals(value)) {
                        hssfCellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
                    }
                    break;
                case "border-bottom":
                    // Only a three-token value is applied, read as style, width, colour; the width
                    // token is ignored. For example, "dashed 1px #ff0000" sets a dashed red bottom
                    // border, and an unknown style word falls back to thin.
                    String[] borderType = value.trim().split(" ");
                    if (borderType.length == 3) {
                        if ("dotted".equals(borderType[0])) {
                            hssfCellStyle.setBorderBottom(HSSFCellStyle.BORDER_HAIR);
                        } else if ("medium".equals(borderType[0])) {
                            hssfCellStyle.setBorderBottom(HSSFCellStyle.BORDER_MEDIUM);
                        } else if ("thick".equals(borderType[0])) {
                            hssfCellStyle.setBorderBottom(HSSFCellStyle.BORDER_THICK);
                        } else if ("dashed".equals(borderType[0])) {
                            hssfCellStyle.setBorderBottom(HSSFCellStyle.BORDER_DASHED);
                        } else {
                            hssfCellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
                        }
                        hssfCellStyle.setBottomBorderColor(resetColorIndex(borderType[2], customPalette));
                    }
                    break;
                case "border-top":
                    // Same three-token rule as border-bottom, applied to the top edge.
                    String[] borderTypeTop = value.trim().split(" ");
                    if (borderTypeTop.length == 3) {
                        if ("dotted".equals(borderTypeTop[0])) {
                            hssfCellStyle.setBorderTop(HSSFCellStyle.BORDER_HAIR);
                        } else if ("medium".equals(borderTypeTop[0])) {
                            hssfCellStyle.setBorderTop(HSSFCellStyle.BORDER_MEDIUM);
                        } else if ("thick".equals(borderTypeTop[0])) {
                            hssfCellStyle.setBorderTop(HSSFCellStyle.BORDER_THICK);
                        } else if ("dashed".equals(borderTypeTop[0])) {
                            hssfCellStyle.setBorderTop(HSSFCellStyle.BORDER_DASHED);
                        } else {
                            hssfCellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
                        }
                        hssfCellStyle.setTopBorderColor(resetColorIndex(borderTypeTop[2], customPalette));
                    }
                    break;
                case "border-left":
                    // Same three-token rule as border-bottom, applied to the left edge.
                    String[] borderTypeLeft = value.trim().split(" ");
                    if (borderTypeLeft.length == 3) {
                        if ("dotted".equals(borderTypeLeft[0])) {
                            hssfCellStyle.setBorderLeft(HSSFCellStyle.BORDER_HAIR);
                        } else if ("medium".equals(borderTypeLeft[0])) {
                            hssfCellStyle.setBorderLeft(HSSFCellStyle.BORDER_MEDIUM);
                        } else if ("thick".equals(borderTypeLeft[0])) {
                            hssfCellStyle.setBorderLeft(HSSFCellStyle.BORDER_THICK);
                        } else if ("dashed".equals(borderTypeLeft[0])) {
                            hssfCellStyle.setBorderLeft(HSSFCellStyle.BORDER_DASHED);
                        } else {
                            hssfCellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
                        }
                        hssfCellStyle.setLeftBorderColor(resetColorIndex(borderTypeLeft[2], customPalette));
                    }
                    break;
                case "border-right":
                    // Same three-token rule as border-bottom, applied to the right edge.
                    String[] borderTypeRight = value.trim().split(" ");
                    if (borderTypeRight.length == 3) {
                        if ("dotted".equals(borderTypeRight[0])) {
                            hssfCellStyle.setBorderRight(HSSFCellStyle.BORDER_HAIR);
                        } else if ("medium".equals(borderTypeRight[0])) {
                            hssfCellStyle.setBorderRight(HSSFCellStyle.BORDER_MEDIUM);
                        } else if ("thick".equals(borderTypeRight[0])) {
                            hssfCellStyle.setBorderRight(HSSFCellStyle.BORDER_THICK);
                        } else if ("dashed".equals(borderTypeRight[0])) {
                            hssfCellStyle.setBorderRight(HSSFCellStyle.BORDER_DASHED);
                        } else {
                            hssfCellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
                        }
                        hssfCellStyle.setRightBorderColor(resetColorIndex(borderTypeRight[2], customPalette));
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 从Map中构建样式
     *
     * @param wb
     * @param ret
     * @param styleMap
     */
    private static void buildCustomStyle(HSSFWorkbook wb, Map<String, HSSFCellStyle> ret, Map<String, String> styleMap) {
        // Each entry maps a key to an Excel format string and becomes a new style in wb. A null
        // format yields a plain style; an existing key, such as one from initStyles, is replaced.
        for (Map.Entry<String, String> entry : styleMap.entrySet()) {
            HSSFCellStyle hssfCellStyle = wb.createCellStyle();
            if (entry.getValue() != null) {
                hssfCellStyle.setDataFormat(wb.createDataFormat().getFormat(entry.getValue()));
            }
            ret.put(entry.getKey(), hssfCellStyle);
        }
    }

    /**
     * 模板导出
     *
     * @param file
     * @param list
     * @param fieldsData
     * @param startLine
     */
    public static void exportWithTemplate(ServletOutputStream outputStream, File file, List<Map<String, Object>> list, String[] fieldsData, Integer startLine) {
        try {
            // The template is copied to a temp file so the workbook is opened on the copy and the
            // source file is never written.
            File copy = File.createTempFile(UUID.randomUUID().toString(), ".xls");
            FileUtils.copyFile(file, copy);
            Workbook wb = WorkbookFactory.create(copy);
            Sheet sheet = wb.getSheetAt(0);
            if (startLine == null) {
                // Without a start line, the template's last row is both the style source and the
                // row the first data record replaces.
                startLine = sheet.getLastRowNum();
            }
            Row row = sheet.getRow(startLine);
            // With no data, the template copy is returned unchanged.
            if (CollectionUtils.isEmpty(list)) {
                wb.write(outputStream);
                // 此处需要将workbook 关闭否则造成文件占用
                wb.close();
                copy.delete();
                return;
            }
            List<Map<String, Object>> cellMap = new ArrayList<>();
            // Captures a cloned style and the cell type from the start row for each field
            // position. A missing cell records an empty map, so positions stay aligned with
            // fieldsData.
            if (row != null) {
                for (int i = 0; i < fieldsData.length; i++) {
                    Cell cell = row.getCell(i);
                    if (cell != null) {
                        Map<String, Object> map = new HashMap<>();
                        CellStyle newCellStyle = wb.createCellStyle();
                        newCellStyle.cloneStyleFrom(cell.getCellStyle());
                        map.put(CELL_STYLE, newCellStyle);
                        map.put(CELL_TYPE, cell.getCellType());
                        cellMap.add(map);
                    } else {
                        cellMap.add(new HashMap<>());
                    }
                }
            }

            for (int i = 0; i < list.size(); i++) {
                // Record i goes to row startLine + i; createRow replaces any template row already
                // at that index.
                createRow(sheet, startLine + i, list.get(i), fieldsData, cellMap);
            }
            wb.write(outputStream);
            // 此处需要将workbook 关闭否则造成文件占用
            wb.close();
            copy.delete();
        } catch (Exception e) {
            // Only the message is logged. The exception is not rethrown, so the caller cannot tell
            // a failed export from a finished one.
            LOGGER.error(e.getMessage());
        }
    }

    /**
     * 创建行
     *
     * @param sheet
     * @param rowIndex  行数
     * @param map       当前行数据
     * @param fieldsData
     * @param cellMap
     */
    private static void createRow(Sheet sheet, int rowIndex, Map<String, Object> map, String[] fieldsData, List<Map<String, Object>> cellMap) {
        Row row = sheet.createRow(rowIndex);
        for (int i = 0; i < fieldsData.length; i++) {
            // The template's type and style are used only when the start row had a cell at this
            // position; otherwise a plain cell is forced to string type.
            if (!cellMap.isEmpty() && !cellMap.get(i).isEmpty()) {
                Map cm = cellMap.get(i);
                CellStyle cellStyle = (CellStyle) cm.get(CELL_STYLE);
                int cellType = ((Integer) cm.get(CELL_TYPE)).intValue();
                Cell cell = row.createCell(i, cellType);
                setCellValue(cell, map.get(fieldsData[i]));
                cell.setCellStyle(cellStyle);
            } else {
                Cell cell = row.createCell(i);
                setCellValue(cell, map.get(fieldsData[i]));
                cell.setCellType(Cell.CELL_TYPE_STRING);
            }
        }
    }

    /**
     * Strings, Integers and Doubles are written natively. BigDecimal and Long are written as text
     * through toString, so Excel treats them as strings. A null value becomes an empty cell.
     */
    private static void setCellValue(Cell cell, Object value) {
        if (value instanceof String) {
            cell.setCellValue((String) value);
        } else if (value instanceof Integer) {
            cell.setCellValue(((Integer) value).intValue());
        } else if (value instanceof Double) {
            cell.setCellValue(((Double) value).doubleValue());
        } else if (value instanceof BigDecimal) {
            cell.setCellValue(value.toString());
        } else if (value instanceof Long) {
            cell.setCellValue(value.toString());
        } else if (value instanceof Date) {
            // Dates are written as formatted text by Hutool's formatDateTime, not as Excel date
            // values. Timestamp extends Date, so timestamps are handled here too.
            cell.setCellValue(DateUtil.formatDateTime((Date) value));
        } else if (value instanceof Timestamp) {
            cell.setCellValue(DateUtil.formatDateTime((Timestamp) value));
        } else if (value == null) {
            cell.setCellValue("");
        } else {
            cell.setCellValue(value + "");
        }
    }

    /**
     * rgb颜色转换
     *
     * @param hex
     * @return
     */
    private static Color hexToRgb(String hex) {
        // 将Hex Code 转成RGB
        return new Color(Integer.parseInt(hex.substring(1), 16));
    }

    /**
     * 重设索引
     *
     * @param RGB
     * @param customPalette
     * @return
     */
    private static Short resetColorIndex(String RGB, HSSFPalette customPalette) {
        // Values of 7 or more characters are cut to "#rrggbb", so "#FF0000 !important" becomes
        // "#FF0000". Shorter values such as "#fff" or "red" fall back to white.
        RGB = RGB.length() > 6 ? RGB.substring(0, 7) : "#ffffff";
        if (hssfColorMap.containsKey(RGB)) {
            return hssfColorMap.get(RGB).getIndex();
        } else {
            // A new colour takes the next position in POI's list of standard colours and
            // overwrites that palette entry's RGB. The nth distinct colour uses position n up to
            // 55; from then on every new colour reuses position 55, which recolours earlier users
            // of that slot.
            List<HSSFColor> hssfColorList = new ArrayList<HSSFColor>(HSSFColor.getIndexHash().values());
            int colorIndex = hssfColorMap.size() >= 56 ? 55 : hssfColorMap.size();
            customPalette.setColorAtIndex(hssfColorList.get(colorIndex).getIndex(),
                    (byte) hexToRgb(RGB).getRed(),
                    (byte) hexToRgb(RGB).getGreen(),
                    (byte) hexToRgb(RGB).getBlue());
            // Caches the colour so repeats in the same workbook reuse the slot instead of taking a
            // new one.
            hssfColorMap.put(RGB, hssfColorList.get(colorIndex));
            return hssfColorList.get(colorIndex).getIndex();
        }
    }
}
