/*
 * Contract for a cell format that can be previewed and rendered as Excel or HTML styling.
 */
package com.callevex.scrdc.frame.report.report;

public interface ICellFormat {

    //获取格式预览
    public String getPreview();

    //输出Excel格式
    public String getExcelFormatStyle();

    //输出Html格式
    public String getHtmlFormatStyle();

    //获取格式类型
    public int getFormatType();

}
