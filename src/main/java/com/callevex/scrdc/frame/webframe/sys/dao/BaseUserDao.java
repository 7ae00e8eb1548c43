/*
 * User repository built from derived finder methods: by organization, by department, by both, by
 * login code plus logical-delete state, and an existence check on login code.
 */
package com.callevex.scrdc.frame.webframe.sys.dao;

import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseUser;

import java.util.List;

public interface BaseUserDao extends BaseJpaRepository<BaseUser, Long> {

    List<BaseUser> findByOrgId(Long orgId);

    List<BaseUser> findByDeptId(Long deptId);

    List<BaseUser> findByOrgIdAndDeptId(Long orgId, Long deptId);

    /**
     * Returns the first matching user, or null when none match, so callers must handle a missing
     * user.
     */
    BaseUser findFirstByLoginCodeAndLogicDelete(String loginCode, LogicDelete logicDelete);

    /**
     * SeedUserRunner uses this check to decide whether the admin account still has to be created.
     */
    boolean existsByLoginCode(String loginCode);
}
