/*
 * Unchecked exception naming missing variables: the message joins the names with commas after a
 * fixed prefix, and the final list is returned as is, so callers see and can change the live list.
 */
package com.callevex.scrdc.frame.report.parameter.expression.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 参数异常
 */
public class VariableMissingException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final List<String> variables = new ArrayList<>();

	public VariableMissingException(String variable) {
		super("缺失参数:" + variable);
		variables.add(variable);
	}

	public VariableMissingException(List<String> variables) {
		super("缺失参数:" + variables.stream().collect(Collectors.joining(",")));
		this.variables.addAll(variables);
	}

	public List<String> getVariables() {
		return variables;
	}
}
