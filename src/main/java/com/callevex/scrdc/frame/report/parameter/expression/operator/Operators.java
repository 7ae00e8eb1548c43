/*
 * Registry mapping operator symbols to one shared instance each, filled once at class load by
 * scanning this package for @Operation classes. Lookups by text or by node first confirm that a
 * listed symbol has an implementation, then read the cache.
 */
package com.callevex.scrdc.frame.report.parameter.expression.operator;

import cn.hutool.core.util.ClassUtil;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Operators {
  private static final Logger LOG = LoggerFactory.getLogger(Operators.class);

  /**
   * The six symbols that must have a registered implementation; any other text is not treated as
   * an operator.
   */
  private static final List<String> ALL_OPERATOR = Arrays.asList("+", "-", "*", "/", "=", "%");

  /**
   * Keyed by operator() and written only in the static block; if two classes return the same
   * symbol, the last one put wins.
   */
  private static final Map<String, Operator> CACHE = new HashMap<>();

  static {
    Set<Class<?>> set = ClassUtil.scanPackageByAnnotation(Operators.class.getPackage().getName(), Operation.class);
    set.forEach(clazz -> {
      try {
        // Each class needs an accessible no-argument constructor; any failure aborts class loading
        // and surfaces as ExceptionInInitializerError.
        Operator opInst = (Operator) clazz.newInstance();
        CACHE.put(opInst.operator(), opInst);
      } catch (Exception e) {
        LOG.error(e.getMessage(), e);
        throw new RuntimeException(e);
      }
    });
  }

  /**
   * Matches the higher-priority group *, / and % by exact node text.
   */
  public static boolean isHigherPrioryOperator(Node n) {
    return "*".equals(n.getText()) || "/".equals(n.getText()) || "%".equals(n.getText());
  }

  /**
   * Returns empty for text that is not a registered symbol, for example "x".
   */
  public static Optional<Operator> getOperator(String text) {
    assertOperator(text);
    return Optional.ofNullable(CACHE.get(text));
  }

  /**
   * Unlike the String overload, this returns null instead of an empty Optional for unknown text.
   */
  public static Operator getOperator(Node node) {
    assertOperator(node.getText());
    return CACHE.get(node.getText());
  }

  /**
   * Throws only for a listed symbol with no implementation; unlisted text passes so lookups can
   * return an empty result.
   */
  private static void assertOperator(String text) {
    if (ALL_OPERATOR.contains(text) && !CACHE.containsKey(text)) {
      LOG.error("缺少操作符 {} 的实现类", text);
      throw new RuntimeException(String.format("缺少操作符 %s 的实现类", text));
    }
  }
}
