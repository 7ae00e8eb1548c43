/*
 * Repository for report parameter rows keyed by Long, read by the parameter data providers. Report
 * and layout lookups feed ReportParamDataProvider and LayoutParamDataProvider, and the global
 * lookup feeds GlobalParamDataProvider. Methods marked SqlId carry no inline SQL. findTypedParam
 * is a native query: its IF applies the layout filter conditionally, and its LIMIT 1 returns at
 * most one row even when several share type and name.
 */
package com.callevex.scrdc.frame.report.parameter.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.anno.SqlLike;
import com.callevex.scrdc.frame.report.parameter.entity.ParamEntity;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 报表参数dao
 */
public interface ParamsDao  extends JpaRepository<ParamEntity,Long> {
    @SqlId
    Page<Map<String,Object>> findPage(Pageable pageable, @Param("search") @SqlLike String search);
    @SqlId
    List<ParamEntity> queryReportParams(@Param("report") String report);

    @SqlId
    List<ParamEntity> queryLayoutParams(@Param("layout") String layout);

    /**
     * Returns names only, so a key set can be built without loading full rows.
     */
    @SqlId
    List<String> queryReportParamNames(@Param("report") String report);

    @SqlId
    List<String> queryLayoutParamNames(@Param("layout") String layout);
    
    @SqlId
    List<ParamEntity> queryGlobalParams();

    /**
     *
     * @param type：参数类型
     * @param layoutCode:布局编码
     * @param param：参数名
     * @return
     */
    @Query(value = "SELECT * FROM report_c_params WHERE param_type = :type AND if(:layoutCode != '', layout_code = :layoutCode, 1=1) AND param = :param LIMIT 1",
            nativeQuery = true)
    ParamEntity findTypedParam(@Param("type") String type, @Param("layoutCode") String layoutCode, @Param("param") String param);
}
