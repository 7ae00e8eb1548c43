/*
 * Splits an expression's text one character at a time into a flat list of operand, operator and
 * qualifier nodes. parse classifies each character through getType and hands it to operator,
 * qualifier or operand, which push onto a shared stack and may pop and extend the previous node.
 * lastType, updated after each step, decides whether a character starts a new token or joins the
 * last one. Qualifiers must balance, and variable names are finalised once the loop ends.
 */
package com.callevex.scrdc.frame.report.parameter.expression.node;

import com.callevex.scrdc.frame.report.parameter.expression.operator.Operator;
import com.callevex.scrdc.frame.report.parameter.expression.operator.Operators;
import com.callevex.scrdc.frame.report.parameter.expression.qualifier.Qualifier;
import com.callevex.scrdc.frame.report.parameter.expression.qualifier.Qualifiers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Stack;

import lombok.Getter;
import lombok.Setter;

public class NodeParser {

    public List<Node> parse(Node node) {
        String srcText = node.getText();
        String text = formatText(srcText);
        // split("") yields one string per character, so tokens of several characters are built by
        // merging neighbours of the same kind. For example, with + registered as an operator,
        // ab+12 gives the nodes ab, +, 12.
        String[] arr = text.split("");
        Stack<Node> stack = new Stack<>();
        StackType lastType = null;
        int qualifierValue = 0;
        for (String s : arr) {
            NodeTypeResult type = getType(s);
            switch (type.getType()) {
                case OPERATOR:
                    operator(stack, lastType, s);
                    lastType = StackType.OPERATOR_STACK_IN;
                    break;
                case QUALIFIER:
                    qualifier(stack, s);
                    Qualifier q = (Qualifier) type.getResult();
                    // XOR makes each pair of qualifiers with the same unique value cancel: the
                    // total goes v, then back to zero. Negative values count as zero.
                    qualifierValue ^= Math.max(q.uniqueValue(), 0);
                    lastType = StackType.QUALIFIER_STACK_IN;
                    break;
                default:
                    operand(stack, lastType, s);
                    lastType = StackType.OPERAND_STACK_IN;
                    break;
            }
        }
        // A non-zero total means some qualifier has no partner.
        if (qualifierValue != 0) {
            throw new RuntimeException("限定符不匹配!");
        }
        // A merged variable keeps only its first character as primaryVariable from when it was
        // created, so it is reset here to the full text: a becomes ab.
        stack.stream()
                .filter(n -> n.getType() == NodeType.VARIABLE)
                .forEach(n -> ((VariableNode) n).setPrimaryVariable(n.getText()));

        return new ArrayList<>(stack);
    }

    private void qualifier(Stack<Node> stack, String curChar) {
        Optional<Qualifier> op = Qualifiers.getQualifier(curChar);
        op.ifPresent(q -> {
            stack.push(Nodes.qualifierNode(curChar, q.uniqueValue()));
        });
    }

    private void operator(Stack<Node> stack, StackType lastType, String curChar) {
        // The expression cannot open with an operator character.
        if (null == lastType) {
            throw new RuntimeException("无法识别的表达式");
        }
        // An operator character right after an operator merges only if the joined text is itself a
        // registered operator; otherwise parsing fails.
        if (lastType == StackType.OPERATOR_STACK_IN) {
            Node lastOpr = stack.pop();
            String newOpr = lastOpr.getText().concat(curChar);
            if (!Operators.getOperator(newOpr).isPresent()) {
                throw new RuntimeException(String.format("无法识别的操作符:%s", newOpr));
            }
            lastOpr.setText(newOpr);
            stack.push(lastOpr);
        } else {
            stack.push(Nodes.operatorNode(curChar));
        }
    }

    private void operand(Stack<Node> stack, StackType lastType, String curChar) {
        if (StackType.OPERAND_STACK_IN == lastType) {
            Node lastOpd = stack.pop();
            String newOpd = lastOpd.getText().concat(curChar);
            lastOpd.setText(newOpd);
            // Digits extend a number. A non-digit after a NumberNode replaces the whole run with a
            // new VariableNode, as with 1a. Any other run is marked VARIABLE.
            if (lastOpd.getType() == NodeType.NUMBER && Character.isDigit(curChar.charAt(0))) {
                lastOpd.setType(NodeType.NUMBER);
            } else if (lastOpd instanceof NumberNode) {
                // 数字后跟字母：整体是变量名，换成变量节点
                lastOpd = Nodes.variableNode(newOpd);
            } else {
                lastOpd.setType(NodeType.VARIABLE);
            }
            stack.push(lastOpd);
        } else {
            // At the start, or after an operator or qualifier, a digit opens a NumberNode with no
            // fraction and any other character opens a VariableNode.
            if (Character.isDigit(curChar.charAt(0))) {
                stack.push(Nodes.numberNode(curChar, null));
            } else {
                stack.push(Nodes.variableNode(curChar));
            }
        }
    }

    private NodeTypeResult getType(String s) {
        Optional<Operator> opOperator = Operators.getOperator(s);
        if (opOperator.isPresent()) {
            return new NodeTypeResult(NodeType.OPERATOR, opOperator.get());
        }
        Optional<Qualifier> opQualifier = Qualifiers.getQualifier(s);
        return opQualifier.map(qualifier -> new NodeTypeResult(NodeType.QUALIFIER, qualifier))
                .orElseGet(() -> new NodeTypeResult(NodeType.OPERAND, null));
    }

    /**
     * Trims the ends and drops tabs, carriage returns and line feeds; any other whitespace inside
     * is classified like any other character.
     */
    private String formatText(String text) {
        return text.trim().replaceAll("\t", "")
                .replaceAll("\r", "")
                .replaceAll("\n", "");
    }

    enum StackType {
        OPERAND_STACK_IN,
        OPERATOR_STACK_IN,
        QUALIFIER_STACK_IN
    }

    /**
     * Pairs the token kind with the Operator or Qualifier found for it, or with null for an
     * operand.
     */
    @Setter
    class NodeTypeResult {

        @Getter
        NodeType type;

        @Getter
        Object result;

        NodeTypeResult(NodeType type, Object result) {
            this.type = type;
            this.result = result;
        }

    }
}
