/*
 * Equality operator for report expressions. It leaves the parsed structure unchanged and evaluates
 * two nodes into a text node holding true or false.
 */
package com.callevex.scrdc.frame.report.parameter.expression.operator;

import cn.hutool.core.util.NumberUtil;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;

import java.math.BigDecimal;

@Operation
public class EqualOperator extends AbstractOperator {
  @Override
  public String name() {
    return "等号操作符";
  }

  @Override
  public String operator() {
    return "=";
  }

  @Override
  public void structureAction(Node node) {
    // 什么都不做
  }

  /**
   * 比较两侧的值：都是数字时按数值比较，否则按文本比较，结果为 true/false
   */
  @Override
  public Node valueAction(Node... nodes) {
    // String.valueOf turns a null value into the text null, so two null sides compare as equal.
    String left = String.valueOf(nodes[0].getValue());
    String right = String.valueOf(nodes[1].getValue());
    // For example, 1.0 and 1 are equal because BigDecimal.compareTo ignores scale, while abc and
    // ABC are compared as text and differ.
    boolean equal = NumberUtil.isNumber(left) && NumberUtil.isNumber(right)
        ? new BigDecimal(left).compareTo(new BigDecimal(right)) == 0 : left.equals(right);
    return Nodes.textNode(String.valueOf(equal));
  }
}
