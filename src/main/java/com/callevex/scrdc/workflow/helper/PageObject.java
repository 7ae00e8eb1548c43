/*
 * One page of results: the rows shown plus the total count across all pages.
 */
package com.callevex.scrdc.workflow.helper;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 分页结果 {rows, total}
 */
@Data
@NoArgsConstructor
public class PageObject<T> {
    private List<T> rows;
    private long total;

    public PageObject(List<T> rows, long total) {
        this.rows = rows;
        this.total = total;
    }
}
