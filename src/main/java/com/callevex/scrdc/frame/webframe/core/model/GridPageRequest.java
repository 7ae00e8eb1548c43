/*
 * Paging request for tables whose 1-based page number is turned into a Spring Pageable.
 */
package com.callevex.scrdc.frame.webframe.core.model;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * 表格分页请求：page 从 1 开始，rows 为每页行数
 */
@Getter
@Setter
public class GridPageRequest {

    private int page = 1;

    private int rows = 10;

    public Pageable pageable() {
        // Spring pages start at 0, so page 1 becomes index 0; a page below 1 or rows below 1 makes
        // PageRequest.of throw IllegalArgumentException.
        return PageRequest.of(page - 1, rows);
    }
}
