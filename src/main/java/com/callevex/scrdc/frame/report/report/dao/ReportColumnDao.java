/*
 * Spring Data repository for ReportColumn rows, which belong to a report through reportId: derived
 * finders look up a name or code within one report and delete state, and the @SqlId methods page,
 * list, or modify columns by id list or by owning report.
 */
package com.callevex.scrdc.frame.report.report.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.report.report.entity.ReportColumn;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Param;

/**
 * * 描述: ReportColumnDao   接口
 * */
public interface ReportColumnDao extends BaseJpaRepository<ReportColumn, Long> {

    /**
     * Scoped by reportId, so the same column name may exist under different reports; returns null
     * when absent.
     */
    ReportColumn findByReportIdAndColumnNameAndLogicDelete(Long reportId, String columnName, LogicDelete logicDelete);

    ReportColumn findByReportIdAndColumnCodeAndLogicDelete(Long reportId, String columnCode, LogicDelete logicDelete);

    @SqlId(isModify = true)
    void logicDelete(@Param("ids") List<Long> ids);

    @SqlId
    Page<ReportColumn> getReportColumnList(@Param("reportId") Long reportId, @Param("searchText") String searchText, Pageable pageable);

    @SqlId(isModify = true)
    void deleteByReportId(@Param("reportId") Long reportId);

    @SqlId
    List<ReportColumn> findAllByReportId(@Param("reportId") Long reportId);

}
