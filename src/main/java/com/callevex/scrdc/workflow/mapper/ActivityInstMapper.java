/*
 * MyBatis mapper with two custom queries, keyed by a process instance id and by a work item id,
 * extending an untyped BaseMapper.
 */
package com.callevex.scrdc.workflow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ActivityInstMapper extends BaseMapper {

	List<Map<String, Object>> getAppList(@Param("processinstid") Long procInstId);

    List<Long> getParticipantsByWorkitemId(@Param("workitemid") Long workItemId);
}
