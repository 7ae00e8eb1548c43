/*
 * Kinds a node can be tagged with by factories and parser.
 */
package com.callevex.scrdc.frame.report.parameter.expression.node;

public enum NodeType {
    UNHANDLED, TEXT, NUMBER, EXPRESSION,
    COMPOUND, VARIABLE, VARIABLE_COMPOUND,
    OPERATOR, QUALIFIER, OPERAND,
    FUNCTION
}
