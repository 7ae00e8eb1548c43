package com.callevex.scrdc.frame.report.parameter.expression;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

/**
 * 定义结点的处理操作
 */
public interface Symbol {
    /**
     * 对结点进行结构操作。
     * @param node 待处理的结点
     */
    void structureAction(Node node);

    /**
     * 对计算结点求值
     * @param nodes 参与计算的结点
     * @return 返回是值计算结果
     */
    Node valueAction(Node... nodes);
}
