package com.callevex.scrdc.workflow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.callevex.scrdc.workflow.entity.ActivityInsView;

import org.apache.ibatis.annotations.Mapper;

/**
 * 工作流节点实例视图
 */
@Mapper
public interface ActivityInsViewMapper extends BaseMapper<ActivityInsView> {

}
