package com.callevex.scrdc.frame.webframe.msg.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPushInst;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.query.Param;

/**
 * 消息推送信息 数据操作接口
 */
public interface BaseMsgPushInstDao extends JpaRepository<BaseMsgPushInst, Long> {

    /**
     * 分页查询消息推送实例
     * @param pageable
     * @param tmplId
     * @param paramId
     * @return
     */
    @SqlId
    Page<BaseMsgPushInst> pageQuery(Pageable pageable, @Param("tmplId") Long tmplId, @Param("paramId") Long paramId);

    /**
     * 分页查询消息推送实例
     * @param pageable
     * @param tmplId
     * @return
     */
    @SqlId
    Page<BaseMsgPushInst> pageQuery2(Pageable pageable,@Param("tmplId") Long tmplId);

    /**
     * 根据模板ID和参数ID删除消息推送
     * @param tmplId
     * @param paramId
     */
    @SqlId
    @Modifying
    void deletePushInfo(@Param("tmplId") Long tmplId, @Param("paramId") Long paramId);

}
