/*
 * Implements the "+" operator for expression nodes: its value step passes every operand node to
 * the inherited arithmetic routine, while its structure step changes nothing.
 */
package com.callevex.scrdc.frame.report.parameter.expression.operator;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

@Operation
public class PlusOperator extends AbstractOperator {
  @Override
  public String name() {
    return "加号操作符";
  }

  @Override
  public String operator() {
    return "+";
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
