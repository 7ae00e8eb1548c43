package com.callevex.scrdc.frame.webframe.msg.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.webframe.msg.entity.BaseMsgPushInstDetail;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.query.Param;

/**
 * 消息推送明细 数据操作接口
 */
public interface BaseMsgPushInstDetailDao extends JpaRepository<BaseMsgPushInstDetail, Long> {

    /**
     * @description: 分页查询消息推送实例明细
     * @param page
     * @param instId
     * @return
     */
    Page<BaseMsgPushInstDetail> findByInstId(Pageable page,  Long instId);

    /**
     * @description: 根据参数主键删除消息推送
     * @param tmplId
     * @param paramId
     */
    @SqlId
    @Modifying
    void deletePushDetailInfo(@Param("tmplId") Long tmplId,@Param("paramId") Long paramId);



}
