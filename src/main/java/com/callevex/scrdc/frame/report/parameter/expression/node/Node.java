/*
 * Tree node for a parsed expression, carrying its text and type. A parent gives each child a
 * depth, a parent link and an ordinal position; addChildren and resetChildrenInfo keep those
 * fields in step with list order, and the sibling lookups depend on them. Subclasses override
 * getValue.
 */
package com.callevex.scrdc.frame.report.parameter.expression.node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Children and parent are left out of toString because each links back to the other, and printing
 * them would recurse without end.
 */
@Getter
@Setter
@ToString(exclude = {"children", "parent"})
@NoArgsConstructor
public class Node {

    protected int depth;

    protected NodeType type;

    protected String text;

    protected List<Node> children;

    protected Node parent;

    protected int ordinal;

    public Object getValue() {
        if (type == NodeType.TEXT) {
            return text;
        }
        return null;
    }

    // Needs a parent and an ordinal of at least one, because ordinal zero asks for index -1 and
    // throws.
    public Node getLeftSibling() {
        return parent.getChildren().get(ordinal - 1);
    }

    public Node getRightSibling() {
        return parent.getChildren().get(ordinal + 1);
    }

    public boolean isLeaf() {
        return null == children;
    }

    public void addChildren(List<Node> children) {
        ensureNotNull();
        this.children.addAll(children);
        setChildrenInfo();
    }

    public void resetChildrenInfo() {
        if (null == children) {
            return;
        }
        setChildrenInfo();
    }

    // Removes children whose ordinal lies in from..to inclusive and inserts node at index from,
    // but does not renumber, so call resetChildrenInfo afterwards. For example, with ordinals 0-4,
    // replaceChildren(1,3,n) leaves [c0, n, c4] and c4 keeps ordinal 4.
    public List<Node> replaceChildren(int from, int to, Node node) {
        Iterator<Node> it = children.iterator();
        List<Node> returned = new ArrayList<>();
        while (it.hasNext()) {
            Node n = it.next();
            if (n.getOrdinal() >= from && n.getOrdinal() <= to) {
                returned.add(n);
                it.remove();
            }
        }
        if (null != node) {
            children.add(from, node);
        }
        return returned;
    }

    private void setChildrenInfo() {
        for (int i = 0; i < children.size(); i++) {
            Node child = children.get(i);
            child.setDepth(depth + 1);
            child.setParent(this);
            child.setOrdinal(i);
        }
    }

    private void ensureNotNull() {
        if (null == children) {
            children = new ArrayList<>();
        }
    }
}
