/*
 * Repository for administrator role-to-menu links. BaseRoleService uses it to read a role's links,
 * replace them, and load a user's menu rows as maps for tree building.
 */
package com.callevex.scrdc.frame.webframe.sys.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseAdminRoleMenu;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.query.Param;

public interface BaseAdminRoleMenuDao extends BaseJpaRepository<BaseAdminRoleMenu, Long> {

    /**
     * Modifying query. saveAdminRoleMenu calls it with the role id and the full id list before it
     * inserts the role's new links.
     */
    @SqlId
    @Modifying
    void deleteByRoleId(@Param("roleId") Long roleId, @Param("allmenuids") List<Long> allmenuids);

    @SqlId
    List<BaseAdminRoleMenu> findByRoleId(@Param("roleId") Long id);

    @SqlId
    List<Map> commonAdminMenuIds(@Param("userId") Long userId);
}
