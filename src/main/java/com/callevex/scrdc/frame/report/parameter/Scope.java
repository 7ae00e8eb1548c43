/*
 * Plain enum of three scopes with no fields or methods.
 */
package com.callevex.scrdc.frame.report.parameter;

public enum Scope {
    REPORT,
    LAYOUT,
    GLOBAL
}
