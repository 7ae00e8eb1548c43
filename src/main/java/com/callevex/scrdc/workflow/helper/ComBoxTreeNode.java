/*
 * Tree node for a combo-box tree: display fields, a checked flag, a map of extra attributes and
 * nested child nodes.
 */
package com.callevex.scrdc.workflow.helper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 树节点 {id, text, iconCls, checked, state, attributes, children}
 */
@Data
public class ComBoxTreeNode {
    private String id;
    private String text;
    private String iconCls;
    private boolean checked;
    private String state;
    /**
     * Starts as an empty map so addAttributes works without a null check; children has no such
     * default and stays null until set.
     */
    private Map<String, Object> attributes = new HashMap<>();
    private List<ComBoxTreeNode> children;

    public void addAttributes(String key, Object value) {
        attributes.put(key, value);
    }
}
