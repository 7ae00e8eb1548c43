package com.callevex.scrdc.frame.report.parameter.expression.extractor;

import com.callevex.scrdc.frame.report.parameter.expression.node.Node;

import java.util.List;

/**
 * 界定符表达式提取器
 */
public interface DelimiterExpressionExtractor {

	/**
	 * Returns the pieces of the node's text, split at its expressions.
	 */
	List<Node> extract(Node node);

}
