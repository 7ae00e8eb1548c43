/*
 * Response shape for paged tables, holding a total count and the current page's rows.
 */
package com.callevex.scrdc.frame.webframe.core.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.domain.Page;

/**
 * 表格分页数据 {total, rows}
 */
@Getter
@Setter
public class GridPage {

    private long total;

    private List<?> rows;

    public static GridPage of(Page<?> page) {
        GridPage gridPage = new GridPage();
        // total counts rows across all pages, not just the rows on this page.
        gridPage.setTotal(page.getTotalElements());
        gridPage.setRows(page.getContent());
        return gridPage;
    }
}
