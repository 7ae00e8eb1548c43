/*
 * A menu that a module contributes, with its code, display data and child menus; BaseMenuService
 * saves it to the menu table, matching on the code.
 */
package com.callevex.scrdc.frame.webframe.core.extend;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 模块嵌入的菜单
 */
@Getter
public class EmbedMenu {

    private final String code;

    private final String name;

    private final String url;

    private final String icon;

    private final int order;

    /**
     * The other fields are final, but this list is mutable, so the tree is built with addChild
     * after construction.
     */
    private final List<EmbedMenu> children = new ArrayList<>();

    public EmbedMenu(String code, String name, String url, String icon, int order) {
        this.code = code;
        this.name = name;
        this.url = url;
        this.icon = icon;
        this.order = order;
    }

    public void addChild(EmbedMenu child) {
        children.add(child);
    }
}
