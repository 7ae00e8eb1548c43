/*
 * Maps CSS font-family names to Excel font names, matching the CSS name without regard to case.
 */
package com.callevex.scrdc.frame.report.util.exceltools;

import java.util.Arrays;

/**
 * css font-family 与 Excel 字体名对照
 */
public enum ExcelFontType {

    SIMSUN("SimSun", "宋体"),
    SIMHEI("SimHei", "黑体"),
    KAITI("KaiTi", "楷体"),
    FANGSONG("FangSong", "仿宋"),
    YAHEI("Microsoft YaHei", "微软雅黑");

    private final String key;

    private final String value;

    ExcelFontType(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * 取 font-family 的第一个字体，无对照时原样返回
     */
    public static String queryValueByKey(String key) {
        // For example, "'SimHei', serif" becomes SimHei and then its mapped name, while an unknown
        // first font such as Arial is returned as cleaned. A null key throws.
        String font = key.split(",")[0].replaceAll("[\"']", "").trim();
        return Arrays.stream(values()).filter(t -> t.key.equalsIgnoreCase(font)).map(t -> t.value).findFirst().orElse(font);
    }
}
