/*
 * Spring Data repository for ReportBase: name-derived finders fetch one report by name or code,
 * and the @SqlId methods return a searchable page, take an id list for a modifying call, or yield
 * rows as column-name maps.
 */
package com.callevex.scrdc.frame.report.report.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.anno.SqlLike;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.report.report.entity.ReportBase;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Param;

/**
 * * 描述: ReportBaseDao   接口
 * */
public interface ReportBaseDao extends BaseJpaRepository<ReportBase, Long> {

    /**
     * Derived query that returns null on no match and throws if several rows match.
     */
    ReportBase findByReportNameAndLogicDelete(String reportName, LogicDelete logicDelete);

    ReportBase findByReportCodeAndLogicDelete(String reportCode, LogicDelete logicDelete);

    @SqlId
    Page<ReportBase> getReportBaseList(@Param("searchText") @SqlLike String searchText, Pageable pageable);

    @SqlId(isModify = true)
    void logicDelete(@Param("ids") List<Long> ids);

    /**
     * No logic-delete filter applies here, so rows in any delete state can match.
     */
    ReportBase findByReportCode(String code);

    @SqlId
    List<Map<String, Object>> findAllBaseDatasource();


}
