/*
 * Spring Data repository for departments keyed by Long id. It adds one @SqlId query that returns
 * rows as raw maps rather than entities, for building a department tree under one organization.
 */
package com.callevex.scrdc.frame.webframe.sys.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseDept;

import java.util.List;
import java.util.Map;

import org.springframework.data.repository.query.Param;

public interface BaseDeptDao extends BaseJpaRepository<BaseDept, Long> {

    /**
     * 机构下的部门树节点（id, pid, text）
     */
    @SqlId
    List<Map> tree(@Param("orgId") Long orgId);
}
