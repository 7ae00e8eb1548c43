/*
 * Spring Data JPA repository for function entities keyed by Long. Besides the inherited CRUD
 * methods, it declares one paged search whose query text is not written in this interface.
 */
package com.callevex.scrdc.frame.report.parameter.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.anno.SqlLike;
import com.callevex.scrdc.frame.report.parameter.entity.FunctionEntity;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.query.Param;

/**
 * 通用函数dao
 */
public interface FunctionsDao extends JpaRepository<FunctionEntity,Long> {
    @SqlId
    Page<FunctionEntity> findPage(Pageable pageable, @Param("search") @SqlLike String search);
}
