/*
 * Query criteria for the job list, adding free search text and an optional pause filter to grid
 * paging.
 */
package com.callevex.scrdc.frame.quartz.req;

import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 任务查询条件
 */
@Getter
@Setter
@ToString
public class JobSearchReq extends GridPageRequest {
    private String searchText;
    private Boolean pause;
}
