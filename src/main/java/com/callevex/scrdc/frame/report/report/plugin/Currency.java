/*
 * Formats numeric cells as currency, with a configurable number of decimals and an optional symbol
 * prefix. A static initializer first copies this plugin's drop-down option lists from the shared
 * format cache into a map keyed by parameter name. Every format method then looks the symbol up by
 * index in that map. CellFormatCache.CFIMAP must already hold this plugin's entry when the class
 * initializes, or the map stays empty. The preview, the Excel pattern and the HTML code are built
 * from the same two settings.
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

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: Currency</p><p>Description:货币
 * </p>
 */
@CellFormatAnno(id = "Currency", name = "货币", paramsVo = Currency.class, order = 3)
public class Currency implements ICellFormat {

    /**
     * Filled once during class initialization; later changes to the cache are not seen.
     */
    private static Map<String, List<CellComboData>> CURRENCY_COMBO_MAP = new HashMap<>();

    static { //取枚举类型下拉框
        List<CellFormatInfo> list = new ArrayList<>(CellFormatCache.CFIMAP.values());
        for (int i = 0; i < list.size(); i++) {
            // Frame [1] is the caller of getStackTrace, which is this class's static initializer,
            // so only the cache entry registered for this plugin class matches.
            if (Thread.currentThread().getStackTrace()[1].getClassName().equals(list.get(i).getPluginClassName())) {
                List<CellFormatParam> cellFormatParamList = list.get(i).getParamsList();
                for (int j = 0; j < cellFormatParamList.size(); j++) {
                    // Only parameters that carry option data, such as the symbol list, are copied.
                    if (cellFormatParamList.get(j).getComboData().size() > 0) {
                        CURRENCY_COMBO_MAP.put(cellFormatParamList.get(j).getName(), cellFormatParamList.get(j).getComboData());
                    }
                }
            }
        }
    }

    /**
     * Count of zeros after the decimal point; zero or a negative value gives a whole-number
     * pattern.
     */
    @CellFormatParamAnno(text = "小数位", paramType = CellFormatParamType.NUMBER, defaultValue = "0", editable = false)
    private int decimalLength;

    /**
     * Index into the "currencyType" option list; 0 adds no symbol, and an index past the list's
     * end makes List.get throw.
     */
    @CellFormatParamAnno(text = "货币符号", paramType = CellFormatParamType.COMBOBOX, defaultValue = "0", editable = false,
        dataList = {"无", "¥", "$", "€"})
    private int currencyType;

    /**
     * With decimalLength 2 and currencyType 0, the pattern " #,##0.00" turns the sample into "
     * 123,456,789.01", keeping the leading space as literal text.
     */
    @Override
    public String getPreview() {
        String sample = "123456789.0123456789";
        StringBuilder sb = new StringBuilder(" #,##0");
        if (decimalLength > 0) {
            sb.append(".");
            for (int i = 0; i < decimalLength; i++) {
                sb.append("0");
            }
        }
        // Inserting at 0 puts the symbol before the space, so a symbol and the digits stay apart.
        if (currencyType > 0) {
            sb.insert(0, CURRENCY_COMBO_MAP.get("currencyType").get(currencyType).getText());
        }
        String formatStr = sb.toString();
        BigDecimal bigDecimal = new BigDecimal(sample);
        DecimalFormat df = new DecimalFormat(formatStr);
        return df.format(bigDecimal);
    }

    /**
     * Builds a two-section Excel pattern, positive then negative; decimalLength 2 with no symbol
     * gives "#,##0.00;-#,##0.00".
     */
    @Override
    public String getExcelFormatStyle() {
        StringBuilder sb = new StringBuilder("#,##0");
        if (decimalLength > 0) {
            sb.append(".");
            for (int i = 0; i < decimalLength; i++) {
                sb.append("0");
            }
        }
        String symbol = "";
        if (currencyType > 0) {
            symbol = CURRENCY_COMBO_MAP.get("currencyType").get(currencyType).getText();
        }
        String plus = symbol + sb.toString();
        // The minus sign goes after the symbol, so negatives show as symbol, then sign, then
        // digits.
        String minus = symbol + "-" + sb.toString();
        return plus + ";" + minus;
    }

    /**
     * Encodes the setting compactly as the symbol text or "#", followed by the decimal count;
     * currencyType 0 with decimalLength 2 gives "#2".
     */
    @Override
    public String getHtmlFormatStyle() {
        String htmlFormat = new String();
        if (currencyType > 0) {
            htmlFormat = htmlFormat.concat(CURRENCY_COMBO_MAP.get("currencyType").get(currencyType).getText()).concat(String.valueOf(decimalLength));
        } else {
            htmlFormat = htmlFormat.concat("#").concat(String.valueOf(decimalLength));
        }
        return htmlFormat;
    }

    @Override
    public int getFormatType() {
        return CellFormatCache.CELL_TYPE_DOUBLE;
    }

    public int getDecimalLength() {
        return decimalLength;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setDecimalLength(final int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public void setCurrencyType(final int currencyType) {
        this.currencyType = currencyType;
    }
}
