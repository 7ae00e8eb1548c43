/*
 * MyBatis-Plus mapper for StfBusinessProcess that adds list queries filtered by type id lists,
 * names, type and levels, plus lookups of the highest id and of a flow name by process instance
 * id.
 */
package com.callevex.scrdc.workflow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.callevex.scrdc.workflow.entity.StfBusinessProcess;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface StfBusinessProcessMapper extends BaseMapper<StfBusinessProcess> {

    List<Map<String, Object>> pageAll(@Param("businessTypeIds") List<Long> businessTypeIds,
                                      @Param("search") String search,
                                      @Param("type") String type);

    List<Map<String, Object>> getflowByFlowCatId(@Param("flowCatIds") List<Long> flowCatIds);

    /**
     * The service passes flowName and designName here already wrapped in % signs.
     */
    List<StfBusinessProcess> findAll(@Param("flowName") String flowName,
                                     @Param("designName") String designName,
                                     @Param("type") String type,
                                     @Param("levels") String levels);

    Long getMaxId();

    String getFlowNameByProcessInstId(@Param("processInstId") Long processInstId);
}
