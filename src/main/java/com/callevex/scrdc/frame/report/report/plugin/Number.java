/*
 * Formats plain numbers, with an optional thousands separator and a configurable number of
 * decimals. Each of the three style methods builds its own string from those two settings. The
 * preview formats a fixed sample with a DecimalFormat pattern. The Excel pattern adds trailing
 * padding, and the HTML pattern uses a different notation.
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
 * <p>Title: Number</p><p>Description:数值
 * </p>
 */
@CellFormatAnno(id = "Number", name = "数值", paramsVo = Number.class, order = 2)
public class Number implements ICellFormat {

    /**
     * Count of zeros after the point; zero or a negative value leaves out the fraction entirely.
     */
    @CellFormatParamAnno(text = "小数位", paramType = CellFormatParamType.NUMBER, defaultValue = "0", editable = false)
    private int decimalLength;

    /**
     * Held as text: only "1" turns grouping on, and "0", null or any other value leaves it off.
     */
    @CellFormatParamAnno(text = "显示千分位", paramType = CellFormatParamType.BOOLEAN, defaultValue = "0", editable = false)
    private String thousandsSep;

    /**
     * Index 1 holds the "on" value compared against thousandsSep.
     */
    private static String[] BOOLEAN_ARR = {"0", "1"};

    /**
     * With thousandsSep "1" and decimalLength 3, the pattern "#,##0.000" renders the sample as
     * "123,456,789.012".
     */
    @Override
    public String getPreview() {
        String sample = "123456789.0123456789";
        StringBuilder sb = new StringBuilder();
        // Calling equals on the constant keeps a null thousandsSep from throwing and treats it as
        // off.
        if (BOOLEAN_ARR[1].equals(thousandsSep)) {
            sb.append("#,##0");
        } else {
            sb.append("###0");
        }
        if (decimalLength > 0) {
            sb.append(".");
            for (int i = 0; i < decimalLength; i++) {
                sb.append("0");
            }
        }
        String formatStr = sb.toString();
        BigDecimal bigDecimal = new BigDecimal(sample);
        DecimalFormat df = new DecimalFormat(formatStr);
        return df.format(bigDecimal);
    }

    /**
     * With grouping on and decimalLength 2, the result is "#,##0.00_ ".
     */
    @Override
    public String getExcelFormatStyle() {
        StringBuilder sb = new StringBuilder();
        if (BOOLEAN_ARR[1].equals(thousandsSep)) {
            sb.append("#,##0");
        } else {
            sb.append("###0");
        }
        if (decimalLength > 0) {
            sb.append(".");
            for (int i = 0; i < decimalLength; i++) {
                sb.append("0");
            }
        }
        //末尾留一个空格宽度
        sb.append("_ ");
        return sb.toString();
    }

    /**
     * Uses "0,0" for grouping instead of "#,##0", so grouping on with decimalLength 2 gives
     * "0,0.00".
     */
    @Override
    public String getHtmlFormatStyle() {
        StringBuilder sb = new StringBuilder();
        if (BOOLEAN_ARR[1].equals(thousandsSep)) {
            sb.append("0,0");
        } else {
            sb.append("0");
        }
        if (decimalLength > 0) {
            sb.append(".");
            for (int i = 0; i < decimalLength; i++) {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    @Override
    public int getFormatType() {
        return CellFormatCache.CELL_TYPE_DOUBLE;
    }

    public int getDecimalLength() {
        return decimalLength;
    }

    public String getThousandsSep() {
        return thousandsSep;
    }

    public void setDecimalLength(final int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public void setThousandsSep(final String thousandsSep) {
        this.thousandsSep = thousandsSep;
    }
}
