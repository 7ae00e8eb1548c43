/*
 * MyBatis-Plus mapper for WfWorkItem that adds one lookup of an activity id by process instance
 * id.
 */
package com.callevex.scrdc.workflow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.callevex.scrdc.workflow.entity.WfWorkItem;

import org.apache.ibatis.annotations.Param;

public interface WfWorkItemMapper extends BaseMapper<WfWorkItem> {

    String getCurrentActId(@Param("processinstid") Long procinstid);
}
