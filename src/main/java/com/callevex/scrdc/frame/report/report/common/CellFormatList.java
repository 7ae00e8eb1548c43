/*
 * Pairs stored format JSON with its cell format description.
 */
package com.callevex.scrdc.frame.report.report.common;

import com.alibaba.fastjson.JSON;
import com.callevex.scrdc.frame.report.report.ICellFormat;

public class CellFormatList {

    private String json;

    private CellFormatInfo type;

    /**
     * Fastjson parses json into the pluginClass of type, which is the annotation's paramsVo class;
     * that class must implement ICellFormat or the cast fails.
     */
    public ICellFormat getCellFormat() {
        return (ICellFormat) JSON.parseObject(json, type.getPluginClass());
    }

    public String getJson() {
        return json;
    }

    public CellFormatInfo getType() {
        return type;
    }

    public void setJson(final String json) {
        this.json = json;
    }

    public void setType(final CellFormatInfo type) {
        this.type = type;
    }
}
