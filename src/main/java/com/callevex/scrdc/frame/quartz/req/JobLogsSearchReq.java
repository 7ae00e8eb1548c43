/*
 * Paged search filter for job logs, adding search text, a success flag and a time range to the
 * grid paging request.
 */
package com.callevex.scrdc.frame.quartz.req;

import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 任务日志查询条件
 */
@Getter
@Setter
@ToString
public class JobLogsSearchReq extends GridPageRequest {
    private String searchText;
    private Boolean success;
    /**
     * Request values for both times bind only in this year-month-day hour:minute:second pattern.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;
}
