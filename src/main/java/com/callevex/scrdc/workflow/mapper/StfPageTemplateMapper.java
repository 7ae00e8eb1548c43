/*
 * MyBatis-Plus mapper for StfPageTemplate offering only the inherited BaseMapper operations.
 */
package com.callevex.scrdc.workflow.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.callevex.scrdc.workflow.entity.StfPageTemplate;

public interface StfPageTemplateMapper extends BaseMapper<StfPageTemplate> {

}
