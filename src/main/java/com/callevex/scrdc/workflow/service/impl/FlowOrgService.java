/*
 * Implements IOrgService over the system organization table, turning organizations that are not
 * logically deleted into OrgBO entries with a parent code. It also offers a package-level lookup
 * from organization code to numeric id, which the role and user services call.
 */
package com.callevex.scrdc.workflow.service.impl;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.webframe.sys.dao.BaseOrgDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseOrg;
import com.callevex.scrdc.workflow.service.bo.OrgBO;
import com.callevex.scrdc.workflow.service.inf.IOrgService;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 流程参与者选择：系统机构（顶级机构的上级编码为 "0"）
 */
@Service
public class FlowOrgService implements IOrgService {
    @Autowired
    private BaseOrgDao baseOrgDao;

    @Override
    public List<OrgBO> getOrgList() {
        // Sorted by orderNo, then orgId. Deleted rows are dropped before the id map is built, so a
        // deleted parent counts as missing.
        List<BaseOrg> orgs = baseOrgDao.findAll(Sort.by("orderNo", "orgId")).stream()
                .filter(o -> o.getLogicDelete() == LogicDelete.N).collect(Collectors.toList());
        Map<Long, BaseOrg> byId = orgs.stream().collect(Collectors.toMap(BaseOrg::getOrgId, Function.identity()));
        return orgs.stream().map(o -> {
            OrgBO bo = new OrgBO();
            bo.setOrgCode(o.getOrgCode());
            bo.setOrgName(o.getOrgName());
            // The parent code comes from the id map. An absent or deleted parent yields "0":
            // orgPid 5 with organization 5 deleted gives porgCode "0".
            bo.setPorgCode(Optional.ofNullable(byId.get(o.getOrgPid())).map(BaseOrg::getOrgCode).orElse("0"));
            return bo;
        }).collect(Collectors.toList());
    }

    /** 机构编码对应的机构编号，没有时为 null */
    Long orgId(String orgCode) {
        BaseOrg probe = new BaseOrg();
        probe.setOrgCode(orgCode);
        // If several organizations share the code, whichever the query returns first wins; no
        // match gives null.
        return baseOrgDao.findAll(Example.of(probe)).stream().findFirst().map(BaseOrg::getOrgId).orElse(null);
    }
}
