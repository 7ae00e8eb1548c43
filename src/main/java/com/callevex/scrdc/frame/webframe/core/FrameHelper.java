/*
 * Turns flat rows of a tree into nested nodes: one pass builds a node per row keyed by id, and a
 * second attaches each node to its parent or to the root list.
 */
package com.callevex.scrdc.frame.webframe.core;

import com.callevex.scrdc.frame.webframe.core.model.UiTreeNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 框架工具
 */
public final class FrameHelper {

    private FrameHelper() {
    }

    /**
     * 由 id/pid/text 行构建树，其余列放入节点属性
     */
    public static List<UiTreeNode> buildTreeNode(List<Map> rows) {
        // LinkedHashMap keeps the input order, so roots and children appear in row order; a
        // repeated id replaces the earlier node but keeps its position.
        Map<String, UiTreeNode> nodes = new LinkedHashMap<>();
        for (Map<?, ?> row : rows) {
            UiTreeNode node = new UiTreeNode();
            row.forEach((k, v) -> {
                String key = String.valueOf(k);
                // Ids and pids are compared as strings, so a pid held as a Long 5 matches an id of
                // 5 whether it arrived as a Long or a String.
                String value = Objects.toString(v, null);
                if ("id".equalsIgnoreCase(key)) {
                    node.setId(value);
                } else if ("pid".equalsIgnoreCase(key)) {
                    node.setPid(value);
                } else if ("text".equalsIgnoreCase(key)) {
                    node.setText(value);
                } else {
                    // Any other column keeps its original object, not the string form.
                    node.addAttributes(key, v);
                }
            });
            nodes.put(node.getId(), node);
        }
        List<UiTreeNode> roots = new ArrayList<>();
        for (UiTreeNode node : nodes.values()) {
            // A null pid, or one with no matching row, makes the node a root; for example, pid 7
            // when no row has id 7.
            UiTreeNode parent = node.getPid() == null ? null : nodes.get(node.getPid());
            if (parent == null) {
                roots.add(node);
            } else {
                parent.addChild(node);
            }
        }
        return roots;
    }
}
