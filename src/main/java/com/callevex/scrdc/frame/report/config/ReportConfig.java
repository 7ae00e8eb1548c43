/*
 * Contributes this module's menus to the web frame through FrameExtConfig: a model code and one
 * top-level report menu that holds a data source entry and a report management entry.
 */
package com.callevex.scrdc.frame.report.config;

import com.callevex.scrdc.frame.webframe.core.extend.EmbedMenu;
import com.callevex.scrdc.frame.webframe.core.extend.interfaces.FrameExtConfig;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Configuration;

@Configuration
public class ReportConfig implements FrameExtConfig {

    @Override
    public String modelCode() {
        return "frame-report";
    }

    @Override
    public List<EmbedMenu> embedMenu() {
        List<EmbedMenu> list = new ArrayList<>();
        // The parent gets the string "NULL" instead of a page path; its two children below carry
        // the real page paths, with order numbers 1 and 2.
        EmbedMenu report = new EmbedMenu("frame_report", "报表平台", "NULL", "icon-layout", 1);
        EmbedMenu reportDatasource = new EmbedMenu("report_datasource", "数据源", "base_ds/index", "icon-tasks", 1);
        report.addChild(reportDatasource);
        EmbedMenu reportList = new EmbedMenu("report_list", "报表管理", "report-base/index", "icon-tasks", 2);
        report.addChild(reportList);

        list.add(report);

        return list;
    }
}
