/*
 * Holds a text as a tree whose root starts as one unhandled node of the whole text, and turns that
 * tree into a final string. Callers first grow children under getRoot(), then call
 * getExpressionResult. That call applies qualifiers to all nodes, walks the tree depth first to
 * preparse variable nodes and collect leaves, and joins the computed leaf values. Layout and
 * report are pushed into every variable node before it is qualified or preparsed.
 */
package com.callevex.scrdc.frame.report.parameter.expression;

import com.callevex.scrdc.frame.report.parameter.ParseStatus;
import com.callevex.scrdc.frame.report.parameter.expression.exception.DataSetMissingException;
import com.callevex.scrdc.frame.report.parameter.expression.exception.VariableMissingException;
import com.callevex.scrdc.frame.report.parameter.expression.node.Node;
import com.callevex.scrdc.frame.report.parameter.expression.node.NodeType;
import com.callevex.scrdc.frame.report.parameter.expression.node.Nodes;
import com.callevex.scrdc.frame.report.parameter.expression.node.VariableNode;
import com.callevex.scrdc.frame.report.parameter.expression.qualifier.Qualifiers;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@ToString
public class ExpressionTree {
    private static final Logger LOG = LoggerFactory.getLogger(ExpressionTree.class);
    private String text;
    private Node root;
    private String layout;
    private String report;
    private PreparseStrategy parseStrategy;



    /**
     * Defaults to stopping at the first variable that fails to preparse.
     */
    public ExpressionTree(String text, String layout, String report) {
        this(text, layout, report, PreparseStrategy.INTERRUPT_ON_FAIL);
    }

    public ExpressionTree(String text, String layout, String report, PreparseStrategy parseStrategy) {
        this.text = text;
        this.layout = layout;
        this.report = report;
        root = Nodes.unhandledNode(text);
        this.parseStrategy = parseStrategy;
    }

    /**
     * The order is fixed: qualifiers run over the tree before any variable is preparsed or any
     * leaf is gathered.
     */
    public String getExpressionResult() {
        eliminateQualifiers();
        LOG.info("消去限定符");
        printTree();
        return collectLeaves();
    }




    /**
     * 收集所有叶子节点值，保存到叶子队列中，并根据先序遍历获得的顺序进行连接。
     *
     * @return 连接后的结果文本
     */
    private String collectLeaves() {
        //思路，使用深度优先遍历，保存所有叶子节点
        List<Node> leaves = new ArrayList<>();
        // Under CONTINUE_WHEN_FAIL these gather the texts of variables with missing parameters and
        // the primary variables of missing datasets, so a single walk reports every failure.
        List<String> varMisList = new ArrayList<>();
        List<String> dsMisList = new ArrayList<>();
        Trees.dfs(root, n -> {
            //在取结点的值操作时需要对节点的类型进行判断
            if (n.getType() == NodeType.VARIABLE) {
                VariableNode vn = (VariableNode) n;
                vn.setLayout(layout);
                vn.setReport(report);
                ParseStatus ps = vn.preparse();
                if (ps != ParseStatus.SUCCESS) {
                    // Under INTERRUPT_ON_FAIL the throw leaves the walk at the first failing
                    // variable; any non-success status other than MISSING_PARAM is reported as a
                    // missing dataset.
                    if (parseStrategy == PreparseStrategy.INTERRUPT_ON_FAIL) {
                        throw ps == ParseStatus.MISSING_PARAM ? new VariableMissingException(vn.getText()) : new DataSetMissingException(vn.getPrimaryVariable());
                    } else {
                        if (ps == ParseStatus.MISSING_PARAM) {
                            varMisList.add(vn.getText());
                        } else {
                            dsMisList.add(vn.getPrimaryVariable());
                        }
                    }
                }
            }
            // Leaves are added in preorder, left to right, which fixes the order in which their
            // values are joined.
            if (n.isLeaf()) {
                leaves.add(n);
            }
        });
        // Missing variables are thrown before missing datasets, so when both occur only the
        // variable list is reported.
        if (varMisList.size() > 0) {
            throw new VariableMissingException(varMisList);
        }
        if (dsMisList.size() > 0) {
            throw new DataSetMissingException(dsMisList);
        }
        LOG.info("值连接");
        return Nodes.combineValue(Nodes.calcExpression(leaves));
    }

    /**
     * Gathers the nodes breadth first and hands them to the qualifiers, which call back so that
     * each variable node gets layout and report.
     */
    private void eliminateQualifiers() {
        List<Node> allNodes = Trees.getAllNodes(root);
        Qualifiers.qualifier(allNodes, n -> {
            if (n.getType() == NodeType.VARIABLE) {
                VariableNode vn = (VariableNode) n;
                vn.setLayout(layout);
                vn.setReport(report);
            }
        });

    }

    public void printTree() {
        LOG.info("开始打印树");
        Trees.bfs(root, n -> {
            LOG.info(n.toString());
        });
        LOG.info("树打印结束");
    }
}
