/*
 * Repository for rows that grant a permission code to a role. The permission service uses it to
 * read a role's codes, to clear and rewrite them when grants are saved, and to collect a user's
 * codes across roles.
 */
package com.callevex.scrdc.frame.webframe.sys.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRolePermission;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.query.Param;

public interface BaseRolePermissionDao extends BaseJpaRepository<BaseRolePermission, Long> {

    @SqlId
    @Modifying
    void deleteByRoleId(@Param("roleId") Long roleId);

    /**
     * Derived query on roleId. The permission service may call it with an empty list when the user
     * has no roles.
     */
    List<BaseRolePermission> findAllByRoleIdIn(List<Long> roleIds);

    @SqlId
    List<String> findPermissionCodesByRoleId(@Param("roleId") Long roleId);

    /**
     * saveRolePermission calls this first to drop the role's rows for the listed codes, then
     * inserts the checked ones again; rows for codes outside the list are kept.
     */
    @SqlId
    @Modifying
    void cleanPermissionByRoleAndCode(@Param("roleId") Long roleId, @Param("allCodes") List<String> allCodes);

    /**
     * 用户各角色的权限码
     */
    @SqlId
    List<String> userPermissions(@Param("userId") Long userId);
}
