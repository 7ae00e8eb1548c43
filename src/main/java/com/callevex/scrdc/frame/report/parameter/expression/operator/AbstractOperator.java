/*
 * Shared base for the arithmetic operators: it evaluates a binary operation on two operand nodes
 * and rewrites the node tree around an operator. Subclasses call arithmeticOperation from
 * valueAction, and the grouping ones call defaultStructureAction from structureAction. The symbol
 * a subclass returns from operator() picks the switch case.
 */
package com.callevex.scrdc.frame.report.parameter.expression.operator;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.NodeType;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractOperator implements Operator {

  /**
   * The operands are nodes[0] and nodes[1]. When both values are Integer or Long, the result uses
   * long arithmetic, which wraps on overflow as Java defines, so 7 / 2 gives 3. Otherwise both
   * values are parsed as doubles through their string form, so a BigDecimal 7.0 divided by 2 gives
   * 3.5, and a null or non-numeric value raises NumberFormatException.
   */
  protected Node arithmeticOperation(Node... nodes) {
    Object leftVal = nodes[0].getValue();
    Object rightVal = nodes[1].getValue();
    boolean bothNumber = (leftVal instanceof Long || leftVal instanceof Integer) && (rightVal instanceof Long || rightVal instanceof Integer);
    if (bothNumber) {
      long leftLong = Long.valueOf(String.valueOf(leftVal));
      long rightLong = Long.valueOf(String.valueOf(rightVal));
      // A symbol with no case here leaves the switch, and the method returns null.
      switch (this.operator()) {
        case "+":
          return Nodes.numberNode(String.valueOf(leftLong + rightLong), null);
        case "-":
          return Nodes.numberNode(String.valueOf(leftLong - rightLong), null);
        case "*":
          return Nodes.numberNode(String.valueOf(leftLong * rightLong), null);
        case "/":
          if (rightLong == 0) {
            throw new ArithmeticException("除数不能为0!");
          }
          return Nodes.numberNode(String.valueOf(leftLong / rightLong), null);
        case "%":
          if (rightLong == 0) {
            throw new ArithmeticException("除数不能为0!");
          }
          return Nodes.numberNode(String.valueOf(leftLong % rightLong), null);
      }
    } else {
      double leftDouble = Double.valueOf(String.valueOf(leftVal));
      double rightDouble = Double.valueOf(String.valueOf(rightVal));
      String resultStr = null;
      switch (this.operator()) {
        case "+":
          resultStr = String.valueOf(leftDouble + rightDouble);
          break;
        case "-":
          resultStr = String.valueOf(leftDouble - rightDouble);
          break;
        case "*":
          resultStr = String.valueOf(leftDouble * rightDouble);
          break;
        case "/":
          // The divisor is compared as a BigDecimal here and with == for remainder; both paths
          // reject a zero divisor, so division by zero never yields an infinity or NaN.
          if (BigDecimal.valueOf(rightDouble).compareTo(BigDecimal.valueOf(0)) == 0) {
            throw new ArithmeticException("除数不能为0!");
          }
          resultStr = String.valueOf(leftDouble / rightDouble);
          break;
        case "%":
          if (rightDouble == 0) {
            throw new ArithmeticException("除数不能为0!");
          }
          resultStr = String.valueOf(leftDouble % rightDouble);
          break;
        default:
          return null;
      }
      // The double result goes through its decimal string, so 0.1 + 0.2 becomes the BigDecimal
      // 0.30000000000000004.
      return Nodes.numberNode(new BigDecimal(resultStr));
    }
    return null;
  }

  /**
   * Replaces the operator node and its two neighbours (the parent's children from ordinal - 1 to
   * ordinal + 1) with added, which takes the same depth, adopts the removed nodes and gets their
   * joined text, so a * b becomes one node with text "a*b". The parent is reset last so ordinals
   * fit the shorter list.
   */
  protected void defaultStructureAction(Node node, Node added) {
    added.setDepth(node.getDepth());
    Node parent = node.getParent();
    List<Node> children = parent.replaceChildren(node.getOrdinal() - 1, node.getOrdinal() + 1, added);
    added.addChildren(children);
    String exp = children.stream().map(Node::getText).collect(Collectors.joining());
    added.setText(exp);
    parent.resetChildrenInfo();
  }

  /**
   * Both checks read the left and right siblings, so the operator must have a neighbour on each
   * side.
   */
  protected boolean anyMatch(Node node, NodeType type) {
    return node.getLeftSibling().getType() == type || node.getRightSibling().getType() == type;
  }

  protected boolean bothMatch(Node node, NodeType type) {
    return node.getLeftSibling().getType() == type && node.getRightSibling().getType() == type;
  }
}
