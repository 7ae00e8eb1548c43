/*
 * Static walks over a node tree: breadth first, depth-first preorder, and a breadth-first list of
 * all nodes.
 */
package com.callevex.scrdc.frame.report.parameter.expression;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Trees {
    public static List<Node> getAllNodes(Node root) {
        List<Node> allNodes = new ArrayList<>();
        bfs(root, n -> allNodes.add(n));
        return allNodes;
    }

    public static void bfs(Node root, Consumer<Node> consumer) {
        lookThrough(root, consumer, true);
    }

    public static void dfs(Node root, Consumer<Node> consumer) {
        lookThrough(root, consumer, false);
    }

    private static void lookThrough(Node root, Consumer<Node> consumer, boolean isBFS) {
        List<Node> pool = new ArrayList<>();
        pool.add(root);
        while (pool.size() > 0) {
            Node node = pool.remove(0);
            consumer.accept(node);
            if (null != node.getChildren()) {
                // Putting children at the front visits them before the node's later siblings
                // (preorder), and appending them visits level by level; e.g. with root A, children
                // B and C, and D under B, dfs gives A, B, D, C and bfs gives A, B, C, D.
                if(isBFS) {
                    pool.addAll(node.getChildren());
                } else {
                    pool.addAll(0, node.getChildren());
                }
            }
        }
    }

}
