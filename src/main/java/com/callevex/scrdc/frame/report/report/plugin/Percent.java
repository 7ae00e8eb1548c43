/*
 * Formats numbers as percentages with a configurable number of decimals. The Excel and HTML styles
 * build the same pattern string. The preview feeds that pattern to DecimalFormat, whose "%" suffix
 * multiplies the value by 100. The reported cell type switches between integer and double
 * depending on the decimal count.
 */
package com.callevex.scrdc.frame.report.report.plugin;

import com.callevex.scrdc.frame.report.report.ICellFormat;
import com.callevex.scrdc.frame.report.report.cache.CellFormatCache;
import com.callevex.scrdc.frame.report.report.common.CellFormatAnno;
import com.callevex.scrdc.frame.report.report.common.CellFormatParamAnno;
import com.callevex.scrdc.frame.report.report.common.CellFormatParamType;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * <p>Title: Percent</p><p>Description:百分比
 * </p>
 */

@CellFormatAnno(id = "Percent", name = "百分比", paramsVo = Percent.class, order = 6)
public class Percent implements ICellFormat {

    /**
     * Count of zeros after the point; zero or a negative value gives "0%".
     */
    @CellFormatParamAnno(text = "小数位", paramType = CellFormatParamType.NUMBER, defaultValue = "0", editable = false)
    private int decimalLength;

    /**
     * With decimalLength 2, the pattern "0.00%" turns 0.123456789 into "12.35%"; with
     * decimalLength 0 it gives "12%".
     */
    @Override
    public String getPreview() {
        String sample = "0.123456789";
        String formatStr = getHtmlFormatStyle();
        BigDecimal bigDecimal = new BigDecimal(sample);
        DecimalFormat df = new DecimalFormat(formatStr);
        return df.format(bigDecimal);
    }

    /**
     * Kept identical to the HTML pattern; for example, decimalLength 1 gives "0.0%".
     */
    @Override
    public String getExcelFormatStyle() {
        StringBuilder sb = new StringBuilder("0");
        if (decimalLength > 0) {
            sb.append(".");
            for (int i = 0; i < decimalLength; i++) {
                sb.append("0");
            }
        }
        sb.append("%");
        return sb.toString();
    }

    @Override
    public String getHtmlFormatStyle() {
        StringBuilder sb = new StringBuilder("0");
        if (decimalLength > 0) {
            sb.append(".");
            for (int i = 0; i < decimalLength; i++) {
                sb.append("0");
            }
        }
        sb.append("%");
        return sb.toString();
    }

    /**
     * Whole percentages report the integer type, and any decimals switch to double.
     */
    @Override
    public int getFormatType() {
        if (decimalLength > 0) {
            return CellFormatCache.CELL_TYPE_DOUBLE;
        }
        return CellFormatCache.CELL_TYPE_INT;
    }

    public int getDecimalLength() {
        return decimalLength;
    }

    public void setDecimalLength(final int decimalLength) {
        this.decimalLength = decimalLength;
    }
}
