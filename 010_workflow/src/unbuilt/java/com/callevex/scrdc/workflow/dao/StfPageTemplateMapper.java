package com.callevex.scrdc.workflow.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.callevex.scrdc.workflow.entity.StfPageTemplate;

/**
 * <b>功能：</b>StfPageTemplateMapper<br>
 */
public interface StfPageTemplateMapper extends BaseMapper<StfPageTemplate> {

}
