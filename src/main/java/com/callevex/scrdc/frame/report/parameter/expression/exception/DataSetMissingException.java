/*
 * Unchecked exception naming missing data sets: the message joins the names with commas after a
 * fixed prefix, and the names are kept in a list that callers can read or replace.
 */
package com.callevex.scrdc.frame.report.parameter.expression.exception;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 数据集缺失异常
 */
public class DataSetMissingException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private List<String> dataset = new ArrayList<>();

	public DataSetMissingException(String dataset) {
		super("缺失数据集:" + dataset);
		this.dataset.add(dataset);
	}

	public DataSetMissingException(List<String> dataset) {
		// For the list [a, b] the message ends in "a,b"; an empty list leaves only the prefix.
		super("缺失数据集:" + dataset.stream().collect(Collectors.joining(",")));
		this.dataset.addAll(dataset);
	}

	public List<String> getDataset() {
		return dataset;
	}

	public void setDataset(final List<String> dataset) {
		this.dataset = dataset;
	}

}
