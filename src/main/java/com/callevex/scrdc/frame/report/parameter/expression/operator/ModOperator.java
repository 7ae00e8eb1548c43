/*
 * Remainder operator for report expressions, evaluated by the arithmetic routine it inherits from
 * its base class.
 */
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
    // Structuring delegates to the base class's default step, supplying a new empty expression
    // node.
    Node added = Nodes.expressionNode("");
    super.defaultStructureAction(node, added);
  }

  @Override
  public Node valueAction(Node... nodes) {
    return arithmeticOperation(nodes);
  }
}
