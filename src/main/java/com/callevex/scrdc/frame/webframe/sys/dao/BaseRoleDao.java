/*
 * Role repository whose extra @SqlId queries return either raw maps for role trees and lists or
 * BaseRole entities for one user's roles.
 */
package com.callevex.scrdc.frame.webframe.sys.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRole;

import java.util.List;
import java.util.Map;

import org.springframework.data.repository.query.Param;

public interface BaseRoleDao extends BaseJpaRepository<BaseRole, Long> {

    /**
     * 机构下的角色（id, text, roleType）
     */
    @SqlId
    List<Map> tree(@Param("orgId") Long orgId);

    /**
     * Like tree, but limited to the given role type codes; BasePermissionService passes its list
     * through unchanged.
     */
    @SqlId
    List<Map> treeByRoleTypes(@Param("orgId") Long orgId, @Param("roleTypes") List<Integer> roleTypes);

    /**
     * 用户的角色，超管在前
     */
    @SqlId
    List<BaseRole> userRoles(@Param("userId") Long userId);

    /**
     * Takes no arguments, so unlike tree it is not limited to one organization.
     */
    @SqlId
    List<Map> allRoleList();
}
