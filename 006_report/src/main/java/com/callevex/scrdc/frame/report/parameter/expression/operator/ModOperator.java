package com.callevex.scrdc.frame.report.parameter.expression.operator;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

@Operation
public class ModOperator extends AbstractOperator {
  @Override
  public String name() {
    return "取余操作符";
  }

  @Override
  public String operator() {
    return "%";
  }

  @Override
  public void structureAction(Node node) {
    Node added = Nodes.expressionNode("");
    super.defaultStructureAction(node, added);
  }

  @Override
  public Node valueAction(Node... nodes) {
    Object leftVal = nodes[0].getValue();
    Object rightVal = nodes[1].getValue();
    double right = Double.parseDouble(String.valueOf(rightVal));
    if (right == 0) {
      throw new ArithmeticException("除数不能为0!");
    }
    if ((leftVal instanceof Long || leftVal instanceof Integer) && (rightVal instanceof Long || rightVal instanceof Integer)) {
      return Nodes.numberNode(String.valueOf(((Number) leftVal).longValue() % ((Number) rightVal).longValue()), null);
    }
    String[] parts = String.valueOf(Double.parseDouble(String.valueOf(leftVal)) % right).split("\\.");
    return Nodes.numberNode(parts[0], parts[1]);
  }
}
