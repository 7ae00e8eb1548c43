/*
 * Registers "[" as a qualifier with unique value 3; qualify passes the group, which starts at the
 * variable before the bracket, to makeBracketNode.
 */
package com.callevex.scrdc.frame.report.parameter.expression.qualifier;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

@Qualified
public class LeftBracketQualifier extends AbstractQualifier {
  @Override
  public String name() {
    return "左中括号限定符";
  }

  @Override
  public String qualifier() {
    return "[";
  }

  @Override
  public int uniqueValue() {
    return 3;
  }

  @Override
  public Node qualify(List<Node> nodes) {
    return makeBracketNode(nodes);
  }
}
