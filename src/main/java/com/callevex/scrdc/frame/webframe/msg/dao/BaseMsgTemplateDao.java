package com.callevex.scrdc.frame.webframe.msg.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplate;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.query.Param;

/**
 * 消息推送模板 数据操作接口
 */
public interface BaseMsgTemplateDao extends JpaRepository<BaseMsgTemplate, Long> {
    /**
     * @Description: 分页查询消息推送模板列表
     * @param pageable
     * @param search
     * @return
     */
    @SqlId
    Page<BaseMsgTemplate> pageQuery(Pageable pageable, @Param("search") String search);

    /**
     * 根据消息模板名查询消息模板数据
     * @param tmplName
     * @return
     */
    BaseMsgTemplate findFirstByTmplName(String tmplName);
}
