/*
 * Pages system roles for participant selection, filtered by an optional name keyword, role type
 * and organization. Both public overloads end in the private query. The String overload first
 * resolves an organization code through FlowOrgService and returns an empty page when the code is
 * unknown.
 */
package com.callevex.scrdc.workflow.service.impl;

import com.callevex.scrdc.frame.webframe.sys.dao.BaseRoleDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.bo.RoleBO;
import com.callevex.scrdc.workflow.service.inf.IRoleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 流程参与者选择：系统角色，按角色类型、名称（包含）和所属机构分页
 */
@Service
public class FlowRoleService implements IRoleService {
    @Autowired
    private BaseRoleDao baseRoleDao;
    @Autowired
    private FlowOrgService flowOrgService;

    @Override
    public PageObject<RoleBO> page(Integer pageNum, Integer pageSize, String keyword, Integer type) {
        // The cast picks the private Long overload; a null orgId leaves the probe's organization
        // unset, so it does not filter.
        return page(pageNum, pageSize, keyword, type, (Long) null);
    }

    @Override
    public PageObject<RoleBO> page(Integer pageNum, Integer pageSize, String keyword, Integer type, String middleClass) {
        Long orgId = flowOrgService.orgId(middleClass);
        // An unknown code gives an empty page with total 0 rather than an unfiltered list.
        return orgId == null ? new PageObject<>(new ArrayList<>(), 0) : page(pageNum, pageSize, keyword, type, orgId);
    }

    private PageObject<RoleBO> page(Integer pageNum, Integer pageSize, String keyword, Integer type, Long orgId) {
        BaseRole probe = new BaseRole();
        // An empty keyword becomes null so it does not filter; a non-empty one matches role names
        // containing it.
        probe.setRoleName(keyword == null || keyword.isEmpty() ? null : keyword);
        probe.setOrgId(orgId);
        // A type matching no RoleType value, including null, leaves roleType null and so does not
        // filter.
        probe.setRoleType(Arrays.stream(BaseRole.RoleType.values()).filter(t -> t.getValue().equals(type)).findFirst().orElse(null));
        // pageNum is 1-based and PageRequest is 0-based, so page 1 becomes index 0, and a pageNum
        // below 1 makes PageRequest throw.
        Page<BaseRole> page = baseRoleDao.findAll(Example.of(probe, ExampleMatcher.matching().withMatcher("roleName", m -> m.contains())),
                PageRequest.of(pageNum - 1, pageSize, Sort.by("roleId")));
        return new PageObject<>(page.getContent().stream().map(r -> {
            RoleBO bo = new RoleBO();
            bo.setRoleId(r.getRoleId());
            bo.setRoleName(r.getRoleName());
            return bo;
        }).collect(Collectors.toList()), page.getTotalElements());
    }
}
