/*
 * Mutable tree node with a string id, parent id, label, checked flag, free-form attribute map and
 * child list. Callers build a tree by linking nodes with addChild and tagging them through the
 * attribute map.
 */
package com.callevex.scrdc.frame.webframe.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 树节点
 */
@Getter
@Setter
public class UiTreeNode {

    private String id;

    private String pid;

    private String text;

    private boolean checked;

    /**
     * Starts as an empty map, so addAttributes and getAttr work on a fresh node; getAttr returns
     * null for unknown keys.
     */
    private Map<String, Object> attributes = new HashMap<>();

    private List<UiTreeNode> children;

    public void addAttributes(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttr(String key) {
        return attributes.get(key);
    }

    /**
     * The child list stays null until the first child is added, so on a leaf getChildren returns
     * null unless it was set directly.
     */
    public void addChild(UiTreeNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }
}
