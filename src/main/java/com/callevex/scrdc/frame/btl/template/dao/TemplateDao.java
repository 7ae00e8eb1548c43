package com.callevex.scrdc.frame.btl.template.dao;

import com.callevex.scrdc.frame.btl.template.entity.TemplateEntity;
import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.anno.SqlLike;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.query.Param;

/**
 * 模板
 *
 * @Description: TemplateDao
 */
public interface TemplateDao extends BaseJpaRepository<TemplateEntity, Long> {

    /**
     * 查询模板(分页)
     *
     * @param searchText 模糊查询关键字
     * @param pageable   分页
     * @return Page<TemplateEntity>
     */
    @SqlId
    Page<TemplateEntity> searchTemplate(@SqlLike @Param("searchText") String searchText, Pageable pageable);

    /**
     * 逻辑删除
     *
     * @param ids id数组
     */
    @SqlId(isModify = true)
    void logicDelete(@Param("ids") List<Long> ids);

    /**
     * 根据模板标识和逻辑删除查询
     *
     * @param templateCode 模板标识
     * @param logicDelete  逻辑删除
     * @return TemplateEntity
     */
    TemplateEntity findByTemplateCodeAndLogicDelete(String templateCode, LogicDelete logicDelete);

}
