package com.callevex.scrdc.frame.report.parameter.expression;

/**
 * 解析到的部件，如字符串等
 */
public interface ExpressionComponent {
}
