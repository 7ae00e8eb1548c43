/*
 * Registers "," as a qualifier with unique value -1. qualify builds nothing and returns null, and
 * QUALIFIER holds the same symbol as a constant.
 */
package com.callevex.scrdc.frame.report.parameter.expression.qualifier;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

@Qualified
public class CommaQualifier extends AbstractQualifier {
  public static final String QUALIFIER = ",";

  @Override
  public String name() {
    return "逗号限定符";
  }

  @Override
  public String qualifier() {
    return ",";
  }

  @Override
  public int uniqueValue() {
    return -1;
  }

  @Override
  public Node qualify(List<Node> nodes) {
    return null;
  }
}
