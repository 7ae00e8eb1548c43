/*
 * Repository for ordinary role-to-menu links, with the same methods as the administrator variant
 * plus two reads of a user's menus: raw map rows that BaseRoleService turns into a tree, and typed
 * BaseMenu entities.
 */
package com.callevex.scrdc.frame.webframe.sys.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseRoleMenu;

import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.query.Param;

public interface BaseRoleMenuDao extends BaseJpaRepository<BaseRoleMenu, Long> {

    /**
     * Modifying query. saveRoleMenu calls it before saving the role's new links, inside the same
     * transaction.
     */
    @SqlId
    @Modifying
    void deleteByRoleId(@Param("roleId") Long roleId, @Param("allmenuids") List<Long> allmenuids);

    @SqlId
    List<BaseRoleMenu> findByRoleId(@Param("roleId") Long id);

    @SqlId
    List<Map> findMenuTreeByUserId(@Param("userId") Long userId);

    @SqlId
    List<BaseMenu> userMenus(@Param("userId") Long userId);
}
