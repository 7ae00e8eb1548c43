package com.callevex.scrdc.frame.report.parameter.expression.qualifier;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

public interface Qualifier {
  /**
   * 限定符名称
   */
  String name();

  /**
   * 限定符
   */
  String qualifier();

  /**
   * 唯一值
   */
  int uniqueValue();

  /**
   * 匹配操作对象，即 成对的限定符。 例如 左小括号匹配 右小括号
   */
  Node qualify(List<Node> nodes);
}
