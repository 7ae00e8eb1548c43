package com.callevex.scrdc.frame.report.parameter.expression.function;

import com.callevex.scrdc.frame.report.parameter.expression.ExpressionComponent;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

/**
 * 所有函数的顶层父接口
 *
 */
public interface Function extends ExpressionComponent {
    /**
     * 名称
     */
    String name();

    /**
     * 函数定义帮助提示
     */
    String tip();

    /**
     * 函数公式
     */
    String formula();

    /**
     * 计算函数值
     */
    Node call(List<Node> params);
}
