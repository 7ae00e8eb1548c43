/*
 * Lists page templates from the template table as code/name options, using the template's ACTION
 * value as the code and ordering by RES_ID.
 */
package com.callevex.scrdc.workflow.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.callevex.scrdc.workflow.entity.StfPageTemplate;
import com.callevex.scrdc.workflow.mapper.StfPageTemplateMapper;
import com.callevex.scrdc.workflow.service.bo.PageTemplateBO;
import com.callevex.scrdc.workflow.service.inf.IPageTemplateService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 页面模板选择：STF_PAGE_TEMPLATE（编码为 ACTION）；业务类型 0 为全部
 */
@Service
public class FlowPageTemplateService implements IPageTemplateService {
    @Autowired
    private StfPageTemplateMapper stfPageTemplateMapper;

    @Override
    public List<PageTemplateBO> getAll(Long busiId) {
        // The BUSINESS_TYPE_ID filter applies only when busiId is neither null nor 0, so both of
        // those return every template; busiId 7 keeps only type 7.
        QueryWrapper<StfPageTemplate> query = new QueryWrapper<StfPageTemplate>()
                .eq(busiId != null && busiId != 0, "BUSINESS_TYPE_ID", busiId).orderByAsc("RES_ID");
        return stfPageTemplateMapper.selectList(query).stream().map(t -> {
            PageTemplateBO bo = new PageTemplateBO();
            bo.setCode(t.getAction());
            bo.setName(t.getName());
            return bo;
        }).collect(Collectors.toList());
    }
}
