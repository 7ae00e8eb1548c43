package com.callevex.scrdc.frame.webframe.msg.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgTemplateParam;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.query.Param;

/**
 * 消息推送模板参数 数据操作接口
 */
public interface BaseMsgTemplateParamDao extends JpaRepository<BaseMsgTemplateParam, Long> {

    /**
     * @Description: 分页查询消息推送模板参数
     * @param pageable
     * @param tmplId
     * @return
     */
    @SqlId
    Page<BaseMsgTemplateParam> pageQuery(Pageable pageable, @Param("tmplId") String tmplId);
}
