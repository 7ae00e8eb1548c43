package com.callevex.scrdc.frame.webframe.msg.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPend;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.query.Param;

/**
 * 消息推送待处理队列 数据操作接口
 */
public interface BaseMsgPendDao extends JpaRepository<BaseMsgPend, Long> {

    /**
     * 根据推送实例ID查询分页信息
     *
     * @param page
     * @param instId
     * @return
     */
    Page<BaseMsgPend> findByInstId(Pageable page, Long instId);

    /**
     * 查询非站内消息的待发送信息
     *
     * @return
     */
    @SqlId
    List<BaseMsgPend> findNotOnSiteMsg();


    /**
     * 根据用户id查询待发送消息
     */
    @SqlId
    List<BaseMsgPend> findOnSiteMsg(@Param("userId")Long userId);


    /**
     * 根据模板ID和参数ID删除待发送信息
     *
     * @param tmplId
     * @param paramId
     */
    @SqlId
    @Modifying
    void deletePendInfo(@Param("tmplId") Long tmplId, @Param("paramId") Long paramId);
}
