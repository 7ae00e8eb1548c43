/*
 * Implements IUserService for Long ids over the system user table. It offers a paged search by
 * organization code and name keyword, and a bulk lookup by ids; both map results to UserBO through
 * the private bo helper.
 */
package com.callevex.scrdc.workflow.service.impl;

import com.callevex.scrdc.frame.webframe.sys.dao.BaseUserDao;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;
import com.callevex.scrdc.workflow.helper.PageObject;
import com.callevex.scrdc.workflow.service.bo.UserBO;
import com.callevex.scrdc.workflow.service.inf.IUserService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 流程参与者选择：系统用户，按机构编码和姓名（包含）分页；参与者编号即用户编号
 */
@Service
public class FlowUserService implements IUserService<Long> {
    @Autowired
    private BaseUserDao baseUserDao;
    @Autowired
    private FlowOrgService flowOrgService;

    @Override
    public PageObject<UserBO> page(Integer pageNum, Integer pageSize, String keyword, String middleClass) {
        Long orgId = flowOrgService.orgId(middleClass);
        // An unknown organization code yields an empty page with total 0 instead of searching all
        // users.
        if (orgId == null) {
            return new PageObject<>(new ArrayList<>(), 0);
        }
        BaseUser probe = new BaseUser();
        probe.setOrgId(orgId);
        // An empty keyword becomes null so it is ignored; otherwise names containing it match.
        probe.setUserName(keyword == null || keyword.isEmpty() ? null : keyword);
        Page<BaseUser> page = baseUserDao.findAll(Example.of(probe, ExampleMatcher.matching().withMatcher("userName", m -> m.contains())),
                PageRequest.of(pageNum - 1, pageSize, Sort.by("userId")));
        return new PageObject<>(page.getContent().stream().map(this::bo).collect(Collectors.toList()), page.getTotalElements());
    }

    @Override
    public List<UserBO> listByIds(List<Long> ids) {
        // Ids with no user are absent from the result, and the order follows the repository rather
        // than the input list.
        return baseUserDao.findAllById(ids).stream().map(this::bo).collect(Collectors.toList());
    }

    private UserBO bo(BaseUser u) {
        UserBO bo = new UserBO();
        bo.setUserId(u.getUserId());
        bo.setLoginCode(u.getLoginCode());
        bo.setUserName(u.getUserName());
        return bo;
    }
}
