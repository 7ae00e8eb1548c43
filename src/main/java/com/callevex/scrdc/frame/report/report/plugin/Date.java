/*
 * Formats cells as dates, using one pattern chosen by index from a fixed option list. A static
 * initializer copies this plugin's option lists from the shared format cache, so the cache must
 * hold this class's entry before the class loads. The chosen pattern text is returned unchanged as
 * both the Excel and the HTML style. The preview applies the same pattern to the current time.
 */
package com.callevex.scrdc.frame.report.report.plugin;

import com.callevex.scrdc.frame.report.report.ICellFormat;
import com.callevex.scrdc.frame.report.report.cache.CellFormatCache;
import com.callevex.scrdc.frame.report.report.common.CellComboData;
import com.callevex.scrdc.frame.report.report.common.CellFormatAnno;
import com.callevex.scrdc.frame.report.report.common.CellFormatInfo;
import com.callevex.scrdc.frame.report.report.common.CellFormatParam;
import com.callevex.scrdc.frame.report.report.common.CellFormatParamAnno;
import com.callevex.scrdc.frame.report.report.common.CellFormatParamType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: Date</p><p>Description:日期
 * </p>
 */
@CellFormatAnno(id = "Date", name = "日期", paramsVo = Date.class, order = 4)
public class Date implements ICellFormat {

    /**
     * Keyed by parameter name; set once when the class initializes.
     */
    private static Map<String, List<CellComboData>> DATE_COMBO_MAP = new HashMap<>();

    static { //取枚举类型下拉框
        List<CellFormatInfo> list = new ArrayList<>(CellFormatCache.CFIMAP.values());
        for (int i = 0; i < list.size(); i++) {
            // Frame [1] is this class's static initializer, so only the cache entry for this
            // plugin class is used.
            if (Thread.currentThread().getStackTrace()[1].getClassName().equals(list.get(i).getPluginClassName())) {
                List<CellFormatParam> cellFormatParamList = list.get(i).getParamsList();
                for (int j = 0; j < cellFormatParamList.size(); j++) {
                    // Parameters without option data are skipped, leaving the map with only
                    // list-backed parameters.
                    if (cellFormatParamList.get(j).getComboData().size() > 0) {
                        DATE_COMBO_MAP.put(cellFormatParamList.get(j).getName(), cellFormatParamList.get(j).getComboData());
                    }
                }
            }
        }
    }

    //不是枚举类型，comboData需要自己配置
    @CellFormatParamAnno(text = "类型", paramType = CellFormatParamType.COMBOBOX, defaultValue = "0", editable = false,
        dataList = {"yyyy-MM-dd", "yyyy-MM", "MM-dd", "yyyy/MM/dd", "yyyy/MM", "MM/dd", "yyyy年MM月dd日", "yyyy年MM月", "MM月dd日",
            "yyyy年", "yyyy"})
    private int formatStyle;

    /**
     * Shows the current moment in the chosen pattern, so the preview changes with each call.
     */
    @Override
    public String getPreview() {
        java.util.Date date = new java.util.Date();
        // formatStyle indexes the "formatStyle" option list; 0 picks the first entry, and an index
        // past the end makes List.get throw.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_COMBO_MAP.get("formatStyle").get(formatStyle).getText());
        return dateFormat.format(date);
    }

    @Override
    public String getExcelFormatStyle() {
        // The same pattern text serves Excel and HTML, so any new option must be valid in both.
        return DATE_COMBO_MAP.get("formatStyle").get(formatStyle).getText();
    }

    @Override
    public String getHtmlFormatStyle() {
        return DATE_COMBO_MAP.get("formatStyle").get(formatStyle).getText();
    }

    /**
     * Reports the same cell type as the date-time plugin; only the pattern tells them apart.
     */
    @Override
    public int getFormatType() {
        return CellFormatCache.CELL_TYPE_DATE;
    }

    public int getFormatStyle() {
        return formatStyle;
    }

    public void setFormatStyle(final int formatStyle) {
        this.formatStyle = formatStyle;
    }
}
