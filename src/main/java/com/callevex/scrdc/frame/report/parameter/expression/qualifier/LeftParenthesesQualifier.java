/*
 * Registers "(" as a qualifier with unique value 1; qualify passes the group to
 * makeParenthesesNode, which computes a value or calls a function depending on the group's first
 * node.
 */
package com.callevex.scrdc.frame.report.parameter.expression.qualifier;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

@Qualified
public class LeftParenthesesQualifier extends AbstractQualifier {

  @Override
  public String name() {
    return "左小括号限定符";
  }

  @Override
  public String qualifier() {
    return "(";
  }

  @Override
  public int uniqueValue() {
    return 1;
  }

  @Override
  public Node qualify(List<Node> nodes) {
    return makeParenthesesNode(nodes);
  }
}
