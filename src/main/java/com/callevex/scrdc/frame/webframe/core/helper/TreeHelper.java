/*
 * Builds menu trees for the UI from BaseMenu lists: it works out which menus to show, turns them
 * into id/pid/text rows and passes those to FrameHelper.buildTreeNode.
 */
package com.callevex.scrdc.frame.webframe.core.helper;

import com.callevex.scrdc.frame.webframe.base.entity.BaseMenu;
import com.callevex.scrdc.frame.webframe.core.FrameHelper;
import com.callevex.scrdc.frame.webframe.core.model.UiTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 菜单树构建
 */
public final class TreeHelper {

    private TreeHelper() {
    }

    /**
     * 全部菜单的树
     */
    public static List<UiTreeNode> buildFullMenuTree(List<BaseMenu> menus) {
        // Every menu counts as granted, so the tree holds all of them.
        return buildUserMenuTree(menus, menus);
    }

    /**
     * 已授权菜单的树，含其上级菜单；节点属性 menuCode、menuUrl、menuIcon
     */
    public static List<UiTreeNode> buildUserMenuTree(List<BaseMenu> all, List<BaseMenu> granted) {
        Map<Long, BaseMenu> byId = new HashMap<>();
        // Index of all menus by id, used to climb from each granted menu to its ancestors.
        all.forEach(m -> byId.put(m.getMenuId(), m));
        Set<Long> ids = new HashSet<>();
        for (BaseMenu m : granted) {
            // Climbs the parent chain, adding ids; ids.add returns false for an id already seen,
            // which ends the climb early and also stops a cycle. For example, granted menu 30 with
            // parent 20 and grandparent 10 adds 30, 20 and 10, then stops at the null parent.
            for (BaseMenu p = m; p != null && ids.add(p.getMenuId()); p = byId.get(p.getMenuPid())) {
            }
        }
        List<Map> rows = new ArrayList<>();
        // Rows follow the order of all, not of granted, so the tree keeps whatever ordering all
        // came in.
        for (BaseMenu m : all) {
            if (ids.contains(m.getMenuId())) {
                Map<String, Object> row = new HashMap<>();
                row.put("id", m.getMenuId());
                row.put("pid", m.getMenuPid());
                row.put("text", m.getMenuName());
                row.put("menuCode", m.getMenuCode());
                row.put("menuUrl", m.getMenuUrl());
                row.put("menuIcon", m.getMenuIcon());
                rows.add(row);
            }
        }
        return FrameHelper.buildTreeNode(rows);
    }
}
