package com.callevex.scrdc.workflow.mapper;

import com.callevex.scrdc.workflow.common.mybatis.BaseMapper;
import com.callevex.scrdc.workflow.entity.StfBusinessType;

/**
 * 流程类型
 */
public interface StfBusinessTypeMapper extends BaseMapper<StfBusinessType> {

}
