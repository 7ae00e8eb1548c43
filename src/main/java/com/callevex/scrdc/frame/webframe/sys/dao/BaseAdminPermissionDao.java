/*
 * Repository over BaseAdminPermission rows. It links role ids to permission code strings and reads
 * the menus and menu buttons a user id can reach. The two @Modifying methods change rows, so they
 * must run inside a transaction. The other three only read. All parameters are bound by the names
 * given in @Param.
 */
package com.callevex.scrdc.frame.webframe.sys.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenuBtn;
import com.callevex.scrdc.frame.webframe.sys.entity.BaseAdminPermission;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.repository.query.Param;

public interface BaseAdminPermissionDao extends BaseJpaRepository<BaseAdminPermission, Long> {
    @SqlId
    @Modifying
    void deleteByRoleId(@Param("roleId") Long roleId);

    /**
     * Returns bare code strings rather than entities, so callers get no row ids or role data back.
     */
    @SqlId
    List<String> findPermissionCodesByRoleId(@Param("roleId") Long roleId);

    /**
     * 查询用户可访问的菜单
     *
     * @param userId 用户id
     * @return 菜单
     */
    @SqlId
    List<BaseMenu> adminMenus(@Param("userId") Long userId);

    /**
     * 查询用户可访问的菜单按钮
     *
     * @param userId 用户id
     * @return 菜单按钮
     */
    @SqlId
    List<BaseMenuBtn> adminMenuBtns(@Param("userId") Long userId);

    @SqlId
    @Modifying
    void cleanPermissionByRoleAndCode(@Param("roleId") Long roleId, @Param("allCodes") List<String> allCodes);
}
