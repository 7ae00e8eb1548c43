/*
 * Declares MyBatis queries over activity instances with no entity type bound to the mapper; each
 * @Param name is the name the mapped SQL statement refers to.
 */
package com.callevex.scrdc.workflow.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * <b>功能：</b>ActivityInstMapper<br>
 */
public interface ActivityInstMapper extends BaseMapper {

	/**
	 * 查询流程实例的审批表单列表
	 */
	List<Map<String, Object>> getAppList(@Param("processinstid") Long processInstId);

	public List<Serializable> getParticipantsByWorkitemId(@Param("workitemid") Long workitemid);


}
