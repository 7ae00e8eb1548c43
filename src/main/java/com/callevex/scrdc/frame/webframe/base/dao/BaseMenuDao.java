/*
 * Repository for menus keyed by a Long id, with derived queries used to list enabled menus and to
 * find a menu by its code.
 */
package com.callevex.scrdc.frame.webframe.base.dao;

import com.callevex.scrdc.frame.jpaext.anno.SqlId;
import com.callevex.scrdc.frame.jpaext.enums.LogicDelete;
import com.callevex.scrdc.frame.jpaext.repository.BaseJpaRepository;
import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.core.entity.StateEnum;

import java.util.List;
import java.util.Map;

public interface BaseMenuDao extends BaseJpaRepository<BaseMenu, Long> {

    /**
     * 全部可用菜单的树节点（id, pid, text, menuCode）
     */
    @SqlId
    List<Map> roleMenuTree();

    /**
     * Matches both flags and sorts ascending by orderNo; BaseMenuService passes LogicDelete.N and
     * StateEnum.Y.
     */
    List<BaseMenu> findByLogicDeleteAndMenuStateOrderByOrderNo(LogicDelete logicDelete, StateEnum menuState);

    /**
     * Filters by a list of codes plus both flags; a code with no matching row is simply absent
     * from the result.
     */
    List<BaseMenu> findByMenuCodeInAndLogicDeleteAndMenuState(List<String> menuCodes, LogicDelete logicDelete, StateEnum menuState);

    /**
     * Returns null when no menu has the code, and BaseMenuService relies on that null to decide to
     * create one.
     */
    BaseMenu findFirstByMenuCode(String menuCode);
}
