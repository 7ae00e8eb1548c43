/*
 * Builds an expression tree from text and returns its evaluated string. The extractor list is
 * rebuilt on each call from the given delimiters or the defaults, then nodes are expanded breadth
 * first from a queue. Each node is split by the first extractor that yields children, and a node
 * that no extractor matches either becomes plain text or, if it is an expression, is split by
 * NodeParser. The extractors are instance state, so one instance must not parse on two threads at
 * once.
 */
package com.callevex.scrdc.frame.report.parameter.expression;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.callevex.scrdc.frame.report.parameter.expression.delimiter.Delimiter;
import com.callevex.scrdc.frame.report.parameter.expression.extractor.DelimiterExpressionExtractor;
import com.callevex.scrdc.frame.report.parameter.expression.extractor.FullDelimiterExpressionExtractor;
import com.callevex.scrdc.frame.report.parameter.expression.extractor.HalfDelimiterExpressionExtractor;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.NodeParser;
import com.callevex.scrdc.frame.report.parameter.expression.node.NodeType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextParser {
    private static final Logger LOG = LoggerFactory.getLogger(TextParser.class);
    /**
     * Each comma-separated entry is a left and a right delimiter separated by one space.
     */
    private static final String DEFAULT_FULL_DELIMITER = "${ }";
    /**
     * Comma-separated list of left-only delimiters.
     */
    private static final String DEFAULT_HALF_DELIMITER = ":";
    private String fullDelimiter;
    private String halfDelimiter;
    private List<DelimiterExpressionExtractor> extractors = new ArrayList<>();
    private NodeParser nodeParser = new NodeParser();

    public String parseText(String text, String layout, String report, PreparseStrategy parseStrategy, Delimiter... delimiters) {
        if (StrUtil.isEmpty(text)) {
            throw new IllegalArgumentException("解析文本不能为空");
        }
        // Cleared so that extractors from an earlier call do not carry over.
        extractors.clear();
        if (null != delimiters && delimiters.length > 0) {
            for (Delimiter d : delimiters) {
                String left = d.leftDelimiter();
                if (StrUtil.isEmpty(left)) {
                    throw new IllegalArgumentException("左定界符不能为空");
                }
                String right = d.rightDelimiter();
                if (StrUtil.isEmpty(right)) {
                    // An empty right delimiter makes a left-only extractor; both delimiters are
                    // trimmed before use.
                    extractors.add(new HalfDelimiterExpressionExtractor(left.trim()));
                } else {
                    extractors.add(new FullDelimiterExpressionExtractor(left.trim(), right.trim()));
                }
            }
        } else {
            // Full extractors are added before half ones, so with no delimiters passed a node is
            // tried with "${ }" before ":".
            initFullExtractors();
            initHalfExtractors();
        }

        LOG.info(text);
        ExpressionTree tree = new ExpressionTree(text, layout, report, parseStrategy);
        Node root = tree.getRoot();
        Queue<Node> nodePool = new LinkedList<>();
        nodePool.add(root);
        while (nodePool.size() > 0) {
            Node node = nodePool.poll();
            LOG.info("解析节点：" + node);
            boolean match = false;
            // The first extractor to return a non-empty list wins, and later extractors are not
            // tried on that node.
            for (DelimiterExpressionExtractor fde : extractors) {
                List<Node> nodes = fde.extract(node);
                if (CollectionUtil.isNotEmpty(nodes)) {
                    node.addChildren(nodes);
                    nodePool.addAll(nodes);
                    match = true;
                    break;
                }
            }
            // An unhandled node with no delimiter match is literal text; an expression node with
            // no match goes to NodeParser; nodes of other types stay as they are.
            if (!match) {
                if (node.getType() == NodeType.UNHANDLED) {
                    node.setType(NodeType.TEXT);
                } else if (node.getType() == NodeType.EXPRESSION) {
                    List<Node> nodes = nodeParser.parse(node);
                    if (CollectionUtil.isNotEmpty(nodes)) {
                        node.addChildren(nodes);
                        nodePool.addAll(nodes);
                    }
                }
            }
        }
        tree.printTree();
        return tree.getExpressionResult();
    }

    private void initHalfExtractors() {
        if (null == halfDelimiter) {
            halfDelimiter = DEFAULT_HALF_DELIMITER;
        }
        String[] delimiters = halfDelimiter.split(",");
        for (String delimiter : delimiters) {
            extractors.add(new HalfDelimiterExpressionExtractor(delimiter.trim()));
        }
    }

    private void initFullExtractors() {
        if (null == fullDelimiter) {
            fullDelimiter = DEFAULT_FULL_DELIMITER;
        }
        String[] delimiters = fullDelimiter.split(",");
        for (String delimiter : delimiters) {
            // Every entry must hold a space between its left and right parts; e.g. "${ }" gives
            // left "${" and right "}".
            String[] parts = delimiter.split(" ");
            extractors.add(new FullDelimiterExpressionExtractor(parts[0].trim(), parts[1].trim()));
        }
    }

}
