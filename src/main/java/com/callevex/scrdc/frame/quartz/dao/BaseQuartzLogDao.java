/*
 * Repository for BaseQuartzLog rows keyed by a Long id, with a single paged search, getJobLogs.
 * Its filters are bound as named parameters: searchText, successInt as an Integer rather than a
 * Boolean, and a startTime and endTime pair of Dates.
 */
package com.callevex.scrdc.frame.quartz.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.anno.SqlLike;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzLog;

import java.util.Date;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Param;

public interface BaseQuartzLogDao extends BaseJpaRepository<BaseQuartzLog, Long> {
    @SqlId
    Page<BaseQuartzLog> getJobLogs(Pageable pageable,
                                   @SqlLike @Param("searchText") String searchText,
                                   @Param("successInt") Integer success,
                                   @Param("startTime") Date startTime,
                                   @Param("endTime") Date endTime);
}
