/*
 * Contract for splitting an expression node into child nodes between a left and a right delimiter.
 */
package com.callevex.scrdc.frame.report.parameter.expression;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

public interface ExpressionParser {
    String leftDelimiter();
    String rightDelimiter();

    List<Node> parse(Node expNode);
}
