package com.callevex.scrdc.workflow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.callevex.scrdc.workflow.entity.WfProcessinst;

/**
 * 已使用流程Mapper
 */
public interface WfProcessinstMapper extends BaseMapper<WfProcessinst> {

}
