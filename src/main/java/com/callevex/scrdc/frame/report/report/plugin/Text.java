/*
 * Marks cells as plain text: Excel gets the "@" text format, HTML gets no pattern, and the preview
 * is a fixed label.
 */
package com.callevex.scrdc.frame.report.report.plugin;

import com.callevex.scrdc.frame.report.report.ICellFormat;
import com.callevex.scrdc.frame.report.report.cache.CellFormatCache;
import com.callevex.scrdc.frame.report.report.common.CellFormatAnno;

/**
 * <p>Title: Text</p><p>Description:文本
 * </p>
 */
@CellFormatAnno(id = "Text", name = "文本", paramsVo = Text.class, order = 0)
public class Text implements ICellFormat {
    @Override
    public String getPreview() {
        return "文本";
    }

    @Override
    public String getExcelFormatStyle() {
        return "@";
    }

    @Override
    public String getHtmlFormatStyle() {
        // No HTML pattern is supplied, so callers must accept null here.
        return null;
    }

    @Override
    public int getFormatType() {
        return CellFormatCache.CELL_TYPE_STRING;
    }
}
