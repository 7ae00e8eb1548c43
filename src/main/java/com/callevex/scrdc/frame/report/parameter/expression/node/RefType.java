/*
 * Two kinds of reference a variable node's secondary variable can use.
 */
package com.callevex.scrdc.frame.report.parameter.expression.node;

public enum RefType {
    REF_POSITION,REF_ATTRIBUTE;
}
