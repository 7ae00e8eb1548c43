/*
 * Supplies the left and right delimiter strings that mark an expression.
 */
package com.callevex.scrdc.frame.report.parameter.expression.delimiter;

public interface Delimiter {

	String leftDelimiter();

	String rightDelimiter();
}
