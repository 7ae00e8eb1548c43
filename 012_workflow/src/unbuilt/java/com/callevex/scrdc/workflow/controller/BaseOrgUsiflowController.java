/*
 * Serves the organisation list from IOrgService to the front end in two shapes, each loading the
 * whole list afresh on every request. /base-org/tree turns each OrgBO into a map keyed id, pid and
 * text, and CommTreeUtils nests those maps into combo-box tree nodes. /base-org/all returns the
 * same records flat in a PageObject, with each row naming its parent under _parentId.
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

@Controller
@RequestMapping("/base-org")
public class BaseOrgUsiflowController {
    /**
     * Injection is optional, so without an IOrgService bean this field stays null and both
     * handlers throw NullPointerException on first use.
     */
    @Autowired(required = false)
    private IOrgService iOrgService;

    // 机构树形结构
    @RequestMapping("/tree")
    @ResponseBody
    public List<ComBoxTreeNode> getOrgTree(){

        List<OrgBO> orgList = iOrgService.getOrgList();
        // id and pid link each node to its parent by org code; org_code carries the same code
        // again under its own key.
        List<Map<String, Object>> treeList = orgList.stream().map(so -> // 转成map传入treeutils进行构造树
                MapBuilder.create(new HashMap<String, Object>())
                        .put("id",so.getOrgCode())
                        .put("pid",so.getPorgCode())
                        .put("text",so.getOrgName())
                        .put("org_code", so.getOrgCode())
                        .build()
        ).collect(Collectors.toList());

        return CommTreeUtils.buildTreeNode(treeList);
    }

    // 机构树级结构
    @RequestMapping("/all")
    @ResponseBody
    public PageObject getAllOrg(){

        List<OrgBO> orgList = iOrgService.getOrgList();
        List<Map<String, Object>> treeList = orgList.stream().map(so -> // 转成map, 顶级机构的_parentId为空
                MapBuilder.create(new HashMap<String, Object>())
                        .put("id",so.getOrgCode())
                        .put("pid",so.getPorgCode())
                        .put("text",so.getOrgName())
                        .put("_parentId","0".equals(so.getPorgCode()) ? null : so.getPorgCode())
                        .build()
        ).collect(Collectors.toList());

        // No paging is done here: the total is the list size, so one page holds every
        // organisation.
        return new PageObject(treeList, treeList.size());
    }



}
