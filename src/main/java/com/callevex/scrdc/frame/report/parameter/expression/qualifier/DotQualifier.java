/*
 * Joins the nodes on each side of "." into one node. Two variables become an attribute reference
 * and two numbers become a decimal number; either one replaces the three nodes in the parent.
 */
package com.callevex.scrdc.frame.report.parameter.expression.qualifier;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.NodeType;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;
import com.callevex.scrdc.frame.report.parameter.expression.node.NumberNode;
import com.callevex.scrdc.frame.report.parameter.expression.node.RefType;
import com.callevex.scrdc.frame.report.parameter.expression.node.VariableNode;

import java.util.List;

@Qualified
public class DotQualifier extends AbstractQualifier {
  @Override
  public String name() {
    return "点号限定符";
  }

  @Override
  public String qualifier() {
    return ".";
  }

  @Override
  public int uniqueValue() {
    return 0;
  }

  /**
   * Reads only nodes 0 and 2 around the dot. For order.amount the primary is "order" and the
   * secondary "amount" as REF_ATTRIBUTE, with layout and report copied from the left variable. For
   * 3.14 the integer part is "3" and the fraction "14". Mixed types throw.
   */
  @Override
  public Node qualify(List<Node> nodes) {
    Node left = nodes.get(0);
    Node right = nodes.get(2);
    if (Nodes.bothMatch(NodeType.VARIABLE, left, right)) {
      VariableNode n = new VariableNode();
      n.setText(Nodes.combineText(nodes));
      n.setDepth(left.getDepth());
      n.setPrimaryVariable(left.getText());
      n.setSecondaryVariable(right.getText());
      n.setSecVarRefType(RefType.REF_ATTRIBUTE);
      n.setLayout(((VariableNode) left).getLayout());
      n.setReport(((VariableNode) left).getReport());
      resetChildrenNodes(nodes, n);
      return n;
    } else if (Nodes.bothMatch(NodeType.NUMBER, left, right)) {
      NumberNode n = new NumberNode();
      n.setText(Nodes.combineText(nodes));
      n.setDepth(left.getDepth());
      n.setIntegerPart(left.getText());
      n.setFractionPart(right.getText());
      resetChildrenNodes(nodes, n);
      return n;
    } else {
      throw new RuntimeException("无法识别的表达式");
    }
  }
}
