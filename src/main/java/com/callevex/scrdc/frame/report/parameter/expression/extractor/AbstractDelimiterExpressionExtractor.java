/*
 * Splits a node's text into nodes around the expression regions a subclass finds. extract
 * dispatches on the node type to one of two walks over the regions from getRegions. Text between
 * regions becomes expression or unhandled nodes, and each region's inner part becomes an
 * expression node.
 */
package com.callevex.scrdc.frame.report.parameter.expression.extractor;

import com.callevex.scrdc.frame.report.parameter.expression.ExpressionRegion;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.NodeType;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;
import com.callevex.scrdc.frame.report.util.SwitchConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 界定符表达式提取器
 */
public abstract class AbstractDelimiterExpressionExtractor implements DelimiterExpressionExtractor {

	protected String leftDelimiter;
	protected String rightDelimiter;

	@Override
	public final List<Node> extract(Node node) {
		List<Node> nodes = new ArrayList<>();
		String text = node.getText();
		// The result list is filled inside the branch lambdas; it stays empty unless a branch
		// runs.
		SwitchConsumer.builder()
				.branch(NodeType.UNHANDLED, () -> parseUnhandled(text, nodes))
				.branch(NodeType.EXPRESSION, () -> parseExpression(text, nodes))
				.determine(node.getType());
		return nodes;
	}

	/**
	 * Every piece becomes an expression node, including the text before each region even when that
	 * text is empty.
	 */
	public void parseExpression(String text, List<Node> nodes) {
		List<ExpressionRegion> regions = getRegions(text);
		AtomicInteger start = new AtomicInteger(0);
		regions.forEach(region -> {
			if (!region.isExpressionRegion()) {
				return;
			}
			nodes.add(Nodes.expressionNode(text.substring(start.get(), region.getLeft())));
			nodes.add(Nodes.expressionNode(region.getExpPartWithoutDelimiter()));
			// Moves past the region's right end, so with a region at 1..4 in "a${x}b" the next
			// piece starts at 5.
			start.set(region.getRight() + 1);
		});
		// If no expression region was found, nodes is still empty and the text is not added, so
		// the caller gets an empty list.
		if (nodes.size() > 0 && start.get() < text.length()) {
			nodes.add(Nodes.expressionNode(text.substring(start.get())));
		}
	}

	public void parseUnhandled(String text, List<Node> nodes) {
		List<ExpressionRegion> regions = getRegions(text);
		AtomicInteger start = new AtomicInteger(0);
		regions.forEach(region -> {
			if (!region.isExpressionRegion()) {
				return;
			}
			// An empty prefix is skipped, which happens when a region begins right where the last
			// one ended or at index 0.
			if (start.get() != region.getLeft()) {
				nodes.add(Nodes.unhandledNode(text.substring(start.get(), region.getLeft())));
			}
			nodes.add(Nodes.expressionNode(region.getExpPartWithoutDelimiter()));
			start.set(region.getRight() + 1);
		});
		if (nodes.size() > 0 && start.get() < text.length()) {
			nodes.add(Nodes.unhandledNode(text.substring(start.get())));
		}
	}

	/**
	 * The walks above assume the regions come sorted by left position and do not overlap, since
	 * start only moves forward.
	 */
	public abstract List<ExpressionRegion> getRegions(String text);
}
