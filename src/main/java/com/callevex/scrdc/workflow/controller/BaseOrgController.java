/*
 * Turns the organisation service's full list into JSON for two views: /tree returns combo-box tree
 * nodes built by CommTreeUtils, and /all returns the flat list with parent links in one unpaged
 * page object. Each OrgBO becomes a map whose id is its code, pid its parent code and text its
 * name.
 */
package com.callevex.scrdc.workflow.controller;

import cn.hutool.core.map.MapBuilder;

import com.callevex.scrdc.workflow.common.utils.CommTreeUtils;
import com.callevex.scrdc.workflow.helper.ComBoxTreeNode;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.bo.OrgBO;
import com.callevex.scrdc.workflow.service.inf.IOrgService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 组织机构操作控制层
 *
 */
@Controller("usiflowOrgController")
@RequestMapping("/base-org")
public class BaseOrgController {
    @Autowired(required = false)
    private IOrgService iOrgService;

    /**
     * 获取组织机构树控件数据
     *
     * @return 返回树数组
     */
    @RequestMapping("/tree")
    @ResponseBody
    public List<ComBoxTreeNode> getOrgTree() {
        List<OrgBO> orgList = iOrgService.getOrgList();
        // org_code repeats the id under a separate key, alongside the id, pid and text keys handed
        // to CommTreeUtils.buildTreeNode.
        List<Map<String, Object>> treeList = orgList.stream()
                .map(so -> MapBuilder.create(new HashMap<String, Object>())
                        .put("id", so.getOrgCode())
                        .put("pid", so.getPorgCode())
                        .put("text", so.getOrgName())
                        .put("org_code", so.getOrgCode())
                        .build()).collect(Collectors.toList());
        return CommTreeUtils.buildTreeNode(treeList);
    }


    @RequestMapping("/all")
    @ResponseBody
    public PageObject getAllOrg() {
        List<OrgBO> orgList = iOrgService.getOrgList();
        // A parent code of "0" marks a root and gets a null _parentId. An org whose parent is "0"
        // therefore has no parent link, while one whose parent is "D01" gets _parentId "D01".
        List<Map<String, Object>> treeList = orgList.stream()
                .map(so -> MapBuilder.create(new HashMap<String, Object>())
                        .put("id", so.getOrgCode())
                        .put("pid", so.getPorgCode())
                        .put("text", so.getOrgName())
                        .put("_parentId", "0".equals(so.getPorgCode()) ? null : so.getPorgCode())
                        .build()).collect(Collectors.toList());
        // Nothing is paged here, so the total sent with the rows is just the list size.
        return new PageObject(treeList, treeList.size());
    }
}
