/*
 * Adds two named statements to the generic CRUD mapper for WfProcessDefine rows: one writes a
 * state value by id, and one looks rows up by name.
 */
package com.callevex.scrdc.workflow.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.callevex.scrdc.workflow.entity.WfProcessDefine;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <b>功能：</b>WfProcessDefineMapper<br>
 */
public interface WfProcessDefineMapper extends BaseMapper<WfProcessDefine> {

    void updateState(@Param("state") int state, @Param("processDefId") Long processDefId);

    List<WfProcessDefine> findByProcessDefName(@Param("processDefName") String processDefName);
}
