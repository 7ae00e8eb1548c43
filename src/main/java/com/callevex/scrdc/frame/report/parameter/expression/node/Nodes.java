/*
 * Static factories for node kinds, plus an evaluator for a flat node list with no functions.
 * calcExpression runs a two-stack precedence scheme and hands each binary step to calc. calc asks
 * Operators for the matching Operator and pushes the result node back onto the operand stack. The
 * text helpers join node texts or values for messages and output.
 */
package com.callevex.scrdc.frame.report.parameter.expression.node;

import cn.hutool.core.collection.CollectionUtil;

import com.callevex.scrdc.frame.report.parameter.expression.operator.Operator;
import com.callevex.scrdc.frame.report.parameter.expression.operator.Operators;

import java.math.BigDecimal;
import java.util.List;
import java.util.Stack;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Nodes {

    private static final Logger LOG = LoggerFactory.getLogger(Nodes.class);

    /**
     * 计算纯表达式<br/>
     * 不含函数表达式
     */
    public static Stack<Node> calcExpression(List<Node> nodes) {
        // Operands and pending operators sit on separate stacks. count tracks how many operands
        // arrived since the last operator.
        Stack<Node> operand = new Stack<>();
        Stack<Node> operator = new Stack<>();
        int count = 0;
        for (Node n : nodes) {
            if (n.getType() == NodeType.OPERATOR) {
                // 先算栈顶的 + -，但 = 留到最后：它比较两侧整体的值
                if (!operator.isEmpty() && !Operators.isHigherPrioryOperator(n)
                        && ("=".equals(n.getText()) || !"=".equals(operator.peek().getText()))) {
                    // For example, in a+b=c the sum a+b is computed when = arrives. In a=b+c the +
                    // is pushed above = and so runs first in the final loop.
                    calc(operator.pop(), operand);
                }
                operator.push(n);
                count = 0;
                continue;
            }
            if (++count > 1) {
                // 相邻的两个操作数：前一个表达式已结束，算完它余下的运算
                while (operator.size() > 0) {
                    calc(operator.pop(), operand);
                }
            }
            operand.push(n);
            if (!operator.isEmpty()) {
                Node opNode = operator.pop();
                // A higher-priority operator fires as soon as its right operand arrives. With *
                // higher, 2+3*4 computes 3*4 here and 2+12 at the end.
                if (Operators.isHigherPrioryOperator(opNode)) {
                    // Fewer than two operands means the operator has no left side.
                    if (operand.size() < 2) {
                        throw new RuntimeException(String.format("表达式无法解析：%s", combineText(nodes)));
                    }
                    calc(opNode, operand);
                } else {
                    operator.push(opNode);
                }
            }
        }
        // Leftover operators run from the top of the stack down, so the latest pushed runs first.
        while (operator.size() > 0) {
            Node opNode = operator.pop();
            calc(opNode, operand);
        }

        // Usually one node is left. More remain when adjacent operands were never joined, and
        // qualifier nodes count as operands.
        return operand;
    }

    private static void calc(Node opNode, Stack<Node> operand) {
        // Right is popped first because it was pushed last; swapping them would reverse
        // non-commutative operators.
        Node right = operand.pop();
        Node left = operand.pop();
        Operator op = Operators.getOperator(opNode);
        try {
            Node result = op.valueAction(left, right);
            operand.push(result);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            // Any failure in valueAction is logged with its stack trace and rethrown carrying only
            // the message.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns true when no nodes are given.
     */
    public static boolean bothMatch(NodeType type, Node... nodes) {
        for (Node n : nodes) {
            if (n.getType() != type) {
                return false;
            }
        }
        return true;
    }

    public static String combineText(List<Node> nodes) {
        // Returns null, not an empty string, for a null or empty list.
        if (CollectionUtil.isNotEmpty(nodes)) {
            return nodes.stream().map(n -> n.getText()).collect(Collectors.joining());
        }
        return null;
    }

    public static String combineValue(List<Node> nodes) {
        if (CollectionUtil.isNotEmpty(nodes)) {
            // Joins each node's getValue as text, so variable nodes are resolved through
            // VariableParser here.
            return nodes.stream().map(n -> n.getValue().toString()).collect(Collectors.joining());
        }
        return null;
    }

    public static Node unhandledNode(String text) {
        return createNode(NodeType.UNHANDLED, text);
    }

    public static Node textNode(String text) {
        return createNode(NodeType.TEXT, text);
    }

    public static Node numberNode(String integerPart, String fractionPart) {
        String text = integerPart;
        // With fractionPart null the text is the integer part alone, which makes
        // NumberNode.getValue return a Long.
        if (null != fractionPart) {
            text = text + "." + fractionPart;
        }
        NumberNode node = new NumberNode();
        node.setText(text);
        node.setIntegerPart(integerPart);
        node.setFractionPart(fractionPart);
        return node;
    }

    public static Node numberNode(BigDecimal value) {
        // toPlainString avoids exponent notation. Without a decimal point the fraction becomes
        // "0", so 7 gives 7.0 and 12.50 gives 12.50, and both read back as Double.
        String[] parts = value.toPlainString().split("\\.");
        return numberNode(parts[0], parts.length > 1 ? parts[1] : "0");
    }

    public static Node expressionNode(String exp) {
        return createNode(NodeType.EXPRESSION, exp);
    }

    public static Node compoundNode(String text) {
        return createNode(NodeType.COMPOUND, text);
    }

    public static Node variableCompoundNode(String text) {
        return createNode(NodeType.VARIABLE_COMPOUND, text);
    }

    public static Node variableNode(String text) {
        VariableNode node = new VariableNode();
        node.setPrimaryVariable(text);
        node.setText(text);
        node.setType(NodeType.VARIABLE);
        return node;
    }

    public static Node operatorNode(String text) {
        return createNode(NodeType.OPERATOR, text);
    }

    public static Node qualifierNode(String text, int val) {
        QualifierNode node = new QualifierNode();
        node.setText(text);
        node.setValue(val);
        return node;
    }

    private static Node createNode(NodeType type, String text) {
        Node node = new Node();
        node.setType(type);
        node.setText(text);
        return node;
    }
}
