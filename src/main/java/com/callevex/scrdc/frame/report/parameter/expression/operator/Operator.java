/*
 * Contract for an operator: a display name, and the symbol text under which Operators caches it.
 */
package com.callevex.scrdc.frame.report.parameter.expression.operator;

import com.callevex.scrdc.frame.report.parameter.expression.Symbol;

public interface Operator extends Symbol {
  /**
   * 操作符名称
   */
  String name();

  /**
   * 操作符，例如 +,-,*,/,=
   */
  String operator();
}
