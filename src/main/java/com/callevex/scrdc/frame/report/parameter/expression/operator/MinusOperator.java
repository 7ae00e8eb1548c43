/*
 * Binds "-" to the shared arithmetic; unlike "*" and "/", structureAction leaves the tree
 * unchanged, so subtraction gets no wrapping expression node.
 */
package com.callevex.scrdc.frame.report.parameter.expression.operator;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

@Operation
public class MinusOperator extends AbstractOperator {
  @Override
  public String name() {
    return "减号操作符";
  }

  @Override
  public String operator() {
    return "-";
  }

  @Override
  public void structureAction(Node node) {
    // 什么都不做
  }

  @Override
  public Node valueAction(Node... nodes) {
    return arithmeticOperation(nodes);
  }
}
