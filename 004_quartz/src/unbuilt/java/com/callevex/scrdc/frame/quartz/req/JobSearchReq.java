/*
 * Paging request for the job list, adding an optional search text and pause-state filter.
 */
package com.callevex.scrdc.frame.quartz.req;

import com.callevex.scrdc.frame.webframe.core.model.GridPageRequest;
import lombok.Data;

@Data
public class JobSearchReq extends GridPageRequest {
    /**
     * 搜索框输入的内容
     */
    private String searchText;

    /**
     * 是否暂停
     */
    private Boolean pause;
}
