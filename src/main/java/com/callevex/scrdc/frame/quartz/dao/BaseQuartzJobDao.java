/*
 * Repository for BaseQuartzJob rows keyed by a Long id. findByPauseIsFalse is a Spring Data
 * derived query for jobs whose pause flag is false, while getJobList takes a page request, a text
 * filter bound as searchText and a pause filter bound as the Integer pauseInt.
 */
package com.callevex.scrdc.frame.quartz.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.anno.SqlLike;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.quartz.entity.BaseQuartzJob;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Param;

public interface BaseQuartzJobDao extends BaseJpaRepository<BaseQuartzJob, Long> {
    List<BaseQuartzJob> findByPauseIsFalse();

    @SqlId
    Page<BaseQuartzJob> getJobList(Pageable pageable,
                                   @SqlLike @Param("searchText") String searchText,
                                   @Param("pauseInt") Integer pause);
}
