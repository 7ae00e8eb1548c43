/*
 * MyBatis-Plus mapper for WfProcessdefineProcessinst; the service reads stored flow content
 * through selectById.
 */
package com.callevex.scrdc.workflow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.callevex.scrdc.workflow.entity.WfProcessdefineProcessinst;

public interface WfProcessDefineProcessinstMapper extends BaseMapper<WfProcessdefineProcessinst> {

}
