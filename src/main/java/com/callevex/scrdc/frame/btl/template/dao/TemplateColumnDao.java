package com.callevex.scrdc.frame.btl.template.dao;

import com.callevex.scrdc.frame.btl.template.entity.TemplateColumnEntity;
import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Param;

/**
 * 模板字段
 *
 * @Description: TemplateColumnDao
 */
public interface TemplateColumnDao extends BaseJpaRepository<TemplateColumnEntity, Long> {

    /**
     * 查询模板字段(分页)
     *
     * @param templateCode 模板标识
     * @param pageable     分页
     * @return Page<TemplateColumnEntity>
     */
    @SqlId
    Page<TemplateColumnEntity> searchTemplateColumn(@Param("templateCode") String templateCode, Pageable pageable);

    /**
     * 删除模板字段
     *
     * @param templateCode 模板标识
     */
    void deleteByTemplateCode(String templateCode);

    /**
     * 根据模板标识和逻辑删除查询
     *
     * @param templateCode 模板标识
     * @param logicDelete  是否逻辑删除
     * @return List<TemplateColumnEntity>
     */
    List<TemplateColumnEntity> findByTemplateCodeAndLogicDelete(String templateCode, LogicDelete logicDelete);

}
