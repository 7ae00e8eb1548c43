/*
 * MyBatis-Plus mapper for WfProcessDefine that adds a state update and a lookup by definition
 * name.
 */
package com.callevex.scrdc.workflow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.callevex.scrdc.workflow.entity.WfProcessDefine;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 流程定义表
 */
public interface WfProcessDefineMapper extends BaseMapper<WfProcessDefine> {

    /**
     * The service calls this with 3 to publish and 4 to cancel.
     */
    public void updateState(@Param("state") int state, @Param("processDefId") Long processDefId);

    public List<WfProcessDefine> findByProcessDefName(@Param("processDefName") String processDefName);
}
